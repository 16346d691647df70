/*
 * Stand-in for the ad SDK's event subject: which kind of ad, on which page.
 */
package com.gameone.one.data;

/**
 * Holds the ad type and page as public fields.
 */
public class AdBase {
    public final String type;
    public final String page;

    public AdBase(String type, String page) {
        this.type = type;
        this.page = page;
    }
}
