package GarroNia.OPEN_BRACE;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.talroro.sdk.restapi.model.AudioFileApiResponse;
import org.talroro.sdk.restapi.model.CategoryPostApiResponse;
import org.talroro.sdk.restapi.model.CategoryPostBody;
import org.talroro.sdk.restapi.model.ClientSecretApiResponse;
import org.talroro.sdk.restapi.model.ClientSecretBody;
import org.talroro.sdk.restapi.model.EditCategoryBody;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.PushClientApiResponse;
import org.talroro.sdk.restapi.model.RegisterClientApiResponse;
import org.talroro.sdk.restapi.model.SSOLoginBody;
import org.talroro.sdk.restapi.model.TokenApiResponse;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.restapi.model.TourEditBody;
import org.talroro.sdk.restapi.model.TourPostApiResponse;
import org.talroro.sdk.restapi.model.TourPostBody;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import rx.Single;
import timber.log.Timber;

/**
 * <b>ApiClient.java</b><br/>
 * <hr>
 * <i>Singleton Service client that is responsible for creating valid request.
 * This class also provides configuartion for HTTP client.
 * </i>
 * With the system property sdk.server.url set (for example http://127.0.0.1:8080), every request
 * goes to that scheme, host and port, its path and query kept.
 */
public class ApiClient {

    /**
     * Ends with a slash, which Retrofit requires of a base URL that relative endpoint paths
     * resolve against.
     */
    private static final String BASE_URL = "https://api-v3.tours.example/";
    private static final String APP_KEY = "YOUR_APP_KEY";

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_VERSION_NUMBER = "X-Version-Number";
    private static final String HEADER_BUILD_NUMBER = "X-Build-Number";
    private static final String HEADER_AUTH_TOKEN = "X-Auth-Token";

    private static final String JSON_CONTENT_TYPE = "application/json";
    private static final String JSON_ACCEPT_TYPE= "application/json";

    private static final String USER_AGENT_VALUE = "Player-Android";


    private static final String HEADER_APP_KEY = "AppKey";
    private static final String HEADER_USER_KEY = "UserKey";
    private static final String HEADER_REFRESH_TOKEN = "RefreshToken";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_ACCESS_TOKEN = "AccessToken";
    private static final String HEADER_GOOGLE_TOKEN = "GoogleToken";
    private static final String MIME_MULTIPART_FORM = "multipart/form-data";
    private static final String HEADER_BLOB_TYPE = "x-ms-blob-type";
    private static final String BLOB_TYPE_BLOCK = "BlockBlob";
    private static final String MIME_VIDEO_MP4 = "video/mp4";


    /**
     * This flag is static and public, so changing it switches the JSON headers for every request
     * through this client. When false, requests carry neither the JSON Content-Type and Accept
     * headers nor the RefreshToken header, including on the retries below.
     */
    public static boolean jsonEnabled = true;

    private String accessToken;
    private String refreshToken;
    private boolean multipartEnabled;
    private String authorization;

    private ApiServiceClient apiService;
    private ApiRequests apiRequests; // This singleton service handles every request to the APIs
    private OkHttpClient httpClient;
    private Interceptor authInterceptor;
    private static Context appContext;
    private AppSessionManager sessionManager;
    private static volatile ApiClient instance;

