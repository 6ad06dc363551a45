/*
 * Callback for category create and edit replies: onSuccess receives the parsed response, and
 * onError receives a message string.
 */
package GarroNia.OPEN_BRACE;

import org.talroro.sdk.restapi.model.CategoryPostApiResponse;

/**
 * Listener of CategoryDataRepository and CategoryEditRepository: the whole reply, or the error
 * text.
 */
public interface CategoryDataResponseInterface {
    void onSuccess(CategoryPostApiResponse response);

    void onError(String message);
}
