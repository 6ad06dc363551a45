package org.talroro.sdk.restapi.model;

public class TourListApiObject {


    public boolean error;
    public String[] message;
    public TourListItemList data;
    /**
     * Sits beside data in the list response, not inside it.
     */
    public String cdn_signature;
}
