/*
 * Asks the API client for an audio file for the given text and language, and hands the response to
 * a bound GuideAudioResponseInterface. The listener must be bound first, because the lateinit
 * field is read in the callbacks. Work is subscribed on a new thread and observed on the Android
 * main thread.
 */
package org.talroro.sdk.feature.postGuide

import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.GuideAudioResponseInterface
import android.content.Context
import org.talroro.sdk.restapi.model.AudioFileApiResponse
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GuideAudioRepository(context: Context){

    private val api = ApiClient.getInstance(context)
    private lateinit var guideAudioResponseInterface: GuideAudioResponseInterface

    fun bindResponseInterface(guideAudioResponseInterface : GuideAudioResponseInterface){
        this.guideAudioResponseInterface = guideAudioResponseInterface
    }

    fun requestAudio(audioText: String, language: String) {

        api.requestAudio(audioText, language)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:SingleSubscriber<AudioFileApiResponse>(){
                override fun onSuccess(value: AudioFileApiResponse?) {
                    // A null body and a body flagged error both go to onError; for null the
                    // message is null.
                    if (value == null || value.error){
                        guideAudioResponseInterface.onError(value?.message?.firstOrNull())
                    } else {
                        // Here value is smart-cast to non-null, so the listener receives the whole
                        // response rather than an inner field.
                        guideAudioResponseInterface.onSuccess(value)
                    }
                }

                override fun onError(error: Throwable?) {
                    // A null throwable is dropped without notifying the listener.
                    error?.let { guideAudioResponseInterface.onError(it.stackTraceToString()) }
                }
            })
    }

}
