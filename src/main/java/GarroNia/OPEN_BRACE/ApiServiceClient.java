/*
 * Wraps one Retrofit ApiService behind a lazily created, process-wide instance. Each SDK operation
 * becomes a single asynchronous enqueue; requestAccessToken is the only blocking call. The base
 * URL, OkHttpClient and lenient Gson are held in fields and are only combined when buildService
 * creates the service, so the setters must come first. Most methods pass their arguments straight
 * to one ApiService method. checkPlaybackConfidenceJson, pushInsightAnalytics and updateStepOrder
 * build their request bodies themselves. Results and failures reach the caller only through its
 * retrofit2 Callback.
 */
package GarroNia.OPEN_BRACE;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.talroro.sdk.restapi.model.AllApplicationApiResponse;
import org.talroro.sdk.restapi.model.AudioFileApiResponse;
import org.talroro.sdk.restapi.model.Base64ImageRequest;
import org.talroro.sdk.restapi.model.CDNSignatureResponse;
import org.talroro.sdk.restapi.model.CategoryListApiResponse;
import org.talroro.sdk.restapi.model.CategoryPostApiResponse;
import org.talroro.sdk.restapi.model.CategoryPostBody;
import org.talroro.sdk.restapi.model.ClientSecretApiResponse;
import org.talroro.sdk.restapi.model.ClientSecretBody;
import org.talroro.sdk.restapi.model.CvObject;
import org.talroro.sdk.restapi.model.DeleteCategoryApiResponse;
import org.talroro.sdk.restapi.model.DeleteCategoryBody;
import org.talroro.sdk.restapi.model.EditCategoryBody;
import org.talroro.sdk.restapi.model.ForgotPasswordResponse;
import org.talroro.sdk.restapi.model.GetMultipartPlayBackConfidanceRequest;
import org.talroro.sdk.restapi.model.GetPlayBackConfidanceRequest;
import org.talroro.sdk.restapi.model.GuideRequestData;
import org.talroro.sdk.restapi.model.ImageResponseData;
import org.talroro.sdk.restapi.model.InsightAnalyticsPushClientBody;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInOtpVerifyBody;
import org.talroro.sdk.restapi.model.LogInResendOtpVerifyBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.PublishCategoryApiResponse;
import org.talroro.sdk.restapi.model.PublishCategoryBody;
import org.talroro.sdk.restapi.model.PushClientApiResponse;
import org.talroro.sdk.restapi.model.RegisterClientApiResponse;
import org.talroro.sdk.restapi.model.StepDeleteApiResponse;
import org.talroro.sdk.restapi.model.StepDeleteBody;
import org.talroro.sdk.restapi.model.StepPostApiResponse;
import org.talroro.sdk.restapi.model.StepPostBody;
import org.talroro.sdk.restapi.model.StepUpdateOrderApiResponse;
import org.talroro.sdk.restapi.model.StepUpdateOrderBody;
import org.talroro.sdk.restapi.model.TokenApiResponse;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.restapi.model.TourDeleteApiResponse;
import org.talroro.sdk.restapi.model.TourDeleteBody;
import org.talroro.sdk.restapi.model.TourEditBody;
import org.talroro.sdk.restapi.model.TourListApiObject;
import org.talroro.sdk.restapi.model.TourPostApiResponse;
import org.talroro.sdk.restapi.model.TourPostBody;
import org.talroro.sdk.restapi.model.TourPublishApiResponse;
import org.talroro.sdk.restapi.model.TourPublishBody;
import org.talroro.sdk.restapi.model.TourUnlockApiResponse;
import org.talroro.sdk.restapi.model.TourUnlockBody;
import org.talroro.sdk.restapi.model.VideoPathInfoResponse;
import org.talroro.sdk.util.CommonUtil;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Process-wide singleton around one Retrofit service. Call setHttpClient and setBaseUrl, then
 * buildService, before any request method; until buildService runs, apiService is null and every
 * request method throws NullPointerException.
 */
public class ApiServiceClient {
    /**
     * volatile so that a thread seeing a non-null instance also sees the constructor's write to
     * gson, as double-checked locking requires.
     */
    private static volatile ApiServiceClient instance = null;
    private ApiService apiService;
    /**
     * Used only by the Retrofit converter; the two methods that build JSON bodies by hand each
     * create their own default Gson instead.
     */
    private Gson gson;
    private String baseUrl;
    private OkHttpClient httpClient;

