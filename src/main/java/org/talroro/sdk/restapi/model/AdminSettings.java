package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdminSettings {

    /**
     * Maps "language_settings". The setter is spelled setLanguageSettings while the getter is
     * getLanguageSetting, so callers must use each name as it stands.
     */
    @SerializedName("language_settings")
    @Expose
    private AdminLanguageSettings languageSetting;

    /**
     *
     * @return
     * The languageSetting
     */
    public AdminLanguageSettings getLanguageSetting() {
        return languageSetting;
    }

    /**
     *
     * @param languageSetting
     * The languageSetting
     */
    public void setLanguageSettings(AdminLanguageSettings languageSetting) {
        this.languageSetting = languageSetting;
    }
}
