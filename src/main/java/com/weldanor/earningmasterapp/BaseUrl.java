/*
 * Holds the backend base URL, overridable by the admin_url system property, and a credit line.
 */
package com.weldanor.earningmasterapp;

public class BaseUrl {

    // Add the main URL here
   public static final String ADMIN_URL = System.getProperty("admin_url", "https://demo.backend.example/earningmaster/");

    public static final String CREATED_BY = "Created by code.studio.example";

}
