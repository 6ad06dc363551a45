/*
 * Wraps a Retrofit ApiService behind one lazily created, process-wide instance, and turns typed
 * request objects, strings and multipart parts into asynchronous Calls. Setup has to happen in
 * order: setBaseUrl and setHttpClient feed buildService, which builds Retrofit with the lenient
 * Gson converter and stores the generated service that every request method uses. Most methods
 * forward their arguments to a single service method and enqueue the Call with the caller's
 * callback. A few first build the body themselves, with org.json or a fresh Gson.
 * executeAccessTokenRequest is the only blocking call, and it returns the parsed token or null.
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

    /**
     * Null until buildService runs. getService hands out this same object, so a caller that keeps
     * it still holds the old service after a rebuild.
     */
    private ApiService service;

    /**
     * volatile makes a thread that reads a non-null value here also see the fully constructed
     * object, which the unlocked first check in getInstance depends on.
     */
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
        // Skips the lock on every call once the instance exists.
        if (instance == null) {
            synchronized (ApiRequests.class) {
                // Checked again under the lock so that two threads which both saw null in the
                // first check do not each create an instance.
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }

        return instance;
    }

    /**
     * Only stored here. buildService reads it, so a change after the build has no effect until
     * buildService is called again.
     */
    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
    }

    /**
     * Retrofit's builder rejects a null client, so this must run before buildService. Swapping the
     * client later only affects requests made after the next buildService.
     */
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
        // baseUrl and httpClient are read at this moment, so both setters must already have run.
        // Responses for every method are parsed by the lenient gson field through the converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        // Retrofit generates the implementation from the ApiService interface, and each method on
        // it returns a new Call for each invocation.
        service = retrofit.create(ApiService.class);
    }

    /**
     * Overloads are chosen by argument types, so a null literal for a typed middle argument is
     * ambiguous at compile time. Each call is asynchronous, and Retrofit delivers callbacks on the
     * Android main thread.
     */
    public void enqueueRequest(String guideId, RequestBody body, Callback<ResponseBody> callback) {
        Call<ResponseBody> bodyCall = service.putToUrl(guideId, body);
        // A Retrofit Call can be executed only once. Every invocation here creates a fresh Call,
        // so calling the method again is fine, but a callback that retries has to clone the Call
        // it was given.
        bodyCall.enqueue(callback);
    }

    /**
     * A JSON error here is only logged, and the request is sent with whatever keys were set. The
     * body goes out as text/plain, not JSON.
     */
    public void enqueueRequest(TourRequest tourRequest, Callback<StepUpdateOrderApiResponse> callback) {
        // Android's JSONObject drops a key when put is given a null value. A null tourId therefore
        // produces a body with no tour_id key at all, not one holding JSON null.
        JSONObject tourJson = new JSONObject();
        try {
            tourJson.put("tour_id", tourRequest.tourId);
            tourJson.put("json", tourRequest.jsonData);
        } catch (JSONException e) {
            // Logged at error level whether or not CommonUtil.debugMode is set, unlike the
            // IOException in executeAccessTokenRequest.
            Timber.e("Exception caught while step update order ==>> " + e.getMessage());
        }

        // With no charset in the media type, OkHttp encodes the text as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), tourJson.toString());
        Call<StepUpdateOrderApiResponse> listCall = service.updateStepOrder(body);
        listCall.enqueue(callback);
    }

    public void enqueueRequest(DeleteCategoryBody request, Callback<DeleteCategoryApiResponse> callback) {
        Call<DeleteCategoryApiResponse> call = service.deleteCategory(request);
        call.enqueue(callback);
    }

    public void enqueueRequest(String contentId, GetMultipartPlayBackConfidanceRequest body, Callback<CvObject> callback) {
        // The fields go in by position, so their order has to match the uploadCvFeatures
        // parameters. A null body throws NullPointerException here, before any request is made.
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

    public void enqueueRequest(String url, ClientSecretBody request, Callback<ClientSecretApiResponse> callback) {
        Call<ClientSecretApiResponse> call = service.requestClientSecret(url, request);
        call.enqueue(callback);
    }


    public void enqueueRequest(LogInBody body, Callback<LogInResponse> callback) {
        Call<LogInResponse> call = service.signInWithKeyServices(body);
        call.enqueue(callback);
    }


    /**
     * Serialized with a fresh default Gson, not the lenient instance. Appending an empty string
     * leaves the text unchanged, and a null request becomes the literal null.
     */
    public void enqueueRequest(String url ,GetPlayBackConfidanceRequest request, Callback<CvObject> callback) {
        Gson gson = new Gson();
        String body = gson.toJson(request) + "";  // form a json body
        // Sent as application/json with an explicit UTF-8 charset, whereas the step-order overload
        // sends its JSON as text/plain.
        Call<CvObject> call = service.postCvRequest(url,RequestBody.create(MediaType.parse("application/json; charset=utf-8"),body));
        call.enqueue(callback);
    }

    public void enqueueRequest(String audioText, String language, Callback<AudioFileApiResponse> callback) {
        Call<AudioFileApiResponse> call = service.getAudioFile(audioText, language);
        call.enqueue(callback);
    }

    public void enqueueRequest(String url, MultipartBody.Part file, String sourceToken, String areaX, String areaY, String areaW, String areaH, String creationImage, Callback<CvObject> callback) {
        Call<CvObject> call;
        if (sourceToken != null && !sourceToken.isEmpty()) {
            call = service.uploadCvArea(url, file, sourceToken, areaX, areaY, areaW, areaH, creationImage);
        } else {
            call = service.uploadCvArea(url, file, sourceToken, areaX, areaY, areaW, areaH, creationImage);
        }
        call.enqueue(callback);
    }

    /**
     * A null or empty sourceToken selects the upload call without a sourceToken argument.
     */
    public void enqueueRequest(String url, MultipartBody.Part file, String stepId, String sourceToken, Callback<CvObject> callback) {
        Call<CvObject> call = null;
        // The null test comes first, so the short-circuiting OR never calls isEmpty on a null
        // token.
        if (sourceToken == null||sourceToken.isEmpty()) {
            call = service.uploadCvImage(url, file, stepId);
        }else {
            call = service.uploadCvImageWithToken(url, file, stepId, sourceToken);
        }
        call.enqueue(callback);
    }

    public void enqueueRequest(RequestBody image, Callback<ImageResponseData> callback) {
        // The caller builds the RequestBody, so its media type and content decide how the upload
        // is read. Nothing is wrapped or converted here.
        Call<ImageResponseData> call = service.uploadImage(image);
        call.enqueue(callback);
    }

    public void enqueueRequest(String fileType, String mime, String organizationId, Callback<VideoPathInfoResponse> callback) {
        Call<VideoPathInfoResponse> call = service.getUploadUrl(fileType, mime, organizationId);
        call.enqueue(callback);
    }

    public void enqueueRequest(String url, Callback<ResponseBody> callback) {
        // The callback receives a raw ResponseBody, which has to be closed or fully read to
        // release the underlying connection.
        Call<ResponseBody> call = service.downloadUrl(url);
        call.enqueue(callback);
    }

    public void enqueueRequest(String url, MultipartBody.Part body, MultipartBody.Part guideId, Callback<Object> callback) {
        // With Object as the response type, Gson yields generic values instead of a model class. A
        // JSON object arrives as a map, an array as a list, and a number as a Double.
        Call<Object> call = service.uploadMultipart(url, body, guideId);
        call.enqueue(callback);
    }

    public void enqueueRegisterClient(String url, Callback<RegisterClientApiResponse> callback) {
        Call<RegisterClientApiResponse> call = service.registerClient(url);
        call.enqueue(callback);
    }

    /**
     * A fresh default Gson serializes the batch, so null fields are omitted from the JSON.
     */
    public void enqueueRequest(String url, EventBatch batch, Callback<PushClientApiResponse> callback) {
        Gson gson = new Gson();
        String bodyString = gson.toJson(batch);
        Call<PushClientApiResponse> call = service.pushClient(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"),bodyString));
        call.enqueue(callback);
    }

    public void enqueueRequest(LogInOtpVerifyBody body, Callback<LogInResponse> callback) {
        Call<LogInResponse> call = service.verifyOtp(body);
        call.enqueue(callback);
    }

    /**
     * A separate name is needed because LogInResendOtpVerifyBody and LogInOtpVerifyBody share the
     * LogInResponse callback type. Login, OTP verification and resend can all be handled by one
     * callback type.
     */
    public void enqueueResendOtp(LogInResendOtpVerifyBody body, Callback<LogInResponse> callback) {
        Call<LogInResponse> call = service.resendOtp(body);
        call.enqueue(callback);
    }

    /**
     * Offset and limit pass through unchecked, so negative values reach the server as is.
     */
    public void enqueueRequest(int offset, int limit, String organizationId, String type, Callback<AllApplicationApiResponse> callback) {
        Call<AllApplicationApiResponse> call = service.listApplications(offset, limit, organizationId, type);
        call.enqueue(callback);
    }

    public void enqueueCreateCategory(CategoryPostBody body, Callback<CategoryPostApiResponse> callback) {
        Call<CategoryPostApiResponse> call = service.createCategory(body);
        call.enqueue(callback);
    }

    /**
     * Category creation goes through enqueueCreateCategory, while this overload sends
     * EditCategoryBody to updateCategory. Both deliver a CategoryPostApiResponse.
     */
    public void enqueueRequest(EditCategoryBody body, Callback<CategoryPostApiResponse> callback) {
        Call<CategoryPostApiResponse> call = service.updateCategory(body);
        call.enqueue(callback);
    }

    /**
     * Named separately from the TourPostBody overload so a call site makes clear whether it
     * updates or creates a tour. Both return TourPostApiResponse.
     */
    public void enqueueUpdateTour(TourEditBody body, Callback<TourPostApiResponse> callback) {
        Call<TourPostApiResponse> call = service.updateTour(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(PublishCategoryBody body, Callback<PublishCategoryApiResponse> callback) {

        Call<PublishCategoryApiResponse> call = service.publishCategory(body);
        call.enqueue(callback);
    }

    /**
     * The create and update calls for steps take the same StepPostBody and callback type, and Java
     * cannot tell two overloads apart on that. Creation uses this enqueueRequest overload and
     * updating goes through enqueueUpdateStep.
     */
    public void enqueueRequest(StepPostBody body, Callback<StepPostApiResponse> callback) {
        Call<StepPostApiResponse> call = service.createStep(body);
        call.enqueue(callback);
    }

    public void enqueueUpdateStep(StepPostBody body, Callback<StepPostApiResponse> callback) {
        Call<StepPostApiResponse> call = service.updateStep(body);
        call.enqueue(callback);
    }

    public void enqueueCdnSignature(String organizationId, Callback<CDNSignatureResponse> callback) {
        // organizationId is forwarded unchecked, and the signature arrives only through the
        // callback.
        Call<CDNSignatureResponse> call = service.getCdnSignature(organizationId);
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

    /**
     * Takes the same LogInBody as the enqueueRequest overload that calls signInWithKeyServices, so
     * it needs its own name to reach signIn instead.
     */
    public void enqueueSignIn(LogInBody body, Callback<LogInResponse> callback) {
        Call<LogInResponse> call = service.signIn(body);
        call.enqueue(callback);
    }

    /**
     * Blocks the calling thread, and on Android the main thread refuses network calls. Returns the
     * response body, or null when the request fails; IOException is logged only when
     * CommonUtil.debugMode is set.
     */
    public TokenApiResponse executeAccessTokenRequest() {
        try {
            // execute runs on the calling thread. Retrofit's body() is null for a non-2xx
            // response, so a 401 also yields null, just as an IOException does.
            return service.getToken().execute().body();
        } catch (IOException e) {
            if (CommonUtil.debugMode)
                Timber.e("Exception caught in getAccessTokenApiInfo %s", e.getMessage());
        }
        return null;
    }

    /**
     * Returns null before buildService. Callers using it directly skip these wrappers and build
     * and enqueue or execute Calls themselves.
     */
    public ApiService getService() {
        return service;
    }

    public void enqueueRequest(TourDeleteBody body, Callback<TourDeleteApiResponse> callback) {
        Call<TourDeleteApiResponse> call = service.deleteTour(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(TourUnlockBody body, Callback<TourUnlockApiResponse> callBack) {
        // The parameter is named callBack here, but it is used exactly like the callback in the
        // other overloads.
        Call<TourUnlockApiResponse> call = service.unlockTour(body);
        call.enqueue(callBack);
    }

    public void enqueueRequest(TourPostBody tourPostRequest, Callback<TourPostApiResponse> callback) {
        Call<TourPostApiResponse> call = service.createTour(tourPostRequest);
        call.enqueue(callback);
    }

    public void enqueueRequest(TourPublishBody body, Callback<TourPublishApiResponse> callback) {
        Call<TourPublishApiResponse> call = service.publishTour(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(Base64ImageRequest body, Callback<ImageResponseData> callback) {
        // Same response type as the RequestBody image overload. Overload choice rests only on
        // whether a Base64ImageRequest or a raw RequestBody is passed.
        Call<ImageResponseData> call = service.uploadBase64Image(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(StepDeleteBody body, Callback<StepDeleteApiResponse> callback) {
        Call<StepDeleteApiResponse> call = service.deleteStep(body);
        call.enqueue(callback);
    }

    public void enqueueResourceRequest(String path, Callback<ResponseBody> callback) {
        // The path goes to fetchUrl unchanged, and the raw ResponseBody must be closed by the
        // callback, as with downloadUrl.
        Call<ResponseBody> call = service.fetchUrl(path);
        call.enqueue(callback);
    }

    public void enqueueResetPassword(String email, Callback<ForgotPasswordResponse> callback) {
        // The email is not validated here, so an empty or malformed address still reaches the
        // server.
        Call<ForgotPasswordResponse> call = service.resetPassword(email);
        call.enqueue(callback);
    }

    public void enqueueRequest(int offset, int limit, String organizationId, int publishedGuides, int type, String searchText, Callback<CategoryListApiResponse> callback) {
        // Seven parameters keep this apart from the five-parameter application listing, even
        // though both start with offset, limit and organizationId. publishedGuides and type are
        // ints here, while the application listing takes type as a String.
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
    public void enqueueTour(String tourId,Callback<TourApiResponse> callback){
        // Shares TourApiResponse with enqueueTourDetails but calls getTour. The endpoint each one
        // reaches is decided by the ApiService declaration, not here.
        Call<TourApiResponse> call = service.getTour(tourId);
        call.enqueue(callback);
    }
    public void enqueueTourDetails(String tourId,Callback<TourApiResponse> callback){
        Call<TourApiResponse> call = service.getTourDetails(tourId);
        call.enqueue(callback);
    }
}
