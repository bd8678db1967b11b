/*
 * Holds one notification's title and date strings as NotificationA reads them from each row.
 */
package com.weldanor.earningmasterapp.model;

public class Notification_Model {
    String title,date;

    public Notification_Model(String title, String date) {
        this.title = title;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
