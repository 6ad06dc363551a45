package GarroNia.OPEN_BRACE;

import org.talroro.sdk.restapi.model.PushClientApiResponse;

/**
 * Listener of InsightAnalyticsForLogoutRepository: the push reply, or the error message.
 */
public interface PushCallback {
    void onPushResponse(PushClientApiResponse response);

    void onPushError(String message);
}
