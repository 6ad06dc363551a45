package GarroNia.OPEN_BRACE;

import android.content.Context;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;

import timber.log.Timber;

/**
 * <b>ApiClient.java</b><br/>
 * <hr>
 * <i>Singleton Service client that is responsible for creating valid request.
 * This class also provides configuartion for HTTP client.
 * </i>
 */
public class ApiClient {

    /**
     * Ends with a slash, which Retrofit requires of a base URL that relative endpoint paths
     * resolve against.
     */
    private static final String BASE_URL = "https://api-v3.example/";

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_VERSION_NUMBER = "X-Version-Number";
    private static final String HEADER_BUILD_NUMBER = "X-Build-Number";
    private static final String HEADER_AUTH_TOKEN = "X-Auth-Token";
    private static final String MEDIA_TYPE_JSON = "application/json";
    private static final String ACCEPT_JSON = "application/json";
    private static final String USER_AGENT_VALUE = "ExampleApp-Android";

    private static final String HEADER_APP_KEY = "AppKey";
    private static final String HEADER_USER_KEY = "UserKey";
    private static final String HEADER_REFRESH_TOKEN = "RefreshToken";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_ACCESS_TOKEN = "AccessToken";
    private static final String HEADER_GOOGLE_TOKEN = "GoogleToken";
    private static final String MEDIA_TYPE_MULTIPART = "multipart/form-data";
    /**
     * Global switch: when false, requests carry neither the JSON Content-Type and Accept headers
     * nor the RefreshToken header, including on the retries below.
     */
    public static boolean useRefreshToken = true;
    private static final String HEADER_BLOB_TYPE = "x-ms-blob-type";
    private static final String BLOB_TYPE_BLOCK = "BlockBlob";

    private static final String MEDIA_TYPE_MP4 = "video/mp4";

    private static ApiClient instance;

    private Interceptor interceptor;
    private OkHttpClient httpClient;

    private ApiRequests apiRequests; // This singleton service handles every request to the APIs

    private boolean multipartEnabled;
    private String authorization;
    private String mediaType;
    private String blobType;

    private static Context context;
    private AppSessionManager sessionManager;
    private String accessToken;
    private String refreshToken;

    private ApiClient(Context context) {
        init(context);
    }

