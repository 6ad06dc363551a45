/*
 * Gets the shared IPSDKServices instance from the IPSDKRestfulService singleton. Each remote
 * operation then becomes a Single whose subscribe step hands a Retrofit Callback to that service.
 * The callbacks map three outcomes the same way throughout: a 2xx reply emits its body, any other
 * status becomes an Exception with the text code--message, and a transport failure passes on the
 * original Throwable. The two login methods also check the body's data and code before they emit.
 * The service fields are static and every constructor call reassigns them, so getInstance keeps
 * one instance and repeated calls leave them as first set.
 */
package org.talroro.sdk.restapi.api;

import android.content.Context;
import android.util.Log;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.talroro.sdk.restapi.model.CvObject;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;

import timber.log.Timber;

/**
 * Implements Cloud by wrapping each callback-style IPSDKServices call in an rx Single. No request
 * is sent until the Single is subscribed to, and each subscription sends a new request.
 */
public class IPSDKCloudImpl implements Cloud {
    /**
     * Apart from the constructor, which hands it to IPSDKRestfulService.getInstance, no method in
     * this class reads this context.
     */
    public Context mContext;
    public static IPSDKRestfulService mIPSDKRestfulService;
    /**
     * volatile lets the unlocked read in getInstance see either null or a fully constructed
     * instance, never one whose fields are still being written.
     */
    public static volatile IPSDKCloudImpl sIPSDKCloudImpl;
    /**
     * Every request method reads this field when its Single is subscribed, not when the Single is
     * built, so the reference in place at subscription time is the one used.
     */
    public static IPSDKServices mIPSDKServices;

    /**
     * Assigns the static service fields, so constructing another instance replaces the service
     * references that every instance shares.
     */
    public IPSDKCloudImpl(Context context) {
        mContext = context;

        // IPSDKRestfulService.getInstance overwrites its own static context with this one even
        // when it already exists. On first use it also builds the OkHttp client and registers it
        // on IPSDKServices.
        mIPSDKRestfulService = IPSDKRestfulService.getInstance(mContext);
        // getService returns the IPSDKServices singleton that the restful service configured, so
        // the stored reference already has the endpoint, HTTP client and header interceptor in
        // place.
        mIPSDKServices = mIPSDKRestfulService.getService();
    }

    /**
     * Double-checked lazy singleton. The context is used only by the first call; later calls get
     * the existing instance whatever context they pass.
     */
    public static IPSDKCloudImpl getInstance(Context context) {
        // The first check runs without the lock, so once the instance exists later calls return it
        // without synchronizing.
        if (sIPSDKCloudImpl == null) {
            synchronized (IPSDKCloudImpl.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance and reassigning the static service fields twice.
                if (sIPSDKCloudImpl == null) {
                    sIPSDKCloudImpl = new IPSDKCloudImpl(context);
                }
            }
        }
        return sIPSDKCloudImpl;
    }