    private ApiServiceClient() {
        // Lenient parsing lets the response converter accept JSON that strict Gson would reject,
        // such as unquoted names or single-quoted strings.
        gson = new GsonBuilder().setLenient().create();
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static ApiServiceClient getInstance() {
        if (instance == null) {
            synchronized (ApiServiceClient.class) {
                if (instance == null)
                    instance = new ApiServiceClient();
            }
        }
        return instance;
    }

    /**
     * Only stores the value; the service keeps the old URL until buildService runs again.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Retrofit rejects a null base URL or client here and requires the base URL to end in "/".
     * Calling this again replaces apiService for later requests; calls already enqueued keep the
     * old service.
     */
    public void buildService() {
        // The converter uses the lenient Gson both to serialize typed request bodies and to parse
        // every typed response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
        // Retrofit returns a generated implementation of ApiService; every request method below
        // goes through this field.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Takes effect only at the next buildService call.
     */
    public void setHttpClient(OkHttpClient okHttpClient) {
        httpClient = okHttpClient;
    }

    /**
     * Like the other request methods, this returns at once; the callback receives the result, on
     * the main thread under Retrofit's Android defaults.
     */
    public void logIn(LogInBody logInBody, Callback<LogInResponse> callback) {
        // logIn and logInWithPassword take the same LogInBody but call different service methods:
        // signInWithKeyServices here, signIn there.
        apiService.signInWithKeyServices(logInBody).enqueue(callback);
    }

    public void fetchCategories(int applicationId, int parentId, String isPublish, int limit, int offset, String type, Callback<CategoryListApiResponse> callback) {
        // limit and offset are forwarded as given, so paging through the list is the caller's job.
        apiService.listCategories(applicationId, parentId, isPublish, limit, offset, type).enqueue(callback);
    }

    public void logInWithPassword(LogInBody logInBody, Callback<LogInResponse> callback) {
        apiService.signIn(logInBody).enqueue(callback);
    }

    public void fetchTours(int limit, int offset, String organizationId,
                           String applicationId, String categoryId, Callback<TourListApiObject> callback) {
        // The fourth query value is always "1", whatever the caller passes.
        apiService.listTours(limit, offset, organizationId, "1",
                applicationId, categoryId).enqueue(callback);
    }

    public void fetchGuides(GuideRequestData guideRequestData, Callback<TourListApiObject> callback) {
        // guideRequestData must be non-null; every field is read from it before the request is
        // built.
        apiService.listToursFiltered(guideRequestData.getLimit(), guideRequestData.getOffset(), guideRequestData.getOrganization_id(), guideRequestData.getApplication_id(),
                guideRequestData.getCategory_id(), guideRequestData.getSearch_text(),
                guideRequestData.getTour_type(), guideRequestData.getPublished_guides(), guideRequestData.getTour_url(), guideRequestData.getApp_name()).enqueue(callback);
    }


    public void fetchApplications(int limit, int offset, String organizationId, String status, Callback<AllApplicationApiResponse> callback) {
        apiService.listApplications(limit, offset, organizationId, status).enqueue(callback);
    }

    /**
     * Looks a tour up by its number; getTourByUrl below looks it up by URL, and both reply with
     * TourApiResponse.
     */
    public void getTour(String tourNumber, Callback<TourApiResponse> callback) {
        apiService.getTour(tourNumber).enqueue(callback);
    }

    public void getTourByUrl(String tourUrl, Callback<TourApiResponse> callback) {
        apiService.getTourDetails(tourUrl).enqueue(callback);
    }

    public void uploadFiles(String url, MultipartBody.Part cvImages1, MultipartBody.Part cvImages2, Callback<Object> callback) {
        // Both parts go to the given url in one request, and the reply is parsed only as a plain
        // Object.
        apiService.uploadMultipart(url, cvImages1, cvImages2).enqueue(callback);
    }

    public void uploadCvImage(String url, MultipartBody.Part cvImages1, String stepId, String sourceToken, Callback<CvObject> callback) {
        // A null or empty sourceToken selects the endpoint without the sourceToken parameter.
        if (sourceToken != null && !sourceToken.isEmpty()) {
            // The token variant is used only when sourceToken has at least one character.
            apiService.uploadCvImageWithToken(url, cvImages1, stepId, sourceToken).enqueue(callback);
        } else {
            apiService.uploadCvImage(url, cvImages1, stepId).enqueue(callback);
        }
    }

    public void uploadCvImageDetailed(String url, MultipartBody.Part cvImages1, String sourceToken, String area_x, String area_y, String area_w, String area_h, String creation_image, Callback<CvObject> callback) {
        if (sourceToken != null && !sourceToken.isEmpty()) {
            apiService.uploadCvArea(url, cvImages1, sourceToken, area_x, area_y, area_w, area_h, creation_image).enqueue(callback);
        } else {
            apiService.uploadCvArea(url, cvImages1, sourceToken, area_x, area_y, area_w, area_h, creation_image).enqueue(callback);
        }
    }

    public void checkPlaybackConfidence(String url, GetMultipartPlayBackConfidanceRequest getMultipartPlayBackConfidanceRequest, Callback<CvObject> callback) {
        // Every field is read from the request before the call, so the request must be non-null;
        // the fields go out as separate arguments in the order ApiService declares them.
        apiService.uploadCvFeatures(url, getMultipartPlayBackConfidanceRequest.googleApi, getMultipartPlayBackConfidanceRequest.featureThreshold, getMultipartPlayBackConfidanceRequest.playbackfile, getMultipartPlayBackConfidanceRequest.templateimgPath, getMultipartPlayBackConfidanceRequest.templateimgPathWithPadding, getMultipartPlayBackConfidanceRequest.creationScreenWidth, getMultipartPlayBackConfidanceRequest.filemultipart, getMultipartPlayBackConfidanceRequest.token).enqueue(callback);
    }

    /**
     * Serializes with a fresh default Gson rather than the lenient field, so null fields of the
     * request are left out of the JSON.
     */
    public void checkPlaybackConfidenceJson(String url, GetPlayBackConfidanceRequest getPlayBackConfidanceRequest, Callback<CvObject> callback) {
        Gson gson = new Gson();
        // Appending "" leaves the string unchanged; a null request serializes to the text "null".
        String jsonInput = gson.toJson(getPlayBackConfidanceRequest) + "";
        // The charset is named in the media type, so OkHttp encodes the body as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonInput);
        apiService.postCvRequest(url, body).enqueue(callback);
    }

    public void postTour(TourPostBody tourPostBody, Callback<TourPostApiResponse> callback) {
        apiService.createTour(tourPostBody).enqueue(callback);
    }

    public void postCategory(CategoryPostBody categoryPostBody, Callback<CategoryPostApiResponse> callback) {
        apiService.createCategory(categoryPostBody).enqueue(callback);
    }

    public void postStep(StepPostBody stepPostBody, Callback<StepPostApiResponse> callback) {
        // postStep creates the step through createStep, while postStepDraft sends the same body
        // type to updateStep.
        apiService.createStep(stepPostBody).enqueue(callback);
    }

    public void postStepDraft(StepPostBody stepPostBody, Callback<StepPostApiResponse> callback) {
        apiService.updateStep(stepPostBody).enqueue(callback);
    }

    public void fetchAccessToken(Callback<TokenApiResponse> callback) {
        // The asynchronous form of requestAccessToken; both call getToken, but only this one
        // delivers the reply, through the callback.
        apiService.getToken().enqueue(callback);
    }

    public void publishCategory(PublishCategoryBody publishCategoryBody, Callback<PublishCategoryApiResponse> callback) {
        apiService.publishCategory(publishCategoryBody).enqueue(callback);
    }

    public void editCategory(EditCategoryBody editCategoryBody, Callback<CategoryPostApiResponse> callback) {
        apiService.updateCategory(editCategoryBody).enqueue(callback);
    }

    public void deleteCategory(DeleteCategoryBody deleteCategoryBody, Callback<DeleteCategoryApiResponse> callback) {
        apiService.deleteCategory(deleteCategoryBody).enqueue(callback);
    }

    /**
     * Blocking call: it runs on the calling thread, so it must not be used on the Android main
     * thread. The response is not read, and an IOException is only logged in debug mode.
     */
    public void requestAccessToken() {
        try {
            // Only a failure to complete the call reaches the catch; a NullPointerException before
            // buildService is not caught and propagates.
            apiService.getToken().execute();
        } catch (IOException e) {
            if (CommonUtil.debugMode)
                Timber.e("Exception caught in getAccessTokenApiInfo %s", e.getMessage());
        }
    }

    public ApiService getApiService() {
        // Gives direct access for calls this class has no wrapper for; null until buildService has
        // run.
        return apiService;
    }

    public void unlockTour(TourUnlockBody tourUnlockBody, Callback<TourUnlockApiResponse> callback) {
        apiService.unlockTour(tourUnlockBody).enqueue(callback);
    }

    public void deleteTour(TourDeleteBody tourDeleteBody, Callback<TourDeleteApiResponse> callback) {
        apiService.deleteTour(tourDeleteBody).enqueue(callback);
    }

    public void publishTour(TourPublishBody tourPublishBody, Callback<TourPublishApiResponse> callback) {
        apiService.publishTour(tourPublishBody).enqueue(callback);
    }

    public void editTour(TourEditBody tourEditBody, Callback<TourPostApiResponse> callback) {
        apiService.updateTour(tourEditBody).enqueue(callback);
    }

    public void uploadImage(RequestBody requestBody, Callback<ImageResponseData> callback) {
        apiService.uploadImage(requestBody).enqueue(callback);
    }

    public void uploadBase64Image(Base64ImageRequest base64ImageRequest, Callback<ImageResponseData> callback) {
        apiService.uploadBase64Image(base64ImageRequest).enqueue(callback);
    }

    public void deleteStep(StepDeleteBody stepDeleteBody, Callback<StepDeleteApiResponse> callback) {
        apiService.deleteStep(stepDeleteBody).enqueue(callback);
    }

    /**
     * The body is built by hand from tour_id and json rather than through the Gson converter.
     */
    public void updateStepOrder(StepUpdateOrderBody stepUpdateOrderBody, Callback<StepUpdateOrderApiResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // put throws only for a null key or a non-finite number; on failure the error is
            // logged and the body still goes out with whatever keys were added.
            jsonObject.put("tour_id", stepUpdateOrderBody.tour_id);
            jsonObject.put("json", stepUpdateOrderBody.json);
        } catch (JSONException e) {
            Timber.e("Exception caught while step update order ==>> " + e.getMessage());
        }

        // Sent as "text/plain" even though the content is JSON text; changing the media type
        // changes what the server receives.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
        apiService.updateStepOrder(body).enqueue(callback);
    }

    public void fetchAudioFile(String audioText, String language, Callback<AudioFileApiResponse> callback) {
        // audioText and language are forwarded unchanged; the callback receives the
        // AudioFileApiResponse.
        apiService.getAudioFile(audioText, language).enqueue(callback);
    }

    // Only checks that the HTTP client was set; the interceptor itself is not applied.
    public void setInterceptor(Interceptor interceptor) {
        if (httpClient == null) {
            Log.e("Error", "Please initialize HTTP client first!");
        }
    }

    public void fetchResource(String url, Callback<ResponseBody> callback) {
        // fetchResource, fetchData and postRawBody take a full url per call and hand back the raw
        // ResponseBody, which the callback must close after reading.
        apiService.downloadUrl(url).enqueue(callback);
    }

    public void registerClient(String url, Callback<RegisterClientApiResponse> callback) {
        // registerClient and requestClientSecret also take their url per call instead of a fixed
        // path.
        apiService.registerClient(url).enqueue(callback);
    }

    public void requestClientSecret(String url, ClientSecretBody body, Callback<ClientSecretApiResponse> callback) {
        apiService.requestClientSecret(url, body).enqueue(callback);
    }

    /**
     * A null body serializes to the literal text "null", which is then sent as the body.
     */
    public void pushInsightAnalytics(String url, InsightAnalyticsPushClientBody body, Callback<PushClientApiResponse> callback) {
        Gson gson = new Gson();
        // Default Gson leaves null fields out, so unset fields of the body do not appear in the
        // JSON.
        String jsonInstance = gson.toJson(body);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonInstance);
        apiService.pushClient(url, requestBody).enqueue(callback);
    }

