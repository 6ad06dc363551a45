package org.talroro.sdk.restapi.api;

import static org.junit.Assert.assertEquals;

import GarroNia.OPEN_BRACE.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.restapi.model.TourListApiObject;

import java.util.concurrent.atomic.AtomicReference;

import rx.Single;

public class IPSDKCloudImplTest extends StandInTest {

    private IPSDKCloudImpl cloud;

    @Before
    public void signIn() {
        IPSDKRestfulService.getInstance(app).setJWTTOKEN(keyJwt());
        cloud = IPSDKCloudImpl.getInstance(app);
        LogInResponse reply = value(cloud.getLoginByJWT(new LogInBody()));
        IPSDKCloudImpl.mIPSDKRestfulService.setHeaderAccessTokenKey(reply.data.user.getAccesstoken());
    }

    private static Object result(Single<?> single) {
        AtomicReference<Object> result = new AtomicReference<>();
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
        Exception error = (Exception) result(cloud.getTourDetailInfo("999"));
        assertEquals("404--Not Found", error.getMessage());

        IPSDKCloudImpl.mIPSDKRestfulService.setHeaderAccessTokenKey("unknown-token");
        Exception listError = (Exception) result(cloud.getTourList(20, 0, "1", "", "mobile"));
        assertEquals("401--Unauthorized", listError.getMessage());
    }
}
