/*
 * Submits a tour edit and reports the edited tour to a bound GuideDataResponseInterface, the
 * listener type GuideDataRepository also uses. Bind the listener before editTour, since the
 * lateinit field is read when the response arrives. The request runs on a new thread and the
 * response is delivered on the Android main thread.
 */
package org.talroro.sdk.feature.postGuide

import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.GuideDataResponseInterface
import android.content.Context
import org.talroro.sdk.restapi.model.TourEditBody
import org.talroro.sdk.restapi.model.TourPostApiResponse
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GuideEditRepository(context: Context){

    private val api = ApiClient.getInstance(context)
    private lateinit var guideEditResponseInterface: GuideDataResponseInterface

    fun bindResponseInterface(guideEditResponseInterface : GuideDataResponseInterface){
        this.guideEditResponseInterface = guideEditResponseInterface
    }

    fun editTour(tourEditBody: TourEditBody) {

        api.editTour(tourEditBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:SingleSubscriber<TourPostApiResponse>(){
                override fun onSuccess(value: TourPostApiResponse?) {
                    if (value == null || value.error){
                        // An error-flagged or null body yields the first message or null, never
                        // the tour.
                        guideEditResponseInterface.onError(value?.message?.firstOrNull())
                    } else {
                        guideEditResponseInterface.onSuccess(value.data.tour)
                    }
                }

                override fun onError(error: Throwable?) {
                    // A failure carries the full stack trace string, and a null throwable is
                    // ignored.
                    error?.let { guideEditResponseInterface.onError(it.stackTraceToString()) }
                }
            })
    }

}
