package org.talroro.sdk.restapi.api;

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
import GarroNia.OPEN_BRACE.ApiService;

import org.talroro.sdk.restapi.model.CvObject;
import org.talroro.sdk.restapi.model.ImageResponseData;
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

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This is a class to handle all the REST APIs and assign the callback to those APIs
 */

public class IPSDKServices {

    //IPSDKServices Instance
    public static volatile IPSDKServices sIPSDKServices = null;

    //Gson instance
    public Gson gson = new GsonBuilder().setLenient().create();

    //RestApi Endpoint
    public String mApiBaseUrl;

    //OkHttpClient instance
    public OkHttpClient mClient;

    //ApiService instance
    public ApiService mIPSDKAPI;


    /**
     * Method to get IPSDKServices object
     *
     * @return IPSDKServices object
     */
    public static IPSDKServices getInstance() {
        // Lazily created. A new instance has no endpoint, client or API yet, so setEndpoint,
        // setHttpClient and initRestAPI must run before any request method.
        if (sIPSDKServices == null) {
            synchronized (IPSDKServices.class) {
                // Checked again under the lock so two threads that both pass the first check still
                // create only one instance.
                if (sIPSDKServices == null) {
                    sIPSDKServices = new IPSDKServices();
                }
            }
        }
        return sIPSDKServices;
    }


    /**
     * Method to set API endpoint
     * @param endpoint RestAPI endpoint
     */
    public void setEndpoint(String endpoint) {
        // Read only by initRestAPI; a later change has no effect until initRestAPI runs again.
        this.mApiBaseUrl = endpoint;
    }

    /**
     * Builds the API from the current endpoint and client. Retrofit rejects a null base URL, a
     * null client, and a base URL whose path does not end in "/". Responses go through the lenient
     * Gson, so slightly malformed JSON is still accepted.
     */
    public void initRestAPI() {
        // create object for Retrofit class and specifying the base url
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(mClient)
                .build();

        // specifying the class that contains the service methods
        mIPSDKAPI = retrofit.create(ApiService.class);
    }

    /**
     * Method to set HTTP client
     * @param httpClient HTTP client
     */
    public void setHttpClient(OkHttpClient httpClient) {
        // Like the endpoint, this takes effect only at the next initRestAPI.
        this.mClient = httpClient;
    }

    /**
     * Method to handle User login api only
     *
     * @param bodyRequest object of LogInBody
     */

    public void loginUser(LogInBody bodyRequest, Callback<LogInResponse> callback) {
        // Asynchronous: on Android, Retrofit delivers the callback on the main thread. This and
        // every other request method throws NullPointerException if initRestAPI has not run.
        mIPSDKAPI.signIn(bodyRequest).enqueue(callback);
    }

    /**
     * Takes the same body type as loginUser but goes to the JWT login call.
     */
    public void getLoginByJWT(LogInBody bodyRequest, Callback<LogInResponse> callback) {
        mIPSDKAPI.signInWithKeyServices(bodyRequest).enqueue(callback);
    }

    /**
     * Method to handle Tour List API call
     *
     * @param limit          Page size
     * @param offset         Start index of the page
     * @param organizationId Organization id
     * @param searchText     Search text
     * @param tourType       Tour type
     * @param callback       Callback instance
     */

    public void getAllTourList(final int limit, final int offset, final String organizationId, final String searchText, final String tourType, final Callback<TourListApiObject> callback) {
        // The fourth query argument is always the string "1"; callers cannot set it.
        mIPSDKAPI.listTours(limit, offset, organizationId, "1", searchText, tourType).enqueue(callback);

    }

    /**
     * Method to handle Tour detail API call
     *
     * @param tourId   Tour id value
     * @param callback Callback instance
     */

    public void getTourDetailInfo(final String tourId, final Callback<TourApiResponse> callback) {
        mIPSDKAPI.getTourDetails(tourId).enqueue(callback);
    }

    /**
     * Method to handle template coordinate api call
     *
     * @param url
     * @param sourceImageFile
     * @param templateImageFile
     * @param callback       Callback instance
     */

    public void getTemplateCoordinate(final String url, final MultipartBody.Part sourceImageFile, final MultipartBody.Part templateImageFile, final Callback<Object> callback) {
        mIPSDKAPI.uploadMultipart(url, sourceImageFile, templateImageFile).enqueue(callback);
    }


    public void getCoordinateByStepId(final String url, final MultipartBody.Part sourceImageFile, final String stepId, final String sourceToken, final Callback<CvObject> callback){
        // A null or empty sourceToken selects the overload without a token, so no empty token is sent.
        if(sourceToken != null && !sourceToken.isEmpty()){
           mIPSDKAPI.uploadCvImageWithToken(url,sourceImageFile,stepId,sourceToken).enqueue(callback);
        } else {
            mIPSDKAPI.uploadCvImage(url,sourceImageFile,stepId).enqueue(callback);
        }
    }

