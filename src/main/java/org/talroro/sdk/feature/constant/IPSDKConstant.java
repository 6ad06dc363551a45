/*
 * Holds shared constants: a scale factor that the detail activity applies to the display size,
 * bottom-sheet type tags, a tour type, several service endpoint URLs and a user-facing
 * no-connection message.
 */
package org.talroro.sdk.feature.constant;

/**
 * Application Constants
 */

public class IPSDKConstant {

    //Screen size
     public static final float SCREEN_SIZE = 1.0f;



    public static String CONTENT_TYPE = "contentBottomSheet";
    public static String DELETE_TYPE = "deleteBottomSheet";


    //Type of tour: Mobile
    public static final String TOUR_TYPE_MOBILE = "mobile";

    //CV API New matchTemplate
    public static final String CVAPI_NEW_MATCHTEMPLATE = "https://vision-service.example/cv/v2/findImage";


    public static final String ANALYTICS_API_EVENT_REGISTER_CLIENT = "https://events-service.example/event/v1/client/register/";

    public static final String ANALYTICS_API_EVENT_CLIENT_SCERET = "https://events-service.example/event/v1/client/secret/";

    public static final String ANALYTICS_API_EVENT_PUSH = "https://events-service.example/event/v1/push/";

    /**
     * Key text for a progress marker, next to the message shown when the device has no connection.
     */
    public static final String PROGRESS="progress";
    public static final String NO_INTERNET="No internet connection please try again.";



}
