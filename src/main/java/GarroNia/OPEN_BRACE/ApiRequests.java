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
import org.talroro.sdk.restapi.model.ImageResponseData;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * <b>ApiRequests.java</b><br/>
 * <hr>
 * <i>Singleton helper class that handles every request to API.
 * </i>
 */
public class ApiRequests {

    /**
     * Lenient so the converter accepts slightly malformed JSON from the API.
     */
    private Gson gson;
    private String baseUrl;
    private OkHttpClient httpClient;

    private ApiService service;

    private static volatile ApiRequests instance;

    /**
     * Only builds Gson. setBaseUrl, setHttpClient and buildService must run before any request
     * method, since each one dereferences service.
     */
    private ApiRequests() {
        // Configure and create gson object
        gson = new GsonBuilder()
                .setLenient() // Whether to configure the gson for lenient parsing
                .create();

    }

    public static ApiRequests getInstance() {
        if (instance == null) {
            synchronized (ApiRequests.class) {
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }

        return instance;
    }

    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
    }

    public void setHttpClient(OkHttpClient httpClient){
        this.httpClient = httpClient;
    }

    /**
     * The interceptor is not stored here; it reaches requests only through the client given to
     * setHttpClient. Without a client this just logs.
     */
    public void setInterceptor(Interceptor interceptor){
        if(this.httpClient == null){
            Log.e("Error","Please initialize HTTP client first!");
            return;
        }
    }

    /**
     * Retrofit rejects a null base URL or one without a trailing slash. Calling this again
     * replaces service for all later requests.
     */
    public void buildService(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        service = retrofit.create(ApiService.class);
    }

    /**
     * Overloads are chosen by argument types, so a null literal for a typed middle argument is
     * ambiguous at compile time. Each call is asynchronous, and Retrofit delivers callbacks on the
     * Android main thread.
     */
    public void enqueueRequest(String guideId, RequestBody body, Callback<ResponseBody> callback) {
        Call<ResponseBody> bodyCall = service.putToUrl(guideId, body);
        bodyCall.enqueue(callback);
    }

