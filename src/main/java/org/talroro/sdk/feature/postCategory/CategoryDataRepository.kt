/*
 * Posts a category through the API client and reports the result to a bound
 * CategoryDataResponseInterface. Call bindResponseInterface before postCategory. The request is
 * subscribed on a new thread, and its callbacks run on the Android main thread.
 */
package org.talroro.sdk.feature.postCategory

import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.CategoryDataResponseInterface
import android.content.Context
import org.talroro.sdk.restapi.model.CategoryPostApiResponse
import org.talroro.sdk.restapi.model.CategoryPostBody
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CategoryDataRepository(context: Context){

    private val api = ApiClient.getInstance(context)
    /**
     * This field is read only inside the callbacks. If no listener was bound by then, the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var categoryDataResponseInterface: CategoryDataResponseInterface

    fun bindResponseInterface(categoryDataResponseInterface : CategoryDataResponseInterface){
        this.categoryDataResponseInterface = categoryDataResponseInterface
    }

    fun postCategory(categoryPostBody: CategoryPostBody) {

        api.postCategory(categoryPostBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:SingleSubscriber<CategoryPostApiResponse>(){
                override fun onSuccess(value: CategoryPostApiResponse?) {
                    if (value == null || value.error){
                        // Only the first message, if any, is passed on; a null body passes null.
                        categoryDataResponseInterface.onError(value?.message?.firstOrNull())
                    } else {
                        categoryDataResponseInterface.onSuccess(value)
                    }
                }

                override fun onError(error: Throwable?) {
                    // A transport failure passes its whole stack trace as text rather than a short
                    // message. A null throwable produces no callback at all.
                    error?.let { categoryDataResponseInterface.onError(it.stackTraceToString()) }
                }
            })
    }

}
