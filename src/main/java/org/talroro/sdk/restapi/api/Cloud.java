package org.talroro.sdk.restapi.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.talroro.sdk.restapi.model.CvObject;
import org.talroro.sdk.restapi.model.GetMultipartPlayBackConfidanceRequest;
import org.talroro.sdk.restapi.model.GetPlayBackConfidanceRequest;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.StepDeleteApiResponse;
import org.talroro.sdk.restapi.model.StepDeleteBody;
import org.talroro.sdk.restapi.model.StepImageUploadApiResponse;
import org.talroro.sdk.restapi.model.StepPostApiResponse;
import org.talroro.sdk.restapi.model.StepPostBody;
import org.talroro.sdk.restapi.model.TokenApiResponse;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.restapi.model.TourDeleteApiResponse;
import org.talroro.sdk.restapi.model.TourDeleteBody;
import org.talroro.sdk.restapi.model.TourEditApiResponse;
import org.talroro.sdk.restapi.model.TourEditBody;
import org.talroro.sdk.restapi.model.TourListApiObject;
import org.talroro.sdk.restapi.model.TourPostApiResponse;
import org.talroro.sdk.restapi.model.TourPostBody;
import org.talroro.sdk.restapi.model.TourPublishApiResponse;
import org.talroro.sdk.restapi.model.TourPublishBody;
import org.talroro.sdk.restapi.model.TourUnlockApiResponse;
import org.talroro.sdk.restapi.model.TourUnlockBody;

import rx.Single;

/**
 * The SDK's REST calls as rx Singles; IPSDKCloudImpl implements it.
 */
public interface Cloud {

    Single<LogInResponse> loginUser(LogInBody logInBody);

    Single<LogInResponse> getLoginByJWT(LogInBody logInBody);

    Single<TourListApiObject> getTourList(int limit, int offset, String organizationId, String searchText, String tour_type);

    Single<TourApiResponse> getTourDetailInfo(String tourId);

    Single<Object> getTemplateCoordinate(String url, MultipartBody.Part source_image_file, MultipartBody.Part template_image_file);

    Single<CvObject> getCoordinateByStepId(String url, MultipartBody.Part source_image_file, String step_id, String sourceToken);

    Single<CvObject> getCoordinateMatchTemplate(String url, MultipartBody.Part source_image_file, String sourceToken, String area_x, String area_y, String area_w, String area_h, String creation_image_file);

    Single<CvObject> cvCoordinateMatchTemplate(String url, GetPlayBackConfidanceRequest getPlayBackConfidanceRequest);

    Single<CvObject> getCoordinateMatchTemplate(String url, GetMultipartPlayBackConfidanceRequest getMultipartPlayBackConfidanceRequest);

    Single<TourPostApiResponse> postTour(TourPostBody tourPostBody);

    Single<StepPostApiResponse> postStep(StepPostBody stepPostBody);

    Single<TokenApiResponse> getAccessTokenApi();

    Single<StepImageUploadApiResponse> postStepImageUpload(RequestBody requestBody);

    Single<TourUnlockApiResponse> postTourUnlock(TourUnlockBody tourUnlockBody);

    Single<TourDeleteApiResponse> postTourDelete(TourDeleteBody tourDeleteBody);

    Single<StepDeleteApiResponse> postStepDelete(StepDeleteBody stepDeleteBody);

    Single<TourPublishApiResponse> postTourPublish(TourPublishBody tourPublishBody);

    Single<TourEditApiResponse> getEditSearch(TourEditBody tourEditBody);

    Single<ResponseBody> getImage(String urlText);
}