    /**
     * A JSON error here is only logged, and the request is sent with whatever keys were set. The
     * body goes out as text/plain, not JSON.
     */
    public void enqueueRequest(TourRequest tourRequest, Callback<StepUpdateOrderApiResponse> callback) {
        JSONObject tourJson = new JSONObject();
        try {
            tourJson.put("tour_id", tourRequest.tourId);
            tourJson.put("json", tourRequest.jsonData);
        } catch (JSONException e) {
            Timber.e("Exception caught while step update order ==>> " + e.getMessage());
        }

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), tourJson.toString());
        Call<StepUpdateOrderApiResponse> listCall = service.updateStepOrder(body);
        listCall.enqueue(callback);
    }

    public void enqueueRequest(DeleteCategoryBody request, Callback<DeleteCategoryApiResponse> callback) {
        Call<DeleteCategoryApiResponse> call = service.deleteCategory(request);
        call.enqueue(callback);
    }

    public void enqueueRequest(String contentId, GetMultipartPlayBackConfidanceRequest body, Callback<CvObject> callback) {
        Call<CvObject> callCvObject =
                service.uploadCvFeatures(
                        contentId,
                        body.googleApi,
                        body.featureThreshold,
                        body.playbackfile,
                        body.templateimgPath,
                        body.templateimgPathWithPadding,
                        body.creationScreenWidth,
                        body.filemultipart,
                        body.token
                );
        callCvObject.enqueue(callback);
    }

    public void enqueueRequest(String imageBannerPath, ClientSecretBody request, Callback<ClientSecretApiResponse> callback) {
        Call<ClientSecretApiResponse> call = service.requestClientSecret(imageBannerPath, request);
        call.enqueue(callback);
    }


    public void enqueueRequest(LogInBody authCodeResponse, Callback<LogInResponse> callback) {
        Call<LogInResponse> callBackRes = service.signInWithKeyServices(authCodeResponse);
        callBackRes.enqueue(callback);
    }


    /**
     * Serialized with a fresh default Gson, not the lenient instance. Appending an empty string
     * leaves the text unchanged, and a null request becomes the literal null.
     */
    public void enqueueRequest(String activityID ,GetPlayBackConfidanceRequest request, Callback<CvObject> callback) {
        Gson gson = new Gson();
        String body = gson.toJson(request) + "";  // form a json body
        Call<CvObject> call = service.postCvRequest(activityID,RequestBody.create(MediaType.parse("application/json; charset=utf-8"),body));
        call.enqueue(callback);
    }

    public void enqueueRequest(String sessionId, String profileImage, Callback<AudioFileApiResponse> callback) {
        Call<AudioFileApiResponse> call = service.getAudioFile(sessionId, profileImage);
        call.enqueue(callback);
    }

    public void enqueueRequest(String profileImage, MultipartBody.Part file, String name, String categoryId, String title, String description, String tags, String language, Callback<CvObject> callback) {
        Call<CvObject> call;
        if (name != null && !name.isEmpty()) {
            call = service.uploadCvArea(profileImage, file, name, categoryId, title, description, tags, language);
        } else {
            call = service.uploadCvArea(profileImage, file, name, categoryId, title, description, tags, language);
        }
        call.enqueue(callback);
    }

    /**
     * A null or empty extension selects the upload call without an extension argument.
     */
    public void enqueueRequest(String profileImage, MultipartBody.Part file, String name, String extension, Callback<CvObject> callback) {
        Call<CvObject> call = null;
        if (extension == null||extension.isEmpty()) {
            call = service.uploadCvImage(profileImage, file, name);
        }else {
            call = service.uploadCvImageWithToken(profileImage, file, name, extension);
        }
        call.enqueue(callback);
    }

    public void enqueueRequest(RequestBody uploadParams, Callback<ImageResponseData> callback) {
        Call<ImageResponseData> call = service.uploadImage(uploadParams);
        call.enqueue(callback);
    }

    public void enqueueRequest(String path, String name, String md5, Callback<VideoPathInfoResponse> callback) {
        Call<VideoPathInfoResponse> call = service.getUploadUrl(path, name, md5);
        call.enqueue(callback);
    }

    public void enqueueRequest(String profileImage, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.downloadUrl(profileImage);
        call.enqueue(callback);
    }

    public void enqueueRequest(String organizationUrl, MultipartBody.Part body, MultipartBody.Part guideId, Callback<Object> callback) {
        Call<Object> call = service.uploadMultipart(organizationUrl, body, guideId);
        call.enqueue(callback);
    }

    public void enqueueStartSession(String sessionId, Callback<RegisterClientApiResponse> callback) {
        Call<RegisterClientApiResponse> startSessionApi = service.registerClient(sessionId);
        startSessionApi.enqueue(callback);
    }

    /**
     * A fresh default Gson serializes the batch, so null fields are omitted from the JSON.
     */
    public void enqueueRequest(String sessionId, EventBatch batch, Callback<PushClientApiResponse> callback) {
        Gson gson = new Gson();
        String bodyString = gson.toJson(batch);
        Call<PushClientApiResponse> call = service.pushClient(sessionId, RequestBody.create(MediaType.parse("application/json; charset=utf-8"),bodyString));
        call.enqueue(callback);
    }

    public void enqueueRequest(LogInOtpVerifyBody body, Callback<LogInResponse> callback) {
        Call<LogInResponse> callBackRes = service.verifyOtp(body);
        callBackRes.enqueue(callback);
    }

    public void enqueueRequest2(LogInResendOtpVerifyBody body, Callback<LogInResponse> callback) {
        Call<LogInResponse> callBackRes = service.resendOtp(body);
        callBackRes.enqueue(callback);
    }

    /**
     * Offset and limit pass through unchecked, so negative values reach the server as is.
     */
    public void enqueueRequest(int offset, int limit, String languageCode, String page, Callback<AllApplicationApiResponse> callback) {
        Call<AllApplicationApiResponse> call = service.listApplications(offset, limit, languageCode, page);
        call.enqueue(callback);
    }

    public void enqueueRequest2(CategoryPostBody body, Callback<CategoryPostApiResponse> callback) {
        Call<CategoryPostApiResponse> call = service.createCategory(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(EditCategoryBody body, Callback<CategoryPostApiResponse> callback) {
        Call<CategoryPostApiResponse> call = service.updateCategory(body);
        call.enqueue(callback);
    }

    public void enqueueRequest2(TourEditBody body, Callback<TourPostApiResponse> callback) {
        Call<TourPostApiResponse> call = service.updateTour(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(PublishCategoryBody body, Callback<PublishCategoryApiResponse> callBackRes6) {

        Call<PublishCategoryApiResponse> call = service.publishCategory(body);
        call.enqueue(callBackRes6);
    }

    public void enqueueRequest(StepPostBody body, Callback<StepPostApiResponse> callback) {
        Call<StepPostApiResponse> call = service.createStep(body);
        call.enqueue(callback);
    }

    public void enqueueRequest2(StepPostBody body, Callback<StepPostApiResponse> callback) {
        Call<StepPostApiResponse> call = service.updateStep(body);
        call.enqueue(callback);
    }

    public void enqueueRequest2(String body, Callback<CDNSignatureResponse> callback) {
        Call<CDNSignatureResponse> call = service.getCdnSignature(body);
        call.enqueue(callback);
    }

    /**
     * Asynchronous counterpart of executeAccessTokenRequest and ApiClient.fetchToken; all hit the
     * same endpoint.
     */
    public void enqueueRefreshToken(Callback<TokenApiResponse> callback) {
        Call<TokenApiResponse> call = service.getToken();
        call.enqueue(callback);
    }

    public void enqueueRequest2(LogInBody body, Callback<LogInResponse> callBackRes2) {
        Call<LogInResponse> call = service.signIn(body);
        call.enqueue(callBackRes2);
    }

    /**
     * Blocks the calling thread, and on Android the main thread refuses network calls. Returns the
     * response body, or null when the request fails; IOException is logged only when
     * CommonUtil.debugMode is set.
     */
    public TokenApiResponse executeAccessTokenRequest() {
        try {
            return service.getToken().execute().body();
        } catch (IOException e) {
            if (CommonUtil.debugMode)
                Timber.e("Exception caught in getAccessTokenApiInfo %s", e.getMessage());
        }
        return null;
    }

    public ApiService getService() {
        return service;
    }

    public void enqueueRequest(TourDeleteBody value, Callback<TourDeleteApiResponse> callback) {
        Call<TourDeleteApiResponse> verifyCodeCall = service.deleteTour(value);
        verifyCodeCall.enqueue(callback);
    }

    public void enqueueRequest(TourUnlockBody body, Callback<TourUnlockApiResponse> callBack) {
        Call<TourUnlockApiResponse> call = service.unlockTour(body);
        call.enqueue(callBack);
    }

    public void enqueueRequest(TourPostBody tourPostRequest, Callback<TourPostApiResponse> callback) {
        Call<TourPostApiResponse> call = service.createTour(tourPostRequest);
        call.enqueue(callback);
    }

    public void enqueueRequest(TourPublishBody countHolder, Callback<TourPublishApiResponse> callback) {
        Call<TourPublishApiResponse> countCall = service.publishTour(countHolder);
        countCall.enqueue(callback);
    }

    public void enqueueRequest(Base64ImageRequest body, Callback<ImageResponseData> callback) {
        Call<ImageResponseData> call = service.uploadBase64Image(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(StepDeleteBody body, Callback<StepDeleteApiResponse> callback) {
        Call<StepDeleteApiResponse> call = service.deleteStep(body);
        call.enqueue(callback);
    }

    public void enqueueResourceRequest(String path, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.fetchUrl(path);
        call.enqueue(callback);
    }

    public void enqueueDetailRequest(String id, Callback<ForgotPasswordResponse> callback) {
        Call<ForgotPasswordResponse> call = service.resetPassword(id);
        call.enqueue(callback);
    }

    public void enqueueRequest(int offset, int limit, String organizationId, int publishedGuides, int type, String searchText, Callback<CategoryListApiResponse> callback) {
        Call<CategoryListApiResponse> call = service.listCategories(offset, limit, organizationId, publishedGuides, type, searchText);
        call.enqueue(callback);
    }

    public void enqueueRequest(int offset,
                               int limit,
                               String organizationId,
                               String applicationId,
                               String pageId,
                               Callback<TourListApiObject> callback) {
        // The published flag is fixed to "1" for this overload.
        Call<TourListApiObject> call = service.listTours(offset, limit, organizationId, "1", applicationId, pageId);
        call.enqueue(callback);
    }

    public void enqueueRequest(GuideRequestData requestData,
                               Callback<TourListApiObject> callback) {
        // Limit is passed before offset here, the reverse of the other paging overloads.
        Call<TourListApiObject> call = service.listToursFiltered(requestData.getLimit(), requestData.getOffset(), requestData.getOrganization_id(),
                requestData.getApplication_id(), requestData.getCategory_id(), requestData.getSearch_text(),
                requestData.getTour_type(), requestData.getPublished_guides(), requestData.getTour_url(),
                requestData.getApp_name());
        call.enqueue(callback);
    }
    public void enqueueRequest3(String tourId,Callback<TourApiResponse> tourApiResponse){
        Call<TourApiResponse> call = service.getTour(tourId);
        call.enqueue(tourApiResponse);
    }
    public void enqueueRequest4(String tourId,Callback<TourApiResponse> tourApiResponsecheck){
        Call<TourApiResponse> call = service.getTourDetails(tourId);
        call.enqueue(tourApiResponsecheck);
    }
}
