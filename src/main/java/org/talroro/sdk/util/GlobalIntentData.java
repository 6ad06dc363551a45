/*
 * Keeps one process-wide Tour in a lazily created singleton: one caller sets it and any later
 * reader gets the same reference, which stays null until set.
 */
package org.talroro.sdk.util;

import org.talroro.sdk.restapi.model.Tour;

/**
 * Hands the tour of the inline mode from the guide list to IPSDKPlayerService.
 */
public class GlobalIntentData {

    private static GlobalIntentData instance;
    private Tour data;

    public static synchronized GlobalIntentData getInstance() {
        if (instance == null) {
            instance = new GlobalIntentData();
        }
        return instance;
    }

    public void setData(Tour data) {
        this.data = data;
    }

    public Tour getData() {
        return data;
    }
}
