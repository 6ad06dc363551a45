package org.talroro.sdk.restapi.api;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import GarroNia.OPEN_BRACE.ApiClient;

import org.json.JSONObject;
import org.talroro.sdk.restapi.model.TokenApiResponse;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.SdkUtil;

import retrofit2.Call;

/**
 * Builds one OkHttp client with timeouts and a header-injecting interceptor, and registers both on
 * the IPSDKServices singleton.
 */
public class IPSDKRestfulService {

    public static final String GUIDEME_API_BASE_URL = "https://api-v3.sdk-service.example/";
    public static final String HEADER_APP_KEY_VALUE = "YOUR_APP_KEY";

    public static final String HEADER_APP_KEY = "AppKey";
    public static final String HEADER_ACCESS_TOKEN_KEY = "AccessToken";
    public static final String HEADER_REFRESH_TOKEN_KEY = "RefreshToken";
    public static final String HEADER_JWT_TOKEN_KEY = "Authorization";
    public static final String HEADER_CONTENT_TYPE_KEY = "Content-Type";
    public static final String HEADER_CONTENT_TYPE_MULTIPART_VALUE = "multipart/form-data";
    public static final String HEADER_CONTENT_TYPE_VALUE = "application/json";

    public static volatile IPSDKRestfulService sIPSDKRestfulService;
    public IPSDKServices mIPSDKServices;
    /**
     * Shared by every request. The interceptor copies this whole header set onto each call, so a
     * header set here stays on all later requests until it is removed.
     */
    public static Headers.Builder sHeaderBuilder = new Headers.Builder();

    public OkHttpClient mClient;
    public Interceptor mDefaultInterceptor;
    public static Context mContext;

    public IPSDKRestfulService(Context context) {
        initRestfulService(context);
    }

    /**
     * Overwrites the static context on every call, even when the instance already exists. The
     * interceptor's session lookup therefore uses the most recently passed context. The lock is
     * taken on IPSDKServices.class.
     */
    public static IPSDKRestfulService getInstance(Context context) {

        mContext =context;
        if (sIPSDKRestfulService == null) {
            synchronized (IPSDKServices.class) {
                if (sIPSDKRestfulService == null) {
                    sIPSDKRestfulService = new IPSDKRestfulService(mContext);
                }
            }
        }
        return sIPSDKRestfulService;
    }

    /**
     * Method used to initialize Restful Service
     * <p>
     * Called from IPSDKRestfulService's Constructor.
     */
    private void initRestfulService(Context mContext) {
        this.mContext = mContext;
        mIPSDKServices = IPSDKServices.getInstance();
        mIPSDKServices.setEndpoint(GUIDEME_API_BASE_URL);

        initDefaultInterceptor(mContext);
        initHttpClient(mContext);
        mIPSDKServices.setHttpClient(mClient);
        mIPSDKServices.addInterceptor(mDefaultInterceptor);
        mIPSDKServices.initRestAPI();
    }

    /**
     * Method used to initialize Http Client
     * <p>
     *
     * @param mContext Application Context
     */
    private void initHttpClient(Context mContext) {
        mClient = new OkHttpClient();

        // Connect, read and write timeouts are each 120 seconds.
        mClient = new OkHttpClient.Builder()
                .addInterceptor(mDefaultInterceptor)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

    }

    /**
     * Method used to initialize default header builder
     * <p>
     */
    private void initDefaultHeaderBuilder() {
        // set() replaces any existing AppKey value, so calling this on every request does not add
        // duplicates.
        sHeaderBuilder.set(HEADER_APP_KEY, HEADER_APP_KEY_VALUE);
    }

    /**
     * Method used to set the test API key header
     * <p>
     */
    private void initTestHeaderBuilder() {
        sHeaderBuilder.set("Apikey", "YOUR_API_KEY");
    }

