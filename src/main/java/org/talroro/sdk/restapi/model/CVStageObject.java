package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * All four values, creationScreenWidth included, are strings. Each JSON key equals its field name,
 * so renaming a field does not change the key. Serializable, so it can be passed in an Intent or
 * Bundle. It has no serialVersionUID, so adding or changing fields changes the computed id and
 * copies written before may not read back. Parse creationScreenWidth before any arithmetic.
 */
public class CVStageObject implements Serializable{

    @SerializedName("playbackSource")
    @Expose
    public String playbackSource;

    @SerializedName("templatePath")
    @Expose
    public String templatePath;

    @SerializedName("creationScreenWidth")
    @Expose
    public String creationScreenWidth;

    @SerializedName("token")
    @Expose
    public String token;

    public String getPlaybackSource() {
        return playbackSource;
    }

    public void setPlaybackSource(String playbackSource) {
        this.playbackSource = playbackSource;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getCreationScreenWidth() {
        return creationScreenWidth;
    }

    public void setCreationScreenWidth(String creationScreenWidth) {
        this.creationScreenWidth = creationScreenWidth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
