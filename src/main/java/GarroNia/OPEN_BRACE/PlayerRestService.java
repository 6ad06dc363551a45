/*
 * Declares the Retrofit endpoints for sign-in, tours, steps, categories, applications, file
 * uploads, audio and client registration. Each method returns a Call that the caller executes or
 * enqueues, and a converter turns the response into the declared model. Methods with fixed paths
 * resolve against the base URL of the Retrofit instance that creates this interface. Methods
 * taking an @Url argument use the caller's URL instead, which can point to another host entirely.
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
import org.talroro.sdk.restapi.model.RegisterClientApiResponse;
import org.talroro.sdk.restapi.model.SSOLoginBody;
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

/**
 * Retrofit endpoint definitions. Paths without a leading slash resolve under the base URL's path.
 * Paths starting with "/" replace that path and keep only the scheme and host.
 */
public interface PlayerRestService {

    /**
     * This is a relative path, so it is appended to the base URL's path, unlike the "/v3/..."
     * endpoints below.
     */
    @POST("v3/user/signin")
    Call<LogInResponse> signIn(@Body LogInBody body);

    /**
     * Like signIn, this path is relative, so it lands under the base URL's path. It takes an
     * SSOLoginBody instead of LogInBody and returns the same LogInResponse.
     */
    @POST("v3/user/signin/edcast")
    Call<LogInResponse> signInSso(@Body SSOLoginBody body);

    /**
     * This shares LogInBody and LogInResponse with signIn and differs only in the path, which is
     * also relative.
     */
    @POST("v3/user/keyservices/signin")
    Call<LogInResponse> signInKeyServices(@Body LogInBody body);

    /**
     * int query values are always sent. String ones are left out of the URL when null.
     */
    @GET("/v3/category/list")
    Call<CategoryListApiResponse> listCategories(
            @Query("application_id") int appId,
            @Query("parent_id") int parentId,
            @Query("is_publish") String isPublish,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("type") String type);

    /**
     * listToursByApplication uses the same path. limit and offset are ints, so they are always
     * sent; e.g. limit=20 with offset=40 asks for the third page of 20.
     */
    @GET("/v3/tour/list")
    Call<TourListApiObject> listTours(@Query("limit") int limit,
            @Query("offset") int offset,
                                      @Query("organization_id") String orgId,
                                      @Query("published_guides") String published,
                                      @Query("search_text") String searchText,
                                      @Query("tour_type") String tourType);
  /**
   * Any of these String filters may be null, which drops it from the query.
   */
  @GET("/v3/tour/list")
    Call<TourListApiObject> listToursByApplication(@Query("limit") int limit,
            @Query("offset") int offset,  
                                      @Query("organization_id") String organizationId, 
                                      @Query("application_id") String app_id,
                                      @Query("category_id") String category_Id,
                                      @Query("search_text") String search_text,
                                      @Query("tour_type") String tourTypes,
                                      @Query("published_guides") String publishedGuides,
                                      @Query("tour_url") String tour_url,
                                      @Query("app_name") String appName);    
    /**
     * Paging works as in the tour lists: both ints are always present, and a null type drops that
     * filter.
     */
    @GET("/v3/application/list")
    Call<AllApplicationApiResponse> listApplications(@Query("limit") int limit,
            @Query("offset") int offset, 
                                                     @Query("organization_id") String orgId, 
                                                     @Query("type") String type);

    /**
     * getTourDetails builds an identical request. Both send only tour_id and map the reply to
     * TourApiResponse.
     */
    @GET("/v3/tour")
    Call<TourApiResponse> getTour(
            @Query("tour_id") String tourId);

    @GET("/v3/tour")
    Call<TourApiResponse> getTourDetails(
            @Query("tour_id") String tourId);


    /**
     * A POST here creates a tour, while editTour sends a PUT to the same path and returns the same
     * TourPostApiResponse type.
     */
    @POST("/v3/tour")
    Call<TourPostApiResponse> createTour(@Body TourPostBody body);

