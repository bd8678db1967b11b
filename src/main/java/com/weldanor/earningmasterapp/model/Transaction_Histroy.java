/*
 * Holds one transaction-history entry as six strings set once in the constructor. The getters
 * return exactly what was passed, including null or empty values, and no field is parsed or
 * validated.
 */
package com.weldanor.earningmasterapp.model;

public class Transaction_Histroy {
    String id,payment_method,payment_coin,package_amount,created_date,status;

    /**
     * All six parameters are String, so the compiler cannot catch arguments passed in the wrong
     * order.
     */
    public Transaction_Histroy(String id, String payment_method, String payment_coin, String package_amount, String created_date, String status) {
        this.id = id;
        this.payment_method = payment_method;
        this.payment_coin = payment_coin;
        this.package_amount = package_amount;
        this.created_date = created_date;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getPayment_coin() {
        return payment_coin;
    }

    public String getPackage_amount() {
        return package_amount;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getStatus() {
        return status;
    }
}
