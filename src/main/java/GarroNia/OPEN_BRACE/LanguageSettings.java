/*
 * Gson model of language settings that reads a LanguageSetting from the "default" key and an
 * untyped list from "translations". SettingsWrapper nests it under "language_settings".
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettings {

    @SerializedName("default")
    @Expose
    private LanguageSetting defaultSetting;
    /**
     * The list starts empty, so it is non-null until JSON or the setter replaces it. Its Object
     * elements come back from Gson as generic maps, lists, strings, numbers or booleans.
     */
    @SerializedName("translations")
    @Expose
    private List<Object> translations = new ArrayList<Object>();

    /**
     *
     * @return
     * The defaultSetting
     */
    public LanguageSetting getDefaultSetting() {
        return defaultSetting;
    }

    /**
     *
     * @param defaultSetting
     * The default
     */
    public void setDefaultSetting(LanguageSetting defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    /**
     *
     * @return
     * The translations
     */
    public List<Object> getTranslations() {
        return translations;
    }

    /**
     *
     * @param translations
     * The translations
     */
    public void setTranslations(List<Object> translations) {
        this.translations = translations;
    }

}
