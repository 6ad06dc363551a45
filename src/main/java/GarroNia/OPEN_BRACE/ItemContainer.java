/*
 * Holds one LanguageSetting with its language, voice and name.
 */
package GarroNia.OPEN_BRACE;

public class ItemContainer {
    public LanguageSetting voiceSettings;
}
