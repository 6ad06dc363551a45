package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so adding or changing fields changes the
 * computed id and copies written before may not read back.
 */
public class CVStageObject implements Serializable {

    @SerializedName("playbackSource")
    @Expose
    private String playbackSource;
    @SerializedName("templatePath")
    @Expose
    private String templatePath;
    /**
     * The width is kept as a String exactly as received, so parse it before any arithmetic.
     */
    @SerializedName("creationScreenWidth")
    @Expose
    private String creationScreenWidth;
    @SerializedName("token")
    @Expose
    private String token;

    /**
     *
     * @return
     * The playbackSource
     *
     */
    public String getPlaybackSource() {
        return playbackSource;
    }

    /**
     *
     * @param playbackSource
     * The playbackSource
     *
     */
    public void setPlaybackSource(String playbackSource) {
        this.playbackSource = playbackSource;
    }

    /**
     *
     * @return
     * The templatePath
     *
     */
    public String getTemplatePath() {
        return templatePath;
    }

    /**
     *
     * @param templatePath
     * The templatePath
     *
     */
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
