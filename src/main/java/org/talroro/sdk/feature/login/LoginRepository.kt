/*
 * Sends login requests through the shared ApiClient and reports each outcome to a single
 * LoginCallback. Each of the three request methods runs its call on a new thread and delivers the
 * result on the Android main thread. A non-error response goes to onLoginResult. An error flag, a
 * null response or a thrown error goes to onLoginError. setResponseListener must be called before
 * any request, because every callback reads the lateinit listener and would throw if it were still
 * unset.
 */
package org.talroro.sdk.feature.login

import android.content.Context
import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.LoginCallback
import org.talroro.sdk.restapi.model.LogInBody
import org.talroro.sdk.restapi.model.LogInResponse
import org.talroro.sdk.restapi.model.SSOLoginBody
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginRepository(context: Context) {
    private val apiClient: ApiClient = ApiClient.getInstance(context)
    /**
     * A response whose code equals this value makes login forward only the token, with a null
     * user.
     */
    private val tokenOnlyCode = 1015
    private lateinit var responseListener: LoginCallback

    fun setResponseListener(responseListener: LoginCallback) {
        this.responseListener = responseListener
    }

    /**
     * login alone has three outcomes. A non-error response with code tokenOnlyCode gives (code,
     * null, token). Any other non-error response gives (code, user, null). Anything else goes to
     * onLoginError.
     */
    fun login(logInBody: LogInBody) {
        apiClient.login(logInBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<LogInResponse>() {

                override fun onSuccess(logInResponse: LogInResponse?) {
                    // This check runs before the general success branch, so a non-error response
                    // with code 1015 never reaches the user branch.
                    if (logInResponse != null && !logInResponse.error && logInResponse.code == tokenOnlyCode) {
                        val token: String = logInResponse.data.token
                        responseListener.onLoginResult(logInResponse.code, null, token)
                    } else if (logInResponse != null && !logInResponse.error) {
                        responseListener.onLoginResult(logInResponse.code, logInResponse.data.user, null)
                    } else {
                        // For an error flag or a null response, only the first server message, if
                        // any, is forwarded.
                        responseListener.onLoginError(logInResponse?.message?.firstOrNull())
                    }
                }

                // Failures of the request itself arrive here rather than in onSuccess. Only their
                // message text, which may be null, is passed on.
                override fun onError(error: Throwable?) {
                    responseListener.onLoginError(error?.message)
                }
            })
    }

    /**
     * The body carries an empty email and password and keep_login "0". Unlike login, there is no
     * token-only branch, so every non-error response is reported with its user.
     */
    fun loginAnonymously() {
        val logInBody = LogInBody()
        logInBody.email_id = ""
        logInBody.password = ""
        logInBody.keep_login = "0"
        logInBody.token = "string"

        apiClient.loginAnonymously(logInBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<LogInResponse>() {

                override fun onSuccess(logInResponse: LogInResponse?) {
                    if (logInResponse != null && !logInResponse.error) {
                        responseListener.onLoginResult(logInResponse.code, logInResponse.data.user, null)
                    } else {
                        responseListener.onLoginError(logInResponse?.message?.firstOrNull())
                    }
                }

                override fun onError(error: Throwable?) {
                    responseListener.onLoginError(error?.message)
                }
            })
    }

    fun loginWithSso(teamUrl: String, token: String) {
        val ssoLoginBody = SSOLoginBody()
        ssoLoginBody.team_url = teamUrl
        // The team URL travels in the body and the token is passed to the client separately. The
        // response is handled the same way as in loginAnonymously.
        apiClient.loginWithSso(ssoLoginBody, token)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<LogInResponse>() {

                override fun onSuccess(logInResponse: LogInResponse?) {
                    if (logInResponse != null && !logInResponse.error) {
                        responseListener.onLoginResult(logInResponse.code, logInResponse.data.user, null)
                    } else {
                        responseListener.onLoginError(logInResponse?.message?.firstOrNull())
                    }
                }

                override fun onError(error: Throwable?) {
                    responseListener.onLoginError(error?.message)
                }
            })
    }
}
