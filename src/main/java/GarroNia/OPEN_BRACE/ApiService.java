/*
 * Declares the Retrofit endpoints of the tour service: sign-in and one-time codes, categories,
 * applications, tours, steps, file uploads, and calls whose whole URL comes from the caller. Each
 * method only describes a request and returns an unexecuted Call, so nothing is sent until the
 * caller runs execute or enqueue on it. Fixed paths resolve against the base URL the service is
 * built with, while @Url parameters replace it. No headers are declared here; in ApiClient they
 * are added by an interceptor on the HTTP client.
 */
package GarroNia.OPEN_BRACE;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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
import org.talroro.sdk.restapi.model.ImageResponseData;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInOtpVerifyBody;
import org.talroro.sdk.restapi.model.LogInResendOtpVerifyBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.PublishCategoryApiResponse;
import org.talroro.sdk.restapi.model.PublishCategoryBody;
import org.talroro.sdk.restapi.model.PushClientApiResponse;
import org.talroro.sdk.restapi.model.SSOLoginBody;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    // auth

    @POST("v3/user/signin")
    Call<LogInResponse> signIn(@Body LogInBody userCredentials);

    /**
     * Written without a leading slash, like the plain sign-in path, so it is appended to the base
     * URL's path. With ApiClient's base URL, which has no path, this gives the same address as the
     * slashed paths below.
     */
    @POST("v3/user/keyservices/signin")
    Call<LogInResponse> signInWithKeyServices(@Body LogInBody userCredentials);

    @POST("v3/user/signin/edcast")
    Call<LogInResponse> signInSso(@Body SSOLoginBody body);

    /**
     * Retrofit leaves out a query whose String value is null, but the int values are always sent,
     * so limit 20 and offset 40 always add limit=20&offset=40 to the URL.
     */
    @GET("/v3/category/list")
    Call<CategoryListApiResponse> listCategories(
            @Query("application_id") int applicationId,
            @Query("parent_id") int parentId,
            @Query("is_publish") String isPublish,
            @Query("limit") int pageSize,
            @Query("offset") int offset,
            @Query("type") String type
    );

    @GET("/v3/tour/list")
    Call<TourListApiObject> listTours(
            @Query("limit") int pageSize,
            @Query("offset") int offset,
            @Query("organization_id") String organizationId,
            @Query("published_guides") String publishedGuides,
            @Query("search_text") String searchText,
            @Query("tour_type") String tourType
    );

    /**
     * Same path as listTours with more filters. A null String filter is dropped from the query
     * string, so one method serves filtered and unfiltered reads.
     */
    @GET("/v3/tour/list")
    Call<TourListApiObject> listToursFiltered(
            @Query("limit") int pageSize,
            @Query("offset") int offset,
            @Query("organization_id") String organizationId,
            @Query("application_id") String applicationId,
            @Query("category_id") String categoryId,
            @Query("search_text") String searchText,
            @Query("tour_type") String tourType,
            @Query("published_guides") String publishedGuides,
            @Query("tour_url") String tour_url,
            @Query("app_name") String app_name
    );

    @GET("/v3/application/list")
    Call<AllApplicationApiResponse> listApplications(
            @Query("limit") int pageSize,
            @Query("offset") int offset,
            @Query("organization_id") String organizationId,
            @Query("type") String type
    );

    @GET("/v3/tour")
    Call<TourApiResponse> getTour(
            @Query("tour_id") String tourId
    );

    /**
     * Builds the same GET with the same tour_id query as getTour, so the two requests cannot be
     * told apart by the server.
     */
    @GET("/v3/tour")
    Call<TourApiResponse> getTourDetails(
            @Query("tour_id") String tourId
    );

    @POST("/v3/tour")
    Call<TourPostApiResponse> createTour(@Body TourPostBody tourPostBody);

    @POST("/v3/step")
    Call<StepPostApiResponse> createStep(@Body StepPostBody stepPostBody);

    @PUT("/v3/step")
    Call<StepPostApiResponse> updateStep(@Body StepPostBody stepPostBody);

    @POST("/v3/category")
    Call<CategoryPostApiResponse> createCategory(@Body CategoryPostBody categoryPostBody);

    /**
     * Sends no body or query, so whatever identifies the session to renew has to travel in
     * headers, such as those ApiClient's interceptor adds.
     */
    @GET("/v3/user/token")
    Call<TokenApiResponse> getToken();

    @PUT("/v3/category/publish")
    Call<PublishCategoryApiResponse> publishCategory(@Body PublishCategoryBody publishCategoryBody);

    @PUT("/v3/category")
    Call<CategoryPostApiResponse> updateCategory(@Body EditCategoryBody editCategoryBody);

    @HTTP(method = "DELETE", path = "/v3/category", hasBody = true)
    Call<DeleteCategoryApiResponse> deleteCategory(@Body DeleteCategoryBody deleteCategoryBody);

    // Multipart image

    @Multipart
    @POST("/v3/file/image")
    Call<ImageResponseData> uploadImage(@Part("image\"; filename=\"myfile.jpg\" ") RequestBody file);

    @POST("/v3/tour/unlock")
    Call<TourUnlockApiResponse> unlockTour(@Body TourUnlockBody unlockTourBody);

    // delete tour
    @HTTP(method = "DELETE", path = "/v3/tour", hasBody = true)
    Call<TourDeleteApiResponse> deleteTour(@Body TourDeleteBody deleteTourBody);
    //v3/step

    @HTTP(method = "DELETE", path = "/v3/step", hasBody = true)
    Call<StepDeleteApiResponse> deleteStep(@Body StepDeleteBody deleteStepBody);

    //v3/step/updateorder

    @POST("/v3/step/updateorder")
    Call<StepUpdateOrderApiResponse> updateStepOrder(@Body RequestBody bodyJson);


    /**
     * The text goes into the URL as an encoded query value rather than into a body, so a long text
     * makes a long URL.
     */
    @GET("/v3/file/audio")
    Call<AudioFileApiResponse> getAudioFile(
            @Query("audio_text") String audioText,
            @Query("language") String language
    );

    //v3/tour/publish

    @POST("/v3/tour/publish")
    Call<TourPublishApiResponse> publishTour(@Body TourPublishBody bodyModel);

    @PUT("/v3/tour")
    Call<TourPostApiResponse> updateTour(@Body TourEditBody updateTourBody);

    @GET
    Call<ResponseBody> downloadUrl(@Url String urlString);

    /**
     * The annotations give no part names, because a MultipartBody.Part carries its own name and
     * headers. Object lets the converter return whatever shape the JSON has.
     */
    @Multipart
    @POST
    Call<Object> uploadMultipart(@Url String urlString, @Part MultipartBody.Part body1, @Part MultipartBody.Part body2);

    @Multipart
    @POST
    Call<CvObject> uploadCvImage(@Url String url, @Part MultipartBody.Part body, @Query("stepId") String stepId);

    @Multipart
    @POST
    Call<CvObject> uploadCvImageWithToken(@Url String url, @Part MultipartBody.Part body, @Query("stepId") String stepId, @Query("sourceToken") String sourceToken);

    /**
     * The query values go into the URL, while the part goes into the multipart body.
     */
    @Multipart
    @POST
    Call<CvObject> uploadCvArea(@Url String url, @Part MultipartBody.Part body,
                                @Query("sourceToken") String sourceToken,
                                @Query("area_x") String area_x,
                                @Query("area_y") String area_y,
                                @Query("area_w") String area_w,
                                @Query("area_h") String area_h,
                                @Query("creation_image") String creation_image
    );

    /**
     * Not multipart: the caller's RequestBody is sent as it is, with the media type it was built
     * with.
     */
    @POST
    Call<CvObject> postCvRequest(@Url String url, @Body RequestBody body);


    @Multipart
    @POST
    Call<CvObject> uploadCvFeatures(@Url String url,
                                    @Query("googleApi") String googleApi,
                                    @Query("featureThreshold") String featureThreshold,
                                    @Part MultipartBody.Part body, @Part MultipartBody.Part body2, @Part MultipartBody.Part creationScreenshot,
                                    @Query("creationScreenWidth") String creationScreenWidth,
                                    @Query("filemultipart") String filemultipart,
                                    @Query("token") String token);

    @POST
    Call<RegisterClientApiResponse> registerClient(@Url String url);

    @POST
    Call<ClientSecretApiResponse> requestClientSecret(@Url String url, @Body ClientSecretBody clientSecretRequest);

    @POST
    Call<PushClientApiResponse> pushClient(@Url String url, @Body RequestBody requestBody);

    @GET("/v3/organization/signature")
    Call<CDNSignatureResponse> getCdnSignature(
            @Query("organization_id") String organizationId
    );

    @GET("/v3/user/password/reset")
    Call<ForgotPasswordResponse> resetPassword(
            @Query("email") String email
    );

    @POST("/v3/user/verify")
    Call<LogInResponse> verifyOtp(@Body LogInOtpVerifyBody userCredentials);


    @POST("/v3/user/otp/resend")
    Call<LogInResponse> resendOtp(@Body LogInResendOtpVerifyBody userCredentials);

    /**
     * The image travels inside a JSON body, unlike uploadImage, which sends it as a multipart
     * part.
     */
    @POST("/v3/file/base64image")
    Call<ImageResponseData> uploadBase64Image(@Body Base64ImageRequest uploadImageBody);


    /**
     * encoded = true tells Retrofit that the mime value is already URL-encoded, so it goes into
     * the URL unchanged. A value such as video/mp4 keeps its slash, and the caller must encode any
     * other characters itself.
     */
    @GET("/v3/file/upload/url")
    Call<VideoPathInfoResponse> getUploadUrl(
            @Query("file_type") String fileType,
            @Query(value = "mime", encoded = true) String mime,
            @Query("organization_id") String organizationId
    );

    /**
     * PUTs the caller's body to a full URL given by the caller. Any headers the receiving side
     * needs are not declared here.
     */
    @PUT
    Call<ResponseBody> putToUrl(
            @Url String url,
            @Body RequestBody requestBodyUploadLargeFIle
    );

    @GET
    Call<ResponseBody> fetchUrl(@Url String urlWithToken);

}
