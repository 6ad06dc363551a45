/*
 * Gson-mapped admin language setup: the JSON key "default" fills a LanguageSetting, and
 * "translations" fills an untyped list of objects. Both fields carry @Expose, so a Gson built to
 * honour only exposed fields still reads and writes them.
 */
package org.talroro.sdk.restapi.model;

import GarroNia.OPEN_BRACE.LanguageSetting;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdminLanguageSettings {

    /**
     * The Java field name differs from the JSON key; getDefault and setDefault use the JSON name
     * instead.
     */
    @SerializedName("default")
    @Expose
    private LanguageSetting adminDefaultLanguage;
    @SerializedName("translations")
    @Expose
    private List<Object> translations = new ArrayList<Object>();

    /**
     * @return The default
     */
    public LanguageSetting getDefault() {
        return adminDefaultLanguage;
    }

    /**
     * @param adminDefaultLanguage The default
     */
    public void setDefault(LanguageSetting adminDefaultLanguage) {
        this.adminDefaultLanguage = adminDefaultLanguage;
    }

    /**
     * @return The translations
     */
    public List<Object> getTranslations() {
        return translations;
    }

    /**
     * @param translations The translations
     */
    public void setTranslations(List<Object> translations) {
        // Stores the caller's list reference as it is, so later changes to that list show up here.
        this.translations = translations;
    }

}
