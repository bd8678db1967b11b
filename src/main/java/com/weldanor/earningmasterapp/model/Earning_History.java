/*
 * Holds one earning-history record as five strings fixed in the constructor and returned by
 * getters. Nothing is parsed or checked, so empty or null values pass through unchanged.
 */
package com.weldanor.earningmasterapp.model;

public class Earning_History {
    /**
     * These fields are package-private and have no setters, so after construction only classes in
     * this package can change them.
     */
    String id,points,type_earn,created_date,minas;

    public Earning_History(String id, String points, String type_earn, String created_date, String minas) {
        this.id = id;
        this.points = points;
        this.type_earn = type_earn;
        this.created_date = created_date;
        this.minas = minas;
    }

    public String getId() {
        return id;
    }

    public String getPoints() {
        return points;
    }

    public String getType_earn() {
        return type_earn;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getMinas() {
        return minas;
    }
}