    /**
     * Method used to initialize default interceptor while HTTP Call
     * <p>
     *
     * @param context Application Context
     */
    private void initDefaultInterceptor(Context context) {
        mDefaultInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The lock is the interceptor itself, so requests through this interceptor run one
                // at a time, including any refresh and retry.
                synchronized (this) {
                    Response response = null;
                    try {
                        // Sent to the sdk.server.url setting, when set.
                        Request request = ApiClient.toServerSetting(chain.request());

                        // Request.Builder.headers() replaces all of the request's own headers with
                        // the shared set, so headers added per call before this point are dropped.
                        initDefaultHeaderBuilder();
                        initTestHeaderBuilder();
                        if (sHeaderBuilder != null) {
                            Request.Builder requestBuilder = request.newBuilder();
                            requestBuilder.headers(sHeaderBuilder.build());
                            request = requestBuilder.build();
                        }

                        response = chain.proceed(request);

                        // On 401 with code 1007, refresh the tokens and retry the request once
                        if (response.body() != null) {
                            if (response.body() != null) {
                                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                        // peekBody reads at most 2048 bytes without consuming the
                                        // body, so the caller can still read it. A longer body is
                                        // cut off, and the JSON parse then fails into the catch
                                        // below.
                                        String res = response.peekBody(2048).string();
                                        JSONObject responseBody = new JSONObject(res);

                                        // optString compares as text, so a numeric 1007 and a
                                        // string "1007" both match.
                                        if (responseBody.has("code") && responseBody.optString("code").equals("1007")) {

                                            AppSessionManager mSessionManager = new AppSessionManager(mContext);
                                            User user = mSessionManager.getUser();
                                            // The stored refresh token goes into the shared
                                            // headers before the refresh call is made.
                                            setHeaderRefreshTokenKey(user.refreshtoken);
                                            TokenApiResponse body = refreshToken();

                                            // When refreshToken returns null this dereference
                                            // throws, and the request ends in the catch below.
                                            if(!body.error){
                                            setHeaderAccessTokenKey(body.data.accesstoken);
                                            setHeaderRefreshTokenKey(body.data.refreshtoken);
                                            user.accesstoken =body.data.accesstoken ;
                                            user.refreshtoken =body.data.refreshtoken ;

                                            // The new tokens are saved so that later sessions
                                            // start with them, not only this client.
                                            mSessionManager.saveUser(user);

                                            initTestHeaderBuilder();
                                            initDefaultHeaderBuilder();

                                                Request.Builder requestBuilder = request.newBuilder();
                                                if (sHeaderBuilder != null) {
                                                    requestBuilder.headers(sHeaderBuilder.build());
                                                    request = requestBuilder.build();

                                                }
                                                // Retried once with the refreshed headers; a second
                                                // 401 is returned to the caller unchanged. The first
                                                // reply is closed, so its connection is released.
                                                response.close();
                                                response = chain.proceed(request);
                                             }


                                        }

                                    }
                            }

                        }
                    } catch (Exception e) {
                        if (SdkUtil.isLogEnabled) {
                            Log.e("Error", "Exception caught ==>> " + e.getMessage());
                        }
                        // A 401 whose refresh could not run (a body that is no JSON, no stored
                        // user, a failed refresh) reaches the caller as it came; an I/O error
                        // reaches it as it is, and any other exception as its cause.
                        if (response != null && !(e instanceof IOException)) {
                            return response;
                        }
                        throw e instanceof IOException ? (IOException) e : new IOException(e);
                    }

                    return response;
                }
            }
        };
    }

    /**
     * Method used to set the access token on every HTTP call
     *
     * @param key accesstoken key filled in this place
     */
    public void setHeaderAccessTokenKey(String key) {
        // Every later request carries this value until it is set again.
        sHeaderBuilder.set(HEADER_ACCESS_TOKEN_KEY, key);
    }
    /**
     * Method used to set the refresh token on during session expire condition
     *
     * @param value refreshtoken value filled in this place
     */
    public void setHeaderRefreshTokenKey(String value) {
        sHeaderBuilder.set(HEADER_REFRESH_TOKEN_KEY, value);
    }
    /**
     * Method used to set the content type json headers
     *
     */
    public void setHeaderAPPLICATION_JSON() {
        sHeaderBuilder.set(HEADER_CONTENT_TYPE_KEY, HEADER_CONTENT_TYPE_VALUE);
    }

    /**
     * Method used to set the JWT string token on header
     *
     * @param JWTtoken JWT token Authorization value
     */
    public void setJWTTOKEN(String JWTtoken) {
        sHeaderBuilder.set(HEADER_JWT_TOKEN_KEY, JWTtoken);
    }

    /**
     * Method used to remove the JWT string token and the content type from header
     *
     */
    public void removeJWTTOKEN() {
        // Removes Content-Type as well as the JWT, so any content type set earlier has to be set
        // again.
        sHeaderBuilder.removeAll(HEADER_JWT_TOKEN_KEY);
        sHeaderBuilder.removeAll(HEADER_CONTENT_TYPE_KEY);

    }
    /**
     * refresh the token when token expired
     *
     */
    public TokenApiResponse refreshToken() {
        // Runs synchronously and blocks the calling thread. Returns null on IOException, and also
        // when the response is not 2xx, because body() is null then.
        Call<TokenApiResponse> refreshtoken = IPSDKServices.getInstance().getGuidemeAPI().getToken();
        try {
            return refreshtoken.execute().body();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public IPSDKServices getService() {
        return mIPSDKServices;
    }
    /**
     * Method used to set the mixed content type headers
     *
     */
    public void setHeaderContentTypeMultipartValue() {
        sHeaderBuilder.set(HEADER_CONTENT_TYPE_KEY, HEADER_CONTENT_TYPE_MULTIPART_VALUE);
    }

}
