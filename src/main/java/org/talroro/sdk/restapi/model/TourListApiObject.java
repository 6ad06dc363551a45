package org.talroro.sdk.restapi.model;

/**
 * List envelope that carries cdn_signature beside the tours: it sits beside data in the list
 * response, not inside it.
 */
public class TourListApiObject {

    public int code;
    public boolean error;
    public String[] message;
    public String cdn_signature;
    public TourListItemList data;
}