    private String videoContentType;
    private String blobType;
    public static ApiClient getInstance(Context context) {
        // appContext is overwritten on every call, but the instance, and the session manager it
        // creates, keep the context passed on the first call.
        appContext = context;
        if (instance == null) {
            // The lock is taken on ApiServiceClient.class, not on this class.
            synchronized (ApiServiceClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }
        return instance;
    }

    private ApiClient(Context context) {
        init(context);
    }

    /**
     * Order matters: the interceptor must exist before the HTTP client, which adds that field, and
     * buildService must come last because it reads the base URL and client set before it.
     */
    private void init(Context context) {
        appContext = context;
        apiService = ApiServiceClient.getInstance();
        apiService.setBaseUrl(BASE_URL);

        // createHttpClient registers authInterceptor, so the interceptor has to be created first.
        createInterceptor(context);
        createHttpClient(context);

        sessionManager = new AppSessionManager(context);

        apiService.setHttpClient(httpClient);
        apiService.setInterceptor(authInterceptor);
        apiService.buildService();

        apiRequests = ApiRequests.getInstance();
        apiRequests.setBaseUrl(BASE_URL);
        apiRequests.setHttpClient(httpClient);
        apiRequests.setInterceptor(authInterceptor);
        apiRequests.buildService();
    }

    private void createHttpClient(Context context) {
        // Each of the connect, read and write phases may take up to 120 seconds separately.
        final int TIMEOUT = 120;
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * With the system property sdk.server.url set, the request with that scheme, host and port,
     * its path and query kept; unset, the request itself. Read on every request, so it can be set
     * at any time. Both HTTP clients (this one and IPSDKRestfulService's) go through it.
     */
    public static Request toServerSetting(Request request) {
        String server = System.getProperty("sdk.server.url");
        if (server == null) {
            return request;
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }

    private void createInterceptor(final Context context) {
        authInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = null;
                try {
                    Request originalRequest = toServerSetting(chain.request());
                    Headers.Builder builder = getHeaders();
                    Request.Builder requestbuilder = originalRequest.newBuilder();

                    // headers() replaces every header of the original request with the set from
                    // getHeaders. It does not merge them.
                    requestbuilder.headers(builder.build());

                    Request newRequest = requestbuilder.build();

                    response = chain.proceed(newRequest);

                    if (response.code() == 401) {
                        // peekBody copies at most 2048 bytes without consuming the body, so the
                        // response can still be returned and read. A longer error body is cut off
                        // and fails to parse; the 401 then goes back to the caller as it came.
                        JSONObject errorBody = new JSONObject(response.peekBody(2048).string());
                        if (errorBody.has("code") && errorBody.optString("code").equals("1007")) {
                            // Get a new token using the refresh token API.
                            refreshToken = sessionManager.getUser().getRefreshtoken();
                            TokenApiResponse tokenResponse = fetchToken();

                            // If the refresh fails, the original 401 is passed back to the caller
                            // unchanged. The refreshToken field keeps the stored value loaded
                            // above.
                            if (tokenResponse == null || tokenResponse.error) {
                                return response;
                            }

                            accessToken = tokenResponse.data.accesstoken;
                            refreshToken = tokenResponse.data.refreshtoken;

                            // Update account with the new access token.
                            User user = sessionManager
                                    .getUser();
                            user.setAccesstoken(accessToken);
                            user.setRefreshtoken(refreshToken);
                            // The new tokens are saved before the retry so that later requests and
                            // sessions start from them.
                            sessionManager.saveUser(user);

                            // Add new access token to the header of the original request and resend it
                            Headers.Builder refreshTokenHeader = getHeaders();
                            // getHeaders already added these headers from the fields. set replaces
                            // any existing value, so each header appears only once.
                            if (accessToken != null) {
                                refreshTokenHeader.set(HEADER_ACCESS_TOKEN, accessToken);
                            }
                            if (refreshToken != null && jsonEnabled) {
                                refreshTokenHeader.set(HEADER_REFRESH_TOKEN, refreshToken);
                            }

                            Request.Builder refreshTokenBuilder = originalRequest.newBuilder();
                            refreshTokenBuilder.headers(refreshTokenHeader.build());
                            Request updatedRequest = refreshTokenBuilder.build();

                            // Only one retry is made, and its response is returned whatever its
                            // status code. The 401 is closed first, which frees its connection.
                            response.close();
                            response = chain.proceed(updatedRequest);
                        } else if (errorBody.has("code") && errorBody.optString("code").equals("1003")) {
                            // Get access token from account.
                            User user = sessionManager.getUser();
                            // With no stored user there is nothing to retry with, so the 401 is
                            // returned as is.
                            if (user == null) {
                                return response;
                            }

                            accessToken = user.getAccesstoken();
                            refreshToken = user.getRefreshtoken();

                            // Add new access token to the header of the original request and resend it
                            Headers.Builder accessTokenHeader = getHeaders();
                            if (accessToken != null) {
                                accessTokenHeader.set(HEADER_ACCESS_TOKEN, accessToken);
                            }
                            if (refreshToken != null && jsonEnabled) {
                                accessTokenHeader.set(HEADER_REFRESH_TOKEN, refreshToken);
                            }

                            Request.Builder accessTokenBuilder = originalRequest.newBuilder();
                            accessTokenBuilder.headers(accessTokenHeader.build());
                            Request updatedRequest = accessTokenBuilder.build();

                            response.close();
                            response = chain.proceed(updatedRequest);
                        }
                    }

                } catch (IOException e) {
                    // A transport failure (a timeout, a reset connection) reaches the caller as it is.
                    throw e;
                } catch (Throwable th) {
                    Timber.e("Exception caught in DefaultInterceptor intercept ==>> %s ", th.getMessage());
                    // A 401 that cannot be handled here (a body that is not JSON, a missing stored
                    // user, a null token payload) goes back to the caller as it came. Any other
                    // failure is rethrown as an IOException with its cause.
                    if (response != null) {
                        return response;
                    }
                    throw new IOException(th);
                }
                return response;
            }
        };
    }

    /**
     * These fields are read on every request. Toggling multipart, jsonEnabled or the tokens
     * therefore affects every request made afterwards, on any thread.
     */
    private Headers.Builder getHeaders() {
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.set(HEADER_APP_KEY, APP_KEY);
        if (jsonEnabled) {
            headersBuilder.set(HEADER_CONTENT_TYPE, JSON_CONTENT_TYPE);
            headersBuilder.set(HEADER_ACCEPT, JSON_ACCEPT_TYPE);
        }
        if (multipartEnabled) {
            // This runs after the JSON block, so when both flags are on, the multipart
            // Content-Type overwrites the JSON one.
            headersBuilder.set(HEADER_CONTENT_TYPE, MIME_MULTIPART_FORM);
        }
        if (accessToken != null) {
            headersBuilder.set(HEADER_ACCESS_TOKEN, accessToken);
        }
        // The RefreshToken header is sent only while jsonEnabled is true, even if a refresh token
        // is held.
        if (refreshToken != null && jsonEnabled) {
            headersBuilder.set(HEADER_REFRESH_TOKEN, refreshToken);
        }
        if (authorization != null) {
            headersBuilder.set(HEADER_AUTHORIZATION, authorization);
        }

        return headersBuilder;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Only the access token is cleared; the refresh token and authorization stay set, and the
     * refresh token is still sent.
     */
    public void clearAccessToken() {
        accessToken = null;
    }

    /**
     * Stays on for every later request through the shared client until disableMultipart is called.
     */
    public void enableMultipart() {
        multipartEnabled = true;
    }

    public void disableMultipart() {
        multipartEnabled = false;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void clearAuthorization() {
        authorization = null;
    }


    public void clearVideoContentType() {
        videoContentType = null;
    }

    public void setVideoContentType() {
        videoContentType = MIME_VIDEO_MP4;
    }

    public void clearBlobType() {
        blobType = null;
    }

    public void setBlockBlobType() {
        blobType = BLOB_TYPE_BLOCK;
    }

    /**
     * Obtain user authentication object from refresh token.
     */
    public TokenApiResponse fetchToken() {
        // This returns null when the call throws an IOException. The token request is executed
        // synchronously on the calling thread, which inside intercept is the thread of the request
        // being retried.
        TokenApiResponse responseData = null;
        try {
            responseData = ApiServiceClient.getInstance().getApiService().getToken()
                    .execute().body();
        }catch (IOException e) {
            if (CommonUtil.debugMode) {
                Timber.e("Exception caught in refreshToken %s", e.getMessage());
            }
        }
        return responseData;
    }

    public ApiServiceClient getApiServiceClient() {
        return apiService;
    }

    public ApiRequests getApiRequests() {
        return apiRequests;
    }

    public Single<LogInResponse> login(LogInBody body) {
        return single(callback -> apiService.logInWithPassword(body, callback));
    }

    public Single<LogInResponse> loginAnonymously(LogInBody body) {
        return single(callback -> apiService.logIn(body, callback));
    }

    /**
     * The user token travels as the Authorization header of the SSO sign-in.
     */
    public Single<LogInResponse> loginWithSso(SSOLoginBody body, String token) {
        return single(callback -> { setAuthorization(token); apiService.getApiService().signInSso(body).enqueue(callback); });
    }

    public Single<RegisterClientApiResponse> registerClient(String url) {
        return single(callback -> apiService.registerClient(url, callback));
    }

    public Single<ClientSecretApiResponse> fetchClientSecret(String url, ClientSecretBody body) {
        return single(callback -> apiService.requestClientSecret(url, body, callback));
    }

    public Single<PushClientApiResponse> pushAnalytics(String url, EventBatch body) {
        return single(callback -> apiRequests.enqueueRequest(url, body, callback));
    }

    public Single<TourApiResponse> fetchTour(String tourId) {
        return single(callback -> apiService.getTour(tourId, callback));
    }

    public Single<CategoryPostApiResponse> postCategory(CategoryPostBody body) {
        return single(callback -> apiService.postCategory(body, callback));
    }

    public Single<CategoryPostApiResponse> editCategory(EditCategoryBody body) {
        return single(callback -> apiService.editCategory(body, callback));
    }

    public Single<AudioFileApiResponse> requestAudio(String text, String language) {
        return single(callback -> apiService.fetchAudioFile(text, language, callback));
    }

    public Single<TourPostApiResponse> postTour(TourPostBody body) {
        return single(callback -> apiService.postTour(body, callback));
    }

    public Single<TourPostApiResponse> editTour(TourEditBody body) {
        return single(callback -> apiService.editTour(body, callback));
    }

    private interface Send<T> {
        void send(Callback<T> callback);
    }

    /**
     * Nothing is sent before subscription. A 2xx body is the value; another status becomes an
     * Exception "code--message"; a transport failure is passed on.
     */
    private static <T> Single<T> single(Send<T> request) {
        return Single.create(subscriber -> request.send(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                if (response.isSuccessful()) {
                    subscriber.onSuccess(response.body());
                } else {
                    subscriber.onError(new Exception(response.code() + "--" + response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                subscriber.onError(t);
            }
        }));
    }

    /**
     * Static accessors let the anonymous interceptor read and write this instance's fields; the
     * store methods return the value assigned.
     */
    public static Headers.Builder getHeaders(ApiClient apiClient) {
        return apiClient.getHeaders();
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