    /**
     * Creation and update share both StepPostBody and StepPostApiResponse. Only the HTTP method
     * distinguishes them on the server.
     */
    @POST("/v3/step")
    Call<StepPostApiResponse> createStep(@Body StepPostBody body);

    /**
     * This is a PUT to the path createStep posts to.
     */
    @PUT("/v3/step")
    Call<StepPostApiResponse> updateStep(@Body StepPostBody body);


    /**
     * editCategory sends a PUT to this path and gets back the same CategoryPostApiResponse.
     */
    @POST("/v3/category")
    Call<CategoryPostApiResponse> createCategory(@Body CategoryPostBody body);

    /**
     * There are no arguments, so the request can identify the user only through what the Retrofit
     * client attaches to it.
     */
    @GET("/v3/user/token")
    Call<TokenApiResponse> getToken();

    /**
     * Category publishing uses PUT, while publishTour uses POST.
     */
    @PUT("/v3/category/publish")
    Call<PublishCategoryApiResponse> publishCategory(@Body PublishCategoryBody body);

    @PUT("/v3/category")
    Call<CategoryPostApiResponse> editCategory(@Body EditCategoryBody body);

    @HTTP(method = "DELETE", path = "/v3/category", hasBody = true)
    Call<DeleteCategoryApiResponse> deleteCategory(@Body DeleteCategoryBody body);

    /**
     * The part name carries a filename into the Content-Disposition header, giving name="image";
     * filename="myfile.jpg" whatever the real file is. The closing quote Retrofit appends stays
     * after the trailing space.
     */
    @Multipart
    @POST("/v3/file/image")
    Call<ImageResponseData> uploadImage(
            @Part("image\"; filename=\"myfile.jpg\" ") RequestBody imageBody);

    /**
     * The TourUnlockBody is serialized by the configured converter.
     */
    @POST("/v3/tour/unlock")
    Call<TourUnlockApiResponse> unlockTour(@Body TourUnlockBody body);

    /**
     * DELETE with a body, as in deleteCategory.
     */
    @HTTP(method = "DELETE", path = "/v3/tour", hasBody = true)
    Call<TourDeleteApiResponse> deleteTour(@Body TourDeleteBody body);

    /**
     * DELETE with a body, as in deleteCategory.
     */
    @HTTP(method = "DELETE", path = "/v3/step", hasBody = true)
    Call<StepDeleteApiResponse> deleteStep(@Body StepDeleteBody body);

    /**
     * This takes a raw RequestBody, so the caller sets both the content and the media type.
     */
    @POST("/v3/step/updateorder")
    Call<StepUpdateOrderApiResponse> updateStepOrder(@Body RequestBody body);

    /**
     * Both values are percent-encoded into the query, so free text in audio_text can contain
     * spaces or punctuation.
     */
    @GET("/v3/file/audio")
    Call<AudioFileApiResponse> getAudioFile(@Query("audio_text") String audio_text,
                                            @Query("language") String language);

    /**
     * This is a POST, unlike the PUT used by publishCategory.
     */
    @POST("/v3/tour/publish")
    Call<TourPublishApiResponse> publishTour(@Body TourPublishBody body);

    /**
     * This is a PUT to the path createTour posts to.
     */
    @PUT("/v3/tour")
    Call<TourPostApiResponse> editTour(@Body TourEditBody body);

