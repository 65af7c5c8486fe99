package com.draravik.tvthaionline.playvdo;

/**
 * Static container class for holding a reference to your Developer Key.
 */
public class DeveloperKey {

    /**
     * Please replace this with a valid API key.
     */
    public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
