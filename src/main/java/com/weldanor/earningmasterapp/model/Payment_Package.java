/*
 * Holds one payment package as five strings. Amount and coins stay text, so any arithmetic needs
 * parsing by the caller, which must handle non-numeric values.
 */
package com.weldanor.earningmasterapp.model;

public class Payment_Package {
    String id,payment_id,amount,coins,symbol;

    public Payment_Package(String id, String payment_id, String amount, String coins, String symbol) {
        this.id = id;
        this.payment_id = payment_id;
        this.amount = amount;
        this.coins = coins;
        this.symbol = symbol;
    }

    public String getId() {
        return id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoins() {
        return coins;
    }

    public String getSymbol() {
        return symbol;
    }
}