    /**
     * Service to get/receive user details
     */
    @Override
    public Single<LogInResponse> loginUser(final LogInBody logInBody) {
        // Single.create defers the login request until subscription, so subscribing twice logs in
        // twice.
        return Single.create(new Single.OnSubscribe<LogInResponse>() {
            @Override
            public void call(final SingleSubscriber<? super LogInResponse> singleSubscriber) {
                // This try covers only exceptions thrown while handing the request to the service;
                // replies arrive later through the callback methods below.
                try {
                    mIPSDKServices.loginUser(logInBody, new Callback<LogInResponse>() {
                        @Override
                        public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                            // A response is accepted only with an HTTP 2xx status, non-null data
                            // and a non-zero code, and then only codes 1000 and 1015 are emitted.
                            // Both are delivered the same way, so callers must check the code
                            // themselves. Any other reply reaches the subscriber as an error.
                            if (response.isSuccessful() && response.body().data != null && response.body().code != 0) {
                                LogInResponse logInResponse = response.body();
                                if (response.body().code == 1000) {
                                    singleSubscriber.onSuccess(logInResponse);
                                } else if (response.body().code == 1015) {
                                    singleSubscriber.onSuccess(logInResponse);
                                } else {
                                    // A well-formed body with any other non-zero code ends here,
                                    // for example code 1001 gives the message "Unexpected login
                                    // code 1001".
                                    singleSubscriber.onError(new Exception("Unexpected login code " + logInResponse.code));
                                }
                            } else {
                                // Logs the server's message when a body was parsed, and falls back
                                // to the HTTP status text when it was not.
                                Timber.e("Failed to get logInBody ==>> "
                                        + (response.body() != null ? response.body().message : response.message()));
                                // The error text carries the HTTP status and reason, for example
                                // "401--Unauthorized", not the server message logged above, so
                                // callers cannot read the server's explanation from it.
                                singleSubscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<LogInResponse> call, Throwable t) {
                            Timber.e("logInBody API Response Failure ==>> " + t.getMessage());
                            // The Throwable is passed on unchanged, so a caller sees the original
                            // network or parsing error rather than a wrapped one.
                            singleSubscriber.onError(t);
                        }
                    });
                } catch (Exception e) {
                    Timber.e(e.getMessage());
                    // An exception thrown while starting the call is logged and then delivered as
                    // the Single's error, so the subscriber still gets exactly one terminal
                    // signal.
                    singleSubscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends the body through the service's getLoginByJWT call and applies the same acceptance rule
     * as loginUser: a 2xx reply with non-null data and code 1000 or 1015 succeeds.
     */
    @Override
    public Single<LogInResponse> getLoginByJWT(final LogInBody logInBody) {
        return Single.create(new Single.OnSubscribe<LogInResponse>() {
            @Override
            public void call(final SingleSubscriber<? super LogInResponse> singleSubscriber) {
                try {
                    mIPSDKServices.getLoginByJWT(logInBody, new Callback<LogInResponse>() {
                        @Override
                        public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                            if (response.isSuccessful() && response.body().data != null && response.body().code != 0) {
                                LogInResponse logInResponse = response.body();
                                if (response.body().code == 1000) {
                                    singleSubscriber.onSuccess(logInResponse);
                                } else if (response.body().code == 1015) {
                                    singleSubscriber.onSuccess(logInResponse);
                                } else {
                                    singleSubscriber.onError(new Exception("Unexpected login code " + logInResponse.code));
                                }
                            }else {
                                // Every rejected reply, whether a non-2xx status or a body with
                                // null data or code 0, logs this same fixed text through android
                                // Log; the subscriber's error still carries the actual status.
                                Log.e("MyGuide","OrganizationKey Or SecretKey  Invalid");
                                singleSubscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<LogInResponse> call, Throwable t) {
                            Timber.e("logInBody API Response Failure ==>> " + t.getMessage());
                            // Transport failures keep their original Throwable, matching
                            // loginUser.
                            singleSubscriber.onError(t);
                        }
                    });
                } catch (Exception e) {
                    Timber.e(e.getMessage());
                    // As in loginUser, a synchronous failure while starting the call is logged and
                    // sent to the subscriber as an error.
                    singleSubscriber.onError(e);
                }
            }
        });
    }
    /**
     * fetch the tour list from server
     */
    @Override
    public Single<TourListApiObject> getTourList(final int limit, final int offset, final String organizationId, final String searchText, final String tour_type) {
        // The five arguments go to getAllTourList in the same order. Here the service call is not
        // wrapped in a try, so a synchronous exception is left to Single.create's own handling.
        return Single.create(new Single.OnSubscribe<TourListApiObject>() {
            @Override
            public void call(final SingleSubscriber<? super TourListApiObject> singleSubscriber) {
                mIPSDKServices.getAllTourList(limit, offset, organizationId, searchText, tour_type, new Callback<TourListApiObject>() {
                    @Override
                    public void onResponse(Call<TourListApiObject> call, Response<TourListApiObject> response) {
                        if (response.isSuccessful()) {
                            // Any 2xx reply counts as success; unlike the login methods, no code
                            // inside the body is checked, so the caller must inspect
                            // TourListApiObject itself.
                            singleSubscriber.onSuccess(response.body());
                        } else {
                            // The log shows only the numeric status, for example "Failed to
                            // getTourList Error code500", while the emitted error also includes
                            // the reason text.
                            Log.e("error", "Failed to getTourList Error code" + response.code());
                            singleSubscriber.onError(new Exception(response.code() + "--" + response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<TourListApiObject> call, Throwable t) {
                        // Timeouts and connection errors from the 120-second OkHttp limits
                        // configured in IPSDKRestfulService arrive here.
                        singleSubscriber.onError(t);
                    }
                });
            }
        });
    }
    /**
     * fetch the tour details information from server
     */
    @Override
    public Single<TourApiResponse> getTourDetailInfo(final String tourId) {
        // A non-2xx status becomes an Exception whose message is "code--message", for example
        // "404--Not Found".
        return Single.create(new Single.OnSubscribe<TourApiResponse>() {
            @Override
            public void call(SingleSubscriber<? super TourApiResponse> subscriber) {
                // Only the tour id is sent; the subscriber receives whatever TourApiResponse the
                // converter built from a 2xx body.
                try {
                    mIPSDKServices.getTourDetailInfo(tourId, new Callback<TourApiResponse>() {
                        @Override
                        public void onResponse(Call<TourApiResponse> call, Response<TourApiResponse> response) {
                            if (response.isSuccessful()) {
                                // No field of the body is checked, so a 2xx reply whose content
                                // reports a problem is still delivered as success.
                                subscriber.onSuccess(response.body());
                            } else {
                                subscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<TourApiResponse> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * fetch the template coordinate from server
     */
    @Override
    public Single<Object> getTemplateCoordinate(final String url,
                                                final MultipartBody.Part source_image_file,
                                                final  MultipartBody.Part template_image_file) {
        // The result type is Object, so callers receive whatever the converter produced for the
        // body and must cast it to the structure they expect.
        return Single.create(new Single.OnSubscribe<Object>() {
            @Override
            public void call(final SingleSubscriber<? super Object> subscriber) {
                // Both image parts are passed as already built multipart parts; this method does
                // not read, resize or encode them.
                try {

                    // Errors follow the same pattern as getTourDetailInfo: a non-2xx status maps
                    // to "code--message", and a transport failure is passed through unchanged.
                    mIPSDKServices.getTemplateCoordinate(url, source_image_file, template_image_file, new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            if (response.isSuccessful()) {
                                // As with the other Object-typed result, the subscriber gets the
                                // raw converted value with no further mapping.
                                subscriber.onSuccess(response.body());
                            } else {
                                subscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * get coordinate by step id
     */
    @Override
    public Single<CvObject> getCoordinateByStepId(final String url, final MultipartBody.Part
            source_image_file, final String step_id, final String sourceToken) {
        // url is handed to the service together with the image part, the step id and the token;
        // how they are placed in the request is decided by IPSDKServices.
        return Single.create(new Single.OnSubscribe<CvObject>() {
            @Override
            public void call(final SingleSubscriber<? super CvObject> subscriber) {
                try {
                    mIPSDKServices.getCoordinateByStepId(url, source_image_file, step_id, sourceToken, new Callback<CvObject>() {
                        @Override
                        public void onResponse(Call<CvObject> call, Response<CvObject> response) {
                            if (response.isSuccessful()) {
                                // Any 2xx reply is emitted as a CvObject, and interpreting its
                                // coordinates is left to the caller.
                                subscriber.onSuccess(response.body());
                            } else {
                                subscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<CvObject> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * match coordinate to template
     */
    @Override
    public Single<CvObject> getCoordinateMatchTemplate(final String url, final MultipartBody.Part source_image_file, final String sourceToken, final  String area_x, final  String area_y, final  String area_w, final  String area_h, final String creation_image_file) {
        // The four area values are strings, for example "120", and are forwarded unchanged, so any
        // number formatting or validation happens in the caller.
        return Single.create(new Single.OnSubscribe<CvObject>() {
            @Override
            public void call(final SingleSubscriber<? super CvObject> subscriber) {
                try {
                    // creation_image_file is a String here, not a multipart part, so it travels as
                    // a text value next to the uploaded source image.
                    mIPSDKServices.getCoordinateMatchTemplate(url, source_image_file, sourceToken, area_x, area_y, area_w, area_h, creation_image_file, new Callback<CvObject>() {
                        @Override
                        public void onResponse(Call<CvObject> call, Response<CvObject> response) {
                            if (response.isSuccessful()) {
                                subscriber.onSuccess(response.body());
                            } else {
                                subscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<CvObject> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * match coordinate to template
     */
    @Override
    public Single<CvObject> cvCoordinateMatchTemplate(final String url,final GetPlayBackConfidanceRequest getPlayBackConfidanceRequest) {
        // Sends a single GetPlayBackConfidanceRequest object instead of separate multipart fields;
        // the reply is mapped the same way as in getCoordinateMatchTemplate.
        return Single.create(new Single.OnSubscribe<CvObject>() {
            @Override
            public void call(final SingleSubscriber<? super CvObject> subscriber) {
                try {
                    // The url argument comes first, as in the other coordinate calls, so each
                    // request can target the address the caller supplies.
                    mIPSDKServices.cvCoordinateMatchTemplate(url,getPlayBackConfidanceRequest, new Callback<CvObject>() {
                        @Override
                        public void onResponse(Call<CvObject> call, Response<CvObject> response) {
                            if (response.isSuccessful()) {
                                subscriber.onSuccess(response.body());
                            } else {
                                subscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<CvObject> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This overload of getCoordinateMatchTemplate takes its fields bundled in a
     * GetMultipartPlayBackConfidanceRequest instead of separate parameters.
     */
    @Override
    public Single<CvObject> getCoordinateMatchTemplate(final String url,final GetMultipartPlayBackConfidanceRequest getMultipartPlayBackConfidanceRequest) {
        return Single.create(new Single.OnSubscribe<CvObject>() {
            @Override
            public void call(final SingleSubscriber<? super CvObject> subscriber) {
                try {
                    // The same service method name as in cvCoordinateMatchTemplate is called, here
                    // with the multipart request; which service overload runs is fixed at compile
                    // time by this argument's type.
                    mIPSDKServices.cvCoordinateMatchTemplate(url,getMultipartPlayBackConfidanceRequest, new Callback<CvObject>() {
                        @Override
                        public void onResponse(Call<CvObject> call, Response<CvObject> response) {
                            if (response.isSuccessful()) {
                                // A 2xx reply is emitted as a CvObject, exactly as in the
                                // non-multipart variant, so callers can treat both results alike.
                                subscriber.onSuccess(response.body());
                            } else {
                                subscriber.onError(new Exception(response.code() + "--" + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<CvObject> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Single<TourPostApiResponse> postTour(TourPostBody tourPostBody) {
        return null;
    }

    @Override
    public Single<StepPostApiResponse> postStep(StepPostBody stepPostBody) {
        return null;
    }

    @Override
    public Single<TokenApiResponse> getAccessTokenApi() {
        return null;
    }

    @Override
    public Single<StepImageUploadApiResponse> postStepImageUpload(RequestBody requestBody) {
        return null;
    }

    @Override
    public Single<TourUnlockApiResponse> postTourUnlock(TourUnlockBody tourUnlockBody) {
        return null;
    }

    @Override
    public Single<TourDeleteApiResponse> postTourDelete(TourDeleteBody tourDeleteBody) {
        return null;
    }

    @Override
    public Single<StepDeleteApiResponse> postStepDelete(StepDeleteBody stepDeleteBody) {
        return null;
    }

    @Override
    public Single<TourPublishApiResponse> postTourPublish(TourPublishBody tourPublishBody) {
        return null;
    }

    @Override
    public Single<TourEditApiResponse> getEditSearch
    (TourEditBody tourEditBody) {
        return null;
    }
    /**
     * fetch an image from server
     */
    @Override
    public Single<ResponseBody> getImage(final String urlText) {
        // The body is a raw ResponseBody, so the caller reads the image bytes from its stream and
        // must close it to release the underlying connection.
        return Single.create(new Single.OnSubscribe<ResponseBody>() {
            @Override
            public void call(final SingleSubscriber<? super ResponseBody> singleSubscriber) {

                // urlText is passed straight to the service, so the image address is chosen per
                // call.
                mIPSDKServices.getImage(urlText, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // The stream is handed over unread; reading it happens later, on
                            // whichever thread the subscriber uses.
                            singleSubscriber.onSuccess(response.body());
                        } else {
                            Log.e("error", "Failed to getImage Error code" + response.code());
                            // For example a missing image gives "404--Not Found", while the log
                            // line above records only the status number.
                            singleSubscriber.onError(new Exception(response.code() + "--" + response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures, including the OkHttp timeouts, reach the subscriber as
                        // the original Throwable.
                        singleSubscriber.onError(t);
                    }
                });
            }
        });
    }

}