    public void fetchCdnSignature(String organizationId, Callback<CDNSignatureResponse> callback) {
        // The organization id is the only argument; the reply is parsed as CDNSignatureResponse.
        apiService.getCdnSignature(organizationId).enqueue(callback);
    }

    public void forgotPassword(String email, Callback<ForgotPasswordResponse> callback) {
        apiService.resetPassword(email).enqueue(callback);
    }

    public void verifyOtp(LogInOtpVerifyBody logInBody, Callback<LogInResponse> callback) {
        // verifyOtp and resendOtp both reply with LogInResponse, the same type as the two sign-in
        // calls.
        apiService.verifyOtp(logInBody).enqueue(callback);
    }

    public void resendOtp(LogInResendOtpVerifyBody resendOtpVerifyBody, Callback<LogInResponse> callback) {
        apiService.resendOtp(resendOtpVerifyBody).enqueue(callback);
    }

    public void fetchVideoPathInfo(String fileType, String mime, String organizationId, Callback<VideoPathInfoResponse> callback) {
        // Delegates to getUploadUrl, passing fileType, mime and organizationId in that order.
        apiService.getUploadUrl(fileType, mime, organizationId).enqueue(callback);
    }

    /**
     * The url is passed to the service as given; the body is forwarded without conversion.
     */
    public void postRawBody(final String url, final RequestBody requestBody, Callback<ResponseBody> callback) {
        apiService.putToUrl(url, requestBody).enqueue(callback);
    }

    public void fetchData(final String url, Callback<ResponseBody> callback) {
        // Like fetchResource, but goes through fetchUrl instead of downloadUrl.
        apiService.fetchUrl(url).enqueue(callback);
    }

}
