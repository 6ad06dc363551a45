package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageSetting {

    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("voice")
    @Expose
    private String voice;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     *
     * @return
     * The language
     */
    public String getLanguage() {
        return language;
    }

    /**
     *
     * @param language
     * The language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     *
     * @return
     * The voice
     */
    public String getVoice() {
        return voice;
    }

    /**
     *
     * @param voice
     * The voice
     */
    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

}