    /**
     * An absolute url is used as it is, and a relative one resolves against the base URL. The raw
     * ResponseBody is not converted, and the caller must close it.
     */
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);


    /**
     * Each MultipartBody.Part carries its own name and filename, so the caller decides how the
     * parts are labelled. Call<Object> leaves the reply in the converter's generic form.
     */
    @Multipart
    @POST
    Call<Object> uploadFile(@Url String url,
                            @Part MultipartBody.Part imageMain,
                            @Part MultipartBody.Part file);

    /**
     * stepId is added to the URL's query string, not to the multipart body.
     */
    @Multipart
    @POST
    Call<CvObject> uploadCvFile(@Url String url,
                                @Part MultipartBody.Part file,
                                @Query("stepId") String stepId);

    /**
     * Same as uploadCvFile, plus sourceToken as a second query value. A null value leaves that
     * parameter out.
     */
    @Multipart
    @POST
    Call<CvObject> uploadCvFileWithSource(@Url String url,
                                          @Part MultipartBody.Part file,
                                          @Query("stepId") String stepId,
                                          @Query("sourceToken") String token);

    /**
     * The area values are strings in the query, so the caller formats the numbers. Any of them can
     * be null, which leaves it out.
     */
    @Multipart
    @POST
    Call<CvObject> uploadCvArea(@Url String existingUrl,
                                @Part MultipartBody.Part imageMain,
                                @Query("sourceToken") String token,
                                @Query("area_x") String area_x,
                                @Query("area_y") String area_y,
                                @Query("area_w") String area_w,
                                @Query("area_h") String area_h,
                                @Query("creation_image") String creation_image);

    /**
     * A raw RequestBody lets the caller choose both the content and its media type for this URL.
     */
    @POST
    Call<CvObject> postCvBody(@Url String existingUrl,
                              @Body RequestBody body);

    @Multipart
    @POST
    Call<CvObject> uploadCvGoogle(@Url String url,
                                  @Query("googleApi") String googleApi,
                                  @Query("featureThreshold") String featureThreshold,
                                  @Part MultipartBody.Part imageMain,
                                  @Part MultipartBody.Part file,
                                  @Part MultipartBody.Part imageCropped,
                                  @Query("creationScreenWidth") String creationScreenWidth,
                                  @Query("filemultipart") String filemultipart,
                                  @Query("token") String token);

    @POST
    Call<RegisterClientApiResponse> registerClient(@Url String url);
    /**
     * The ClientSecretBody is serialized by the converter and sent to the caller's URL.
     */
    @POST
    Call<ClientSecretApiResponse> fetchClientSecret(@Url String url,
                                                    @Body ClientSecretBody body);
    /**
     * Like postCvBody, the caller supplies a raw body and its media type.
     */
    @POST
    Call<PushClientApiResponse> pushClient(@Url String url,
                                           @Body RequestBody body);

    /**
     * The organization id goes in the query and is percent-encoded.
     */
    @GET("/v3/organization/signature")
    Call<CDNSignatureResponse> getSignature(
            @Query("organization_id") String organisationId);

    /**
     * A GET with the email in the query, so the address is percent-encoded into the URL.
     */
    @GET("/v3/user/password/reset")
    Call<ForgotPasswordResponse> resetPassword(@Query("email") String email);

    /**
     * verifyOtp and resendOtp both reply with LogInResponse, the same type the sign-in calls
     * return.
     */
    @POST("/v3/user/verify")
    Call<LogInResponse> verifyOtp(@Body LogInOtpVerifyBody logInVerifyOtpBody);

    /**
     * A POST whose LogInResendOtpVerifyBody is serialized by the converter.
     */
    @POST("/v3/user/otp/resend")
    Call<LogInResponse> resendOtp(@Body LogInResendOtpVerifyBody logInResendOtpBody);

    /**
     * The image travels inside the serialized request body, not as a multipart part like
     * uploadImage, yet both return ImageResponseData.
     */
    @POST("/v3/file/base64image")
    Call<ImageResponseData> uploadBase64Image(@Body Base64ImageRequest body);

    /**
     * encoded = true sends mime as given, without percent-encoding, so the caller must pass an
     * already encoded value.
     */
    @GET("/v3/file/upload/url")
    Call<VideoPathInfoResponse> getUploadUrl(@Query("file_type") String fileType, @Query(value = "mime", encoded = true) String mimeType
, @Query("organization_id") String orgId);

    /**
     * The body is sent as given, and the caller's RequestBody decides the Content-Type.
     */
    @PUT
    Call<ResponseBody> putUrl(@Url String url, @Body RequestBody body);

    /**
     * This builds the same request as fetchUrl, and its unconverted ResponseBody must also be
     * closed by the caller.
     */
    @GET
    Call<ResponseBody> getUrl(@Url String url);

}
