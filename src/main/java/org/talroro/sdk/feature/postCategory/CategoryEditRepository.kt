/*
 * Sends a category edit request and forwards the outcome to a bound CategoryDataResponseInterface,
 * the same listener type used for posting. bindResponseInterface must run before editCategory,
 * whose request runs on a new thread with results delivered on the Android main thread.
 */
package org.talroro.sdk.feature.postCategory

import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.CategoryDataResponseInterface
import android.content.Context
import org.talroro.sdk.restapi.model.CategoryPostApiResponse
import org.talroro.sdk.restapi.model.EditCategoryBody
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CategoryEditRepository(context: Context){

    private val api = ApiClient.getInstance(context)
    private lateinit var categoryEditResponseInterface: CategoryDataResponseInterface

    fun bindResponseInterface(categoryEditResponseInterface : CategoryDataResponseInterface){
        this.categoryEditResponseInterface = categoryEditResponseInterface
    }

    fun editCategory(editCategoryBody: EditCategoryBody) {

        api.editCategory(editCategoryBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:SingleSubscriber<CategoryPostApiResponse>(){
                override fun onSuccess(value: CategoryPostApiResponse?) {
                    // A null body, or one with its error flag set, is reported through onError
                    // with the first entry of message. The value is null when the body or the list
                    // is missing or empty.
                    if (value == null || value.error){
                        categoryEditResponseInterface.onError(value?.message?.firstOrNull())
                    } else {
                        categoryEditResponseInterface.onSuccess(value)
                    }
                }

                override fun onError(error: Throwable?) {
                    // Only a non-null throwable is forwarded, as its full stack trace string.
                    error?.let { categoryEditResponseInterface.onError(it.stackTraceToString()) }
                }
            })
    }

}
