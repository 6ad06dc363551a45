/*
 * Plain holder for one tab. The four TYPE_ constants give the type strings, and String.equals
 * against them is case-sensitive, so "video" does not match TYPE_VIDEO.
 */
package org.talroro.sdk.restapi.model;

public class CustomTabConfig {
    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_SLIDESHOW = "Slideshow";
    public static final String TYPE_GIPHY = "Giphy";
    public static final String TYPE_PDF = "PDF";
    public int index;
    public String type;
    public int icon;
    public String url;
    public String label;
    public String id;
}
