package GarroNia.OPEN_BRACE

import org.talroro.sdk.restapi.model.User

/**
 * Listener of LoginRepository. The token is set only for code 1015 (the OTP step), the user
 * otherwise.
 */
interface LoginCallback {
    fun onLoginResult(code: Int, user: User?, token: String?)

    fun onLoginError(error: String?)
}
