/*
 * Pairs an id with a point value, both unparsed strings set once in the constructor.
 */
package com.weldanor.earningmasterapp.model;

public class Everyday_Model {

    String id,point;

    public Everyday_Model(String id, String point) {
        this.id = id;
        this.point = point;
    }

    public String getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }
}
