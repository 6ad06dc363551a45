/*
 * Exercises IPSDKCloudImpl's Rx calls against StandInTest's server, each test starting from
 * signIn, which signs in with a JWT and puts the returned access token into the shared
 * IPSDKRestfulService header. The tests check that replies map into model objects, that a failed
 * HTTP reply becomes an error whose message joins code and reason with two dashes, that refused or
 * unexpected sign-ins fail the Single, and that an expired token is refreshed and the request
 * repeated.
 */
package org.talroro.sdk.restapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import GarroNia.OPEN_BRACE.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.restapi.model.GetMultipartPlayBackConfidanceRequest;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.restapi.model.TourListApiObject;
import org.talroro.sdk.util.AppSessionManager;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Single;

public class IPSDKCloudImplTest extends StandInTest {

    private IPSDKCloudImpl cloud;

    @Before
    public void signIn() {
        // The JWT must be set before getLoginByJWT, because the LogInBody sent is empty; a later
        // test shows that a JWT signed with the wrong secret is refused.
        IPSDKRestfulService.getInstance(app).setJWTTOKEN(keyJwt());
        cloud = IPSDKCloudImpl.getInstance(app);
        LogInResponse reply = value(cloud.getLoginByJWT(new LogInBody()));
        // mIPSDKRestfulService is static, so this header reaches every later call until a test
        // overwrites it or the next signIn sets it again.
        IPSDKCloudImpl.mIPSDKRestfulService.setHeaderAccessTokenKey(reply.data.user.getAccesstoken());
    }

    private static Object result(Single<?> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // One setter takes both success and error, so the reference ends up holding either the
        // value or the Throwable. A Single that succeeds with null leaves it empty, and the await
        // condition never becomes true.
        single.subscribe(result::set, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(Single<T> single) {
        return (T) result(single);
    }

    @Test
    public void tourListAndDetailDeliverTheServersData() {
        TourListApiObject page = value(cloud.getTourList(20, 20, "1", "", "mobile"));
        assertEquals(7, page.data.tours.size());
        assertEquals("?sig=standin", page.cdn_signature);

        TourApiResponse detail = value(cloud.getTourDetailInfo("1"));
        assertEquals(3, detail.data.tour.steps.size());
        assertEquals("1", detail.data.tour.videoEnabled);
    }

    @Test
    public void aNon2xxReplyArrivesAsCodeAndMessage() {
        // Tour 999 does not exist, so the call fails with 404.
        Exception error = (Exception) result(cloud.getTourDetailInfo("999"));
        assertEquals("404--Not Found", error.getMessage());

        IPSDKCloudImpl.mIPSDKRestfulService.setHeaderAccessTokenKey("unknown-token");
        Exception listError = (Exception) result(cloud.getTourList(20, 0, "1", "", "mobile"));
        assertEquals("401--Unauthorized", listError.getMessage());
    }

    @Test
    public void aRefusedOrUnexpectedSignInArrivesAsAnError() {
        LogInBody wrongPassword = new LogInBody();
        wrongPassword.email_id = "nobody@example.com";
        wrongPassword.password = "wrong";
        assertEquals("401--Unauthorized", ((Exception) result(cloud.loginUser(wrongPassword))).getMessage());

        IPSDKCloudImpl.mIPSDKRestfulService.setJWTTOKEN(org.talroro.sdk.util.CommonUtil.buildJwt(server.orgKey(), "wrong-secret"));
        assertEquals("401--Unauthorized", ((Exception) result(cloud.getLoginByJWT(new LogInBody()))).getMessage());
        // The reply is HTTP 200 with reply code 1006, so this error comes from the client checking
        // the body's code, not from the status.
        server.failNext("POST /v3/user/keyservices/signin", 200, "{\"code\":1006,\"data\":{}}");
        assertEquals("Unexpected login code 1006", ((Exception) result(cloud.getLoginByJWT(new LogInBody()))).getMessage());
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheRequestRetried() {
        startSdk();
        // Every token issued so far is now expired, so the first list request fails and must be
        // repeated after GET /v3/user/token; getting 20 tours means the repeated request's reply
        // reached the caller.
        server.expireAccessTokens();
        assertEquals(20, value(cloud.getTourList(20, 0, "1", "", "mobile")).data.tours.size());
        assertTrue(server.requestLines().contains("GET /v3/user/token"));
    }

    @Test
    public void a401ThatCannotBeRefreshedReachesTheCallerAsIs() {
        startSdk();
        // The start's client-secret request must be answered first, or its own token refresh takes the failNext below.
        await(() -> new AppSessionManager(app).isClientRegistered());
        server.expireAccessTokens();
        // When the refresh itself answers 500, the caller gets the original 401.
        server.failNext("GET /v3/user/token", 500, "{\"error\":true}");
        assertEquals("401--Unauthorized", ((Exception) result(cloud.getTourList(20, 0, "1", "", "mobile"))).getMessage());
        server.failNext("GET /v3/tour/list", 401, "Unauthorized");
        assertEquals("401--Unauthorized", ((Exception) result(cloud.getTourList(20, 0, "1", "", "mobile"))).getMessage());
    }

    @Test
    public void theMultipartMatchSendsOneRequest() {
        GetMultipartPlayBackConfidanceRequest request = new GetMultipartPlayBackConfidanceRequest();
        request.playbackfile = MultipartBody.Part.createFormData("playbackfile", "screen.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        assertNotNull(value(cloud.getCoordinateMatchTemplate("cv/match", request)).detected);
        // Waits until OkHttp's dispatcher has no running calls, so that a duplicate send would
        // already be logged before the count.
        await(() -> IPSDKCloudImpl.mIPSDKRestfulService.mClient.dispatcher().runningCallsCount() == 0);
        assertEquals(1, server.requestLines().stream().filter(l -> l.startsWith("POST /cv/match")).count());
    }
}
