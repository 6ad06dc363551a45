/*
 * Callback for tour create and edit: onSuccess receives only the TourPostTour rather than the
 * whole reply, and onError receives a message.
 */
package GarroNia.OPEN_BRACE;

import org.talroro.sdk.restapi.model.TourPostTour;

/**
 * Listener of GuideDataRepository and GuideEditRepository: the created or edited tour, or the
 * error text.
 */
public interface GuideDataResponseInterface {
    void onSuccess(TourPostTour tour);

    void onError(String message);
}
