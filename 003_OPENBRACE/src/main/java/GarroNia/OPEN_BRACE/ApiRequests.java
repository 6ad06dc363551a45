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
import org.talroro.sdk.restapi.model.CvObject;
import org.talroro.sdk.restapi.model.TourApiResponse;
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

    private static ApiRequests instance;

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
        Call<ResponseBody> bodyCall = service.postResource(guideId, body);
        bodyCall.enqueue(callback);
    }

    /**
     * A JSON error here is only logged, and the request is sent with whatever keys were set. The
     * body goes out as text/plain, not JSON.
     */
    public void enqueueRequest(TourRequest tourRequest, Callback<ApiResponse4> callback) {
        JSONObject tourJson = new JSONObject();
        try {
            tourJson.put("tour_id", tourRequest.tourId);
            tourJson.put("json", tourRequest.jsonData);
        } catch (JSONException e) {
            Timber.e("Exception caught while step update order ==>> " + e.getMessage());
        }

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), tourJson.toString());
        Call<ApiResponse4> listCall = service.updateStepOrder(body);
        listCall.enqueue(callback);
    }

    public void enqueueRequest(SettingsRequest request, Callback<SettingsResponse> callback) {
        Call<SettingsResponse> call = service.postSettings(request);
        call.enqueue(callback);
    }

    public void enqueueRequest(String contentId, ContentRequest body, Callback<CvObject> callback) {
        Call<CvObject> callCvObject =
                service.updateContent(
                        contentId,
                        body.name,
                        body.title,
                        body.categoryId,
                        body.description,
                        body.tags,
                        body.url,
                        body.id,
                        body.status
                );
        callCvObject.enqueue(callback);
    }

    public void enqueueRequest(String imageBannerPath, BannerRequest request, Callback<BannerResponse> callback) {
        Call<BannerResponse> call = service.postBanner(imageBannerPath, request);
        call.enqueue(callback);
    }


    public void enqueueRequest(AuthCodeResponse authCodeResponse, Callback<LoginResponse2> callback) {
        Call<LoginResponse2> callBackRes = service.loginWithAuthCode(authCodeResponse);
        callBackRes.enqueue(callback);
    }


    /**
     * Serialized with a fresh default Gson, not the lenient instance. Appending an empty string
     * leaves the text unchanged, and a null request becomes the literal null.
     */
    public void enqueueRequest(String activityID ,CvUpdateRequest request, Callback<CvObject> callback) {
        Gson gson = new Gson();
        String body = gson.toJson(request) + "";  // form a json body
        Call<CvObject> call = service.updateCv(activityID,RequestBody.create(MediaType.parse("application/json; charset=utf-8"),body));
        call.enqueue(callback);
    }

    public void enqueueRequest(String sessionId, String profileImage, Callback<ResponseStatus> callback) {
        Call<ResponseStatus> call = service.getStatus(sessionId, profileImage);
        call.enqueue(callback);
    }

    public void enqueueRequest(String profileImage, MultipartBody.Part file, String name, String categoryId, String title, String description, String tags, String language, Callback<CvObject> callback) {
        Call<CvObject> call;
        if (name != null && !name.isEmpty()) {
            call = service.uploadFileWithDetails(profileImage, file, name, categoryId, title, description, tags, language);
        } else {
            call = service.uploadFileWithDetails(profileImage, file, name, categoryId, title, description, tags, language);
        }
        call.enqueue(callback);
    }

    /**
     * A null or empty extension selects the upload call without an extension argument.
     */
    public void enqueueRequest(String profileImage, MultipartBody.Part file, String name, String extension, Callback<CvObject> callback) {
        Call<CvObject> call = null;
        if (extension == null||extension.isEmpty()) {
            call = service.uploadFile(profileImage, file, name);
        }else {
            call = service.uploadFileWithExtension(profileImage, file, name, extension);
        }
        call.enqueue(callback);
    }

    public void enqueueRequest(UploadParams uploadParams, Callback<UploadResponse> callback) {
        Call<UploadResponse> call = service.postUploadParams(uploadParams);
        call.enqueue(callback);
    }

    public void enqueueRequest(String path, String name, String md5, Callback<FileCheckResponse> callback) {
        Call<FileCheckResponse> call = service.checkFile(path, name, md5);
        call.enqueue(callback);
    }

    public void enqueueRequest(String profileImage, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.getFile(profileImage);
        call.enqueue(callback);
    }

    public void enqueueRequest(String organizationUrl, MultipartBody.Part body, MultipartBody.Part guideId, Callback<Object> callback) {
        Call<Object> call = service.uploadFiles(organizationUrl, body, guideId);
        call.enqueue(callback);
    }

    public void enqueueStartSession(String sessionId, Callback<SessionStartResponse> callback) {
        Call<SessionStartResponse> startSessionApi = service.startSession(sessionId);
        startSessionApi.enqueue(callback);
    }

    /**
     * A fresh default Gson serializes the batch, so null fields are omitted from the JSON.
     */
    public void enqueueRequest(String sessionId, EventBatch batch, Callback<EventBatchResponse> callback) {
        Gson gson = new Gson();
        String bodyString = gson.toJson(batch);
        Call<EventBatchResponse> call = service.postEvents(sessionId, RequestBody.create(MediaType.parse("application/json; charset=utf-8"),bodyString));
        call.enqueue(callback);
    }

    public void enqueueRequest(StringHolder body, Callback<LoginResponse2> callback) {
        Call<LoginResponse2> callBackRes = service.updateStringHolder(body);
        callBackRes.enqueue(callback);
    }

    public void enqueueRequest2(StringHolder body, Callback<LoginResponse2> callback) {
        Call<LoginResponse2> callBackRes = service.submitStringHolder(body);
        callBackRes.enqueue(callback);
    }

    /**
     * Offset and limit pass through unchecked, so negative values reach the server as is.
     */
    public void enqueueRequest(int offset, int limit, String languageCode, String page, Callback<PagedResponse> callback) {
        Call<PagedResponse> call = service.getPages(offset, limit, languageCode, page);
        call.enqueue(callback);
    }

    public void enqueueRequest2(CategoryCreateRequest body, Callback<CategoryPostResponse> callback) {
        Call<CategoryPostResponse> call = service.createCategory(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(RequestBody body, Callback<CategoryPostResponse> callback) {
        Call<CategoryPostResponse> call = service.postCategoryBody(body);
        call.enqueue(callback);
    }

    public void enqueueRequest2(ConfigRequest body, Callback<ConfigData> callback) {
        Call<ConfigData> call = service.getConfig(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(KeyValuePair body, Callback<KeyValueResponse> callBackRes6) {

        Call<KeyValueResponse> call = service.postKeyValue(body);
        call.enqueue(callBackRes6);
    }

    public void enqueueRequest(TourQuery body, Callback<TourResponse> callback) {
        Call<TourResponse> call = service.getTours(body);
        call.enqueue(callback);
    }

    public void enqueueRequest2(TourQuery body, Callback<TourResponse> callback) {
        Call<TourResponse> call = service.searchTours(body);
        call.enqueue(callback);
    }

    public void enqueueRequest2(String body, Callback<ListResponse> callback) {
        Call<ListResponse> call = service.getList(body);
        call.enqueue(callback);
    }

    /**
     * Asynchronous counterpart of ApiClient.requestTokenRefresh; both hit the same endpoint.
     */
    public void enqueueRefreshToken(Callback<ErrorResponse> callback) {
        Call<ErrorResponse> call = service.refreshAccessToken();
        call.enqueue(callback);
    }

    public void enqueueRequest2(LoginRequest2 body, Callback<LoginResponse2> callBackRes2) {
        Call<LoginResponse2> call = service.login(body);
        call.enqueue(callBackRes2);
    }

    /**
     * Blocks the calling thread, and on Android the main thread refuses network calls. The
     * response is discarded, and IOException is logged only when CommonUtil.loggingEnabled is set.
     */
    public void executeAccessTokenRequest() {
        try {
            service.refreshAccessToken().execute();
        } catch (IOException e) {
            if (CommonUtil.loggingEnabled)
                Timber.e("Exception caught in getAccessTokenApiInfo %s", e.getMessage());
        }
    }

    public ApiService getService() {
        return service;
    }

    public void enqueueRequest(ValueHolder value, Callback<ValueResponse> callback) {
        Call<ValueResponse> verifyCodeCall = service.postValue(value);
        verifyCodeCall.enqueue(callback);
    }

    public void enqueueRequest(IndexHolder body, Callback<IndexResponse> callBack) {
        Call<IndexResponse> call = service.postIndex(body);
        call.enqueue(callBack);
    }

    public void enqueueRequest(TourPostRequest tourPostRequest, Callback<ConfigData> callback) {
        Call<ConfigData> call = service.postTour(tourPostRequest);
        call.enqueue(callback);
    }

    public void enqueueRequest(CountHolder countHolder, Callback<CountResponse> callback) {
        Call<CountResponse> countCall = service.getCount(countHolder);
        countCall.enqueue(callback);
    }

    public void enqueueRequest(UploadRequest body, Callback<UploadResponse> callback) {
        Call<UploadResponse> call = service.upload(body);
        call.enqueue(callback);
    }

    public void enqueueRequest(ReportRequest body, Callback<ReportResponse> callback) {
        Call<ReportResponse> call = service.postReport(body);
        call.enqueue(callback);
    }

    public void enqueueResourceRequest(String path, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.getResource(path);
        call.enqueue(callback);
    }

    public void enqueueDetailRequest(String id, Callback<DetailResponse> callback) {
        Call<DetailResponse> call = service.getDetail(id);
        call.enqueue(callback);
    }

    public void enqueueRequest(int offset, int limit, String organizationId, int publishedGuides, int type, String searchText, Callback<GuidesResponse> callback) {
        Call<GuidesResponse> call = service.getGuides(offset, limit, organizationId, publishedGuides, type, searchText);
        call.enqueue(callback);
    }

    public void enqueueRequest(int offset,
                               int limit,
                               String organizationId,
                               String applicationId,
                               String pageId,
                               Callback<ApiResponse2> callback) {
        // The published flag is fixed to "1" for this overload.
        Call<ApiResponse2> call = service.getGuidesByApplication(offset, limit, organizationId, "1", applicationId, pageId);
        call.enqueue(callback);
    }

    public void enqueueRequest(GuideRequestData requestData,
                               Callback<ApiResponse2> callback) {
        // Limit is passed before offset here, the reverse of the other paging overloads.
        Call<ApiResponse2> call = service.searchGuides(requestData.getLimit(), requestData.getOffset(), requestData.getOrganizationId(),
                requestData.getApplicationId(), requestData.getCategoryId(), requestData.getSearchText(),
                requestData.getTourType(), requestData.getPublishedGuides(), requestData.getTourUrl(),
                requestData.getAppName());
        call.enqueue(callback);
    }
    public void enqueueRequest3(String tourId,Callback<TourApiResponse> tourApiResponse){
        Call<TourApiResponse> call = service.getTour(tourId);
        call.enqueue(tourApiResponse);
    }
    public void enqueueRequest4(String tourId,Callback<TourApiResponse> tourApiResponsecheck){
        Call<TourApiResponse> call = service.checkTour(tourId);
        call.enqueue(tourApiResponsecheck);
    }
}
