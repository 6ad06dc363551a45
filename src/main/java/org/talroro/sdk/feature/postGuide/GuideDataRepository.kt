/*
 * Posts a tour body, which may be null, to the API client and passes the created tour to a bound
 * GuideDataResponseInterface. bindResponseInterface must come before postTour. The request runs on
 * a new thread, and both callbacks fire on the Android main thread.
 */
package org.talroro.sdk.feature.postGuide

import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.GuideDataResponseInterface
import android.content.Context
import org.talroro.sdk.restapi.model.TourPostApiResponse
import org.talroro.sdk.restapi.model.TourPostBody
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GuideDataRepository(context: Context){

    private val api = ApiClient.getInstance(context)
    private lateinit var guideDataResponseInterface: GuideDataResponseInterface

    fun bindResponseInterface(guideDataResponseInterface : GuideDataResponseInterface){
        this.guideDataResponseInterface = guideDataResponseInterface
    }

    fun postTour(tourPostBody: TourPostBody?) {

        api.postTour(tourPostBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:SingleSubscriber<TourPostApiResponse>(){
                override fun onSuccess(value: TourPostApiResponse?) {
                    if (value == null || value.error){
                        // Only the first message, if any, is forwarded; a null body forwards null.
                        guideDataResponseInterface.onError(value?.message?.firstOrNull())
                    } else {
                        // Unlike the category repositories, this passes the listener only
                        // data.tour from the response, not the whole body.
                        guideDataResponseInterface.onSuccess(value.data.tour)
                    }
                }

                override fun onError(error: Throwable?) {
                    // A failed request sends the throwable's full stack trace text. A null
                    // throwable sends nothing.
                    error?.let { guideDataResponseInterface.onError(it.stackTraceToString()) }
                }
            })
    }

}