    /**
     * sourceToken is forwarded as given, including null or empty values.
     */
    public void getCoordinateMatchTemplate(final String url, final MultipartBody.Part sourceImageFile, final String sourceToken, final String areaX, final String areaY, final String areaW, final String areaH, final String creationImageFile, final Callback<CvObject> callback){
        if(sourceToken != null && !sourceToken.isEmpty()) {
              mIPSDKAPI.uploadCvArea(url,sourceImageFile,sourceToken,areaX, areaY, areaW,areaH, creationImageFile).enqueue(callback);
        }else{
            mIPSDKAPI.uploadCvArea(url,sourceImageFile,sourceToken,areaX, areaY, areaW,areaH, creationImageFile).enqueue(callback);
        }
    }

    /**
     * request must not be null; its fields are read directly.
     */
    public void cvCoordinateMatchTemplate(final String url, final GetMultipartPlayBackConfidanceRequest request, final Callback<CvObject> callback){

        if( request.token != null && !request.token.isEmpty()){
            mIPSDKAPI.uploadCvFeatures(url,request.googleApi, request.featureThreshold,request.playbackfile, request.templateimgPath,request.templateimgPathWithPadding, request.creationScreenWidth,request.filemultipart, request.token).enqueue(callback);
        }else{
            mIPSDKAPI.uploadCvFeatures(url,request.googleApi, request.featureThreshold,request.playbackfile, request.templateimgPath,request.templateimgPathWithPadding, request.creationScreenWidth,request.filemultipart, request.token).enqueue(callback);
        }

    }

    /**
     * Sends the request as a JSON body. Plain Gson leaves out null fields, so only the fields that
     * were set reach the server, plus base64img and googleApi, which default to "1".
     */
    public void cvCoordinateMatchTemplate(final String url, final GetPlayBackConfidanceRequest request, final Callback<CvObject> callback){

        Gson gson = new Gson();
        String str = gson.toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        mIPSDKAPI.postCvRequest(url,body).enqueue(callback);

    }

    public void getPostTourDetail(final TourPostBody bodyRequest, final Callback<TourPostApiResponse> callback) {
        mIPSDKAPI.createTour(bodyRequest).enqueue(callback);
    }

    public void getPostStepDetail(final StepPostBody bodyRequest, final Callback<StepPostApiResponse> callback) {
        mIPSDKAPI.createStep(bodyRequest).enqueue(callback);
    }

    public void getAccessTokenApiInfo(final Callback<TokenApiResponse> callback) {
        mIPSDKAPI.getToken().enqueue(callback);
    }

    /**
     * Blocking variant: it runs on the calling thread and discards the response. An IOException is
     * printed and swallowed. Android rejects network calls on the main thread with a runtime
     * exception, which is not caught here.
     */
    public void getAccessTokenApiInfo(){
        try {
            mIPSDKAPI.getToken().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * Method to get the REST API object
     *
     * @return ApiService object
     */
    public ApiService getGuidemeAPI() {
        // Null until initRestAPI has run.
        return mIPSDKAPI;
    }

    /**
     * Method to handle step image upload details
     *
     * @param requestBody request body
     * @param callback    Callback instance
     */
    public void postImageUploadInfo(final RequestBody requestBody, final Callback<ImageResponseData> callback) {
        mIPSDKAPI.uploadImage(requestBody).enqueue(callback);
    }

    public void getTourUnlockDetail(TourUnlockBody bodyRequest, final Callback<TourUnlockApiResponse> callback) {
        mIPSDKAPI.unlockTour(bodyRequest).enqueue(callback);
    }

    public void getDeleteTourDetail(TourDeleteBody bodyRequest, final Callback<TourDeleteApiResponse> callback) {
        mIPSDKAPI.deleteTour(bodyRequest).enqueue(callback);
    }

    public void getDeleteStepDetail(StepDeleteBody bodyId, final Callback<StepDeleteApiResponse> callback) {
        mIPSDKAPI.deleteStep(bodyId).enqueue(callback);
    }

    public void getTourPublishDetail(TourPublishBody bodyRequest, final Callback<TourPublishApiResponse> callback) {
        mIPSDKAPI.publishTour(bodyRequest).enqueue(callback);
    }

    public void getTourEditDetail(TourEditBody bodyRequest, final Callback<TourPostApiResponse> callback) {
        mIPSDKAPI.updateTour(bodyRequest).enqueue(callback);
    }

    /**
     * Method meant to add an Interceptor to the HTTP client; it only logs an error when no client is set
     *
     * @param interceptor interceptor object
     */
    public void addInterceptor(Interceptor interceptor) {
        if (mClient != null) {

        } else {
            Log.e("Error", "Please initialize HTTP client first!");
        }

    }

    /**
     * imagePath is passed unchanged. The result is the raw body, not parsed by Gson.
     */
    public void getImage(String imagePath, final Callback<ResponseBody> callback) {
        mIPSDKAPI.downloadUrl(imagePath).enqueue(callback);
    }
}
