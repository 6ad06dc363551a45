/*
 * Inner payload of AudioFileApiResponse that maps the JSON key "audio" to a string.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.SerializedName;

public class AudioFileData {

    @SerializedName("audio")
    public String audio;

}