    /**
     * Every call replaces the static context, but only the first call's context builds the client
     * and its session manager. The lock is ApiRequests.class, the same monitor
     * ApiRequests.getInstance uses.
     */
    public static ApiClient getInstance(Context context) {
        ApiClient.context = context;

        if (instance == null) {
            synchronized (ApiRequests.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }

        return instance;
    }

    /**
     * Order matters: the interceptor must exist before the HTTP client, which adds that field, and
     * buildService must come last because it reads the base URL and client set before it.
     */
    private void init(Context context) {
        ApiClient.context = context;

        apiRequests = ApiRequests.getInstance();

        apiRequests.setBaseUrl(BASE_URL);

        createInterceptor(context);

        createHttpClient(context);

        sessionManager = new AppSessionManager(context);

        apiRequests.setHttpClient(httpClient);

        apiRequests.setInterceptor(interceptor);

        apiRequests.buildService();
    }

    private void createHttpClient(Context context) {

        httpClient = new OkHttpClient();
        // Connect, read and write each time out after 120 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120,TimeUnit.SECONDS)
                .writeTimeout(120,TimeUnit.SECONDS)
                .build();
        this.httpClient = okHttpClient;
    }

    private void createInterceptor(Context context){

        // Rebuilds every outgoing request with buildHeaders(), replacing all headers already on
        // it, including any a Retrofit call added itself.
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                try {
                    Request request = chain.request();
                    Headers.Builder headers = getHeaders(ApiClient.this);

                    Request.Builder builder = request.newBuilder();
                    builder.headers(headers.build());
                    request = builder.build();
                    final Request original = request;
                    System.nanoTime();
                    request.headers();

                    Response response = chain.proceed(request);

                    System.nanoTime();
                    response.headers();

                    // A 401 body is peeked, not consumed, so the original response can still be
                    // returned. Only its first 2048 bytes are read, and a body that is not JSON
                    // throws into the catch below.
                    if (response.code() == 401) {
                        String bodyString = response.peekBody(2048).string();
                        JSONObject json = new JSONObject(bodyString);

                        if (json.has("code")) {
                            String code = json.optString("code");

                            // Code 1007: refresh tokens synchronously through the same service,
                            // which passes back through this interceptor, then retry the original
                            // request once with the new tokens. A failed or null refresh falls
                            // through and returns the 401.
                            if (code.equals("1007")) {

                                // Seeds the refresh header from the saved user; a null saved user
                                // throws here.
                                storeRefreshToken(ApiClient.this, getSessionManager(ApiClient.this).getUser().getRefreshToken());
                                ErrorResponse errorResponse = requestTokenRefresh();

                                if (errorResponse != null && !errorResponse.error) {

                                    // New tokens go both into this client and into the saved user,
                                    // so the session copy stays in step with the headers.
                                    storeAccessToken(ApiClient.this, errorResponse.errorDetail.accessToken);
                                    storeRefreshToken(ApiClient.this, errorResponse.errorDetail.refreshToken);

                                    User user = getSessionManager(ApiClient.this).getUser();
                                    user.setAccessToken(accessTokenOf(ApiClient.this));
                                    user.setRefreshToken(refreshTokenOf(ApiClient.this));
                                    getSessionManager(ApiClient.this).saveUser(user);

                                    headers = getHeaders(ApiClient.this);

                                    if (accessTokenOf(ApiClient.this) != null)
                                        headers.set(HEADER_ACCESS_TOKEN, accessTokenOf(ApiClient.this));

                                    if (refreshTokenOf(ApiClient.this) != null && useRefreshToken)
                                        headers.set(HEADER_REFRESH_TOKEN, refreshTokenOf(ApiClient.this));
                                    Request.Builder newRequestBuilder = original.newBuilder();
                                    newRequestBuilder.headers(headers.build());

                                    response = chain.proceed(newRequestBuilder.build());
                                    return response;
                                }
                            }else if (json.optString("code").equals("1003")){

                                User user = getSessionManager(ApiClient.this).getUser();
                                if (user == null) {
                                    return response;
                                }
                                storeAccessToken(ApiClient.this, user.getAccessToken());
                                storeRefreshToken(ApiClient.this, user.getRefreshToken());
                                headers = getHeaders(ApiClient.this);
                                if (accessTokenOf(ApiClient.this) != null)
                                    headers.set(HEADER_ACCESS_TOKEN, accessTokenOf(ApiClient.this));
                                if (refreshTokenOf(ApiClient.this) != null && useRefreshToken)
                                    headers.set(HEADER_REFRESH_TOKEN, refreshTokenOf(ApiClient.this));
                                Request.Builder newRequestBuilder = original.newBuilder();
                                newRequestBuilder.headers(headers.build());

                                response = chain.proceed(newRequestBuilder.build());
                                return response;
                            }
                        }
                    }

                    return response;

                } catch (Throwable e) {
                    Timber.e("Exception caught in DefaultInterceptor intercept ==>> %s ", e.getMessage());
                    throw new UnknownHostException();
                }
            }
        };
    }

    /**
     * The multipart check comes after the JSON one so it overrides Content-Type. set() replaces
     * rather than appends, so each header appears once.
     */
    private Headers.Builder buildHeaders() {

        Headers.Builder headers = new Headers.Builder();

        // Set App-key
        headers.set(HEADER_APP_KEY, APP_KEY);

        // Simple header with accept type and content type
        if (useRefreshToken) {
            headers.set(HEADER_CONTENT_TYPE, MEDIA_TYPE_JSON);
            headers.set(HEADER_ACCEPT, ACCEPT_JSON);
        }

        // Set multipart body type if enabled
        if (multipartEnabled) {
            headers.set(HEADER_CONTENT_TYPE, MEDIA_TYPE_MULTIPART);
        }

       if (accessToken != null) {
            headers.set(HEADER_ACCESS_TOKEN, accessToken);
        }

        if (refreshToken != null&&useRefreshToken) {
            headers.set(HEADER_REFRESH_TOKEN, refreshToken);
        }

        // Set authorization if available
        if (authorization != null) {
            headers.set(HEADER_AUTHORIZATION, authorization);
        }

        return headers;
    }
    public void setAccessToken(String access_token) {
        this.accessToken = access_token;
    }

    public void setRefreshToken(String refresh_token) {
        this.refreshToken = refresh_token;
    }


    public String getAccessToken() {
        return accessToken;
    }


    /**
     * Clears only the access token; the refresh token stays and is still sent.
     */
    public void clearAccessToken(){
        accessToken = null;
    }


    /**
     * Stays on for every later request through the shared client until disableMultipart is called.
     */
    public void enableMultipart(){
        this.multipartEnabled = true;
    }

    public void disableMultipart() {this.multipartEnabled = false;}

    public void setAuthorization(String authorization){
        this.authorization = authorization;
    }

    public void clearAuthorization(){
        authorization = null;
    }

    public void clearMediaType() {
        mediaType = null;
    }

    public void setVideoMp4MediaType() {
        mediaType = MEDIA_TYPE_MP4;
    }

    public void clearBlobType(){
        blobType = null;
    }

    public void setBlockBlobType() {
        blobType = BLOB_TYPE_BLOCK;
    }

    public ApiRequests getApiRequests() {
        return apiRequests;
    }

    /**
     * Blocks the calling thread. Returns null on IOException or when Retrofit yields no body, as
     * for a non-2xx reply; the interceptor treats null as a failed refresh.
     */
    public ErrorResponse requestTokenRefresh(){
        try {

            return ApiRequests.getInstance().getService().refreshAccessToken().execute().body();

        } catch (IOException e) {
            if (CommonUtil.loggingEnabled)
                Timber.e("Exception caught in refreshToken %s", e.getMessage());
        }

        return null;
    }


    /**
     * Static accessors let the anonymous interceptor read and write this instance's fields; the
     * store methods return the value assigned.
     */
    public static Headers.Builder getHeaders(ApiClient apiClient) {
        return apiClient.buildHeaders();
    }

    public static String storeRefreshToken(ApiClient apiClient, String refreshToken) {
        return (apiClient.refreshToken = refreshToken);
    }

    public static AppSessionManager getSessionManager(ApiClient apiClient) {
        return apiClient.sessionManager;
    }

    public static String storeAccessToken(ApiClient apiClient, String accessToken) {
        return (apiClient.accessToken = accessToken);
    }

    public static String accessTokenOf(ApiClient apiClient) {
        return apiClient.accessToken;
    }

    public static String refreshTokenOf(ApiClient apiClient) {
        return apiClient.refreshToken;
    }
}
