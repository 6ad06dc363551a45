package org.talroro.sdk.feature.profile

import android.content.Context
import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.EventBatch
import GarroNia.OPEN_BRACE.PushCallback
import org.talroro.sdk.restapi.model.PushClientApiResponse
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Pushes the logout event batch. The listener registered through register must be set before a
 * reply arrives.
 */
class InsightAnalyticsForLogoutRepository(context: Context) {
    private val api: ApiClient = ApiClient.getInstance(context)
    private lateinit var listener: PushCallback

    fun register(pushCallback: PushCallback) {
        this.listener = pushCallback
    }

    fun track(body: EventBatch) {
        api.pushAnalytics("https://v3-analytics.sdk-vendor.example/event/v1/push/", body)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<PushClientApiResponse>() {
                override fun onSuccess(value: PushClientApiResponse) {
                    listener.onPushResponse(value)
                }

                override fun onError(error: Throwable?) {
                    listener.onPushError(error?.message)
                }
            })
    }
}
