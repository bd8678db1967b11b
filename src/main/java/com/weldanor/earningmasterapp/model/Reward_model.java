/*
 * Holds the six string fields of one payment-list entry. getWallet in MainActivity reads them from
 * each row and passes them to the constructor in this order: id, name, symbol, image, hint,
 * details.
 */
package com.weldanor.earningmasterapp.model;

public class Reward_model {
    String id,name,symbol,image,hint,details;

    public Reward_model(String id, String name, String symbol, String image, String hint, String details) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
        this.image = image;
        this.hint = hint;
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getImage() {
        return image;
    }

    public String getHint() {
        return hint;
    }

    public String getDetails() {
        return details;
    }
}
