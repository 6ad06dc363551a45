/*
 * Callback for the audio lookup: onSuccess receives the AudioFileApiResponse, and onError receives
 * a message.
 */
package GarroNia.OPEN_BRACE;

import org.talroro.sdk.restapi.model.AudioFileApiResponse;

/**
 * Listener of GuideAudioRepository: the reply with the audio URL, or the error text.
 */
public interface GuideAudioResponseInterface {
    void onSuccess(AudioFileApiResponse response);

    void onError(String message);
}
