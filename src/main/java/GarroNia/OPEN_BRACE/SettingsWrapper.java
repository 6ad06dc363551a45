/*
 * Top-level Gson model whose only field, read from "language_settings", holds the default setting
 * and the translations.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsWrapper {

    /**
     * Stays null when the key is absent.
     */
    @SerializedName("language_settings")
    @Expose
    private LanguageSettings languageSettings;

    /**
     *
     * @return
     * The languageSettings
     */
    public LanguageSettings getLanguageSettings() {
        return languageSettings;
    }

    /**
     *
     * @param languageSettings
     * The language_settings
     */
    public void setLanguageSettings(LanguageSettings languageSettings) {
        this.languageSettings = languageSettings;
    }

}
