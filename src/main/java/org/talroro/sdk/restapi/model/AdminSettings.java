/*
 * Wraps a single nested language-settings object for Gson, read and replaced through a plain
 * getter and setter with no checks.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdminSettings {

    /**
     * Maps "language_settings".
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
        // Null until set or parsed, and Gson leaves it null when the key is absent or explicitly
        // null.
        return languageSetting;
    }

    /**
     *
     * @param languageSetting
     * The languageSetting
     */
    public void setLanguageSetting(AdminLanguageSettings languageSetting) {
        this.languageSetting = languageSetting;
    }
}
