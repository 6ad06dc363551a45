/*
 * Shows the signed-in user's profile and carries out logout as a fresh anonymous sign-in.
 * onCreateView calls initViews, which creates the session manager, the logout analytics repository
 * and the logo views. This must finish before onViewCreated reads the stored user into the name,
 * role and organisation labels. Tapping the logout label or image builds a JWT from the
 * organisation keys, places it on the shared ApiClient and calls LoginRepository.loginAnonymously.
 * On success the stored user is replaced, a logout event is sent and the back stack is reset to
 * the guide list. On failure the old access token is restored and the error is shown.
 */
package org.talroro.sdk.feature.profile

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.player.sdk.R
import org.talroro.sdk.feature.guides.view.ViewAllGuides
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity
import org.talroro.sdk.feature.login.LoginRepository
import GarroNia.OPEN_BRACE.EventBatch
import org.talroro.sdk.restapi.model.PushClientApiResponse
import org.talroro.sdk.restapi.model.User
import org.talroro.sdk.util.AppSessionManager
import org.talroro.sdk.util.CirleImageView
import org.talroro.sdk.util.CommonUtil
import GarroNia.OPEN_BRACE.ApiClient
import GarroNia.OPEN_BRACE.AppHelper
import GarroNia.OPEN_BRACE.BaseFragment
import GarroNia.OPEN_BRACE.GuideOverlay
import GarroNia.OPEN_BRACE.ImageLoader
import GarroNia.OPEN_BRACE.EventFactory
import GarroNia.OPEN_BRACE.LoginCallback
import GarroNia.OPEN_BRACE.PushCallback

class ProfileFragment : BaseFragment(), PushCallback {

    /**
     * These lateinit fields are assigned in initViews, so any lifecycle method that reads them
     * before onCreateView would throw.
     */
    private lateinit var sessionManager: AppSessionManager
    private lateinit var logoutRepository: InsightAnalyticsForLogoutRepository
    /**
     * Holds the hosting activity, which is used for images, toasts, API clients and the session
     * manager.
     */
    private lateinit var context: Context
    private lateinit var logoImage: AppCompatImageView
    private lateinit var logoProgressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onPrepareOptionsMenu is not called and the apps and logout menu items
        // would stay visible.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.ipsdk_fragment_profile, container, false)
        // initViews runs before the view is returned, so the fields read in onViewCreated are
        // already set.
        initViews(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.tv_profilePage_name)?.text =
            sessionManager.user.firstName + " " + sessionManager.user.lastName
        requireView().findViewById<AppCompatTextView>(R.id.tv_profilePage_role)?.text =
            "Role - " + sessionManager.user.role
        requireView().findViewById<AppCompatTextView>(R.id.tv_profilePage_profileOrg)?.text =
            sessionManager.user.organization?.name
        // In an anonymous session both logout controls are hidden. Their click listeners are still
        // attached below, but gone views cannot be tapped.
        if (sessionManager.isAnonymousSession()) {
            requireView().findViewById<AppCompatTextView>(R.id.iv_profilePage_logoutLabel)?.visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.iv_profilePage_logoutImage)?.visibility =
                View.GONE
        }
        requireView().findViewById<AppCompatTextView>(R.id.iv_profilePage_logoutLabel)?.setOnClickListener {
            requestJwtToken()
        }
        requireView().findViewById<AppCompatImageView>(R.id.iv_profilePage_logoutImage)?.setOnClickListener {
            requestJwtToken()
        }

        // A user image URL gets the CDN signature appended before loading. With no URL, the
        // layout's own image stays.
        val orgUrl = sessionManager.user.imageUrl
        if (orgUrl != null) {
            val finalImgUrl = orgUrl + sessionManager.user?.cdnSignature
            requireView().findViewById<CirleImageView>(R.id.iv_profilePage_image)!!
                .let { ImageLoader.load(context, finalImgUrl, it, R.drawable.ipsdk_image_user) }
        }

    }

    /**
     * Both items are hidden on this screen. An item the menu does not contain is skipped.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val appsItem = menu.findItem(R.id.ipsdk_action_apps)
        if (appsItem != null) {
            appsItem.isVisible = false
        }

        val logoutItem = menu.findItem(R.id.ipsdk_action_logout)
        if (logoutItem != null) {
            logoutItem.isVisible = false
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPushResponse(pushClientApiResponse: PushClientApiResponse) {
    }

    /**
     * A failed push shows its message and stops the spinner that requestJwtToken started.
     */
    override fun onPushError(message: String?) {
        showToast(message)
        hideProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(): ProfileFragment {
            return ProfileFragment()
        }
    }

    private fun initViews(rootView: View) {
        context = requireActivity()
        sessionManager = AppSessionManager(context)
        logoutRepository = InsightAnalyticsForLogoutRepository(context)
        // The fragment is registered with the logout repository before any logout event can be
        // tracked through it.
        logoutRepository.register(this)
        logoImage = rootView.findViewById(R.id.ivMyGuideLogo)
        logoProgressBar = rootView.findViewById(R.id.logo_progressbar)
        setupActionBar()
        loadOrgLogo()
    }

    private fun setupActionBar() {
        // A null activity just skips these calls, but a host of any other activity type makes the
        // cast throw.
        val actionBar = (activity as IPSDKHomeDialogActivity?)?.supportActionBar
        actionBar?.show()
        actionBar?.title = ""
        actionBar?.setDisplayShowTitleEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as IPSDKHomeDialogActivity?)?.setToolbarTitle(getString(R.string.ipsdk_profile))
        actionBar?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.white))
        actionBar?.setHomeAsUpIndicator(
            ContextCompat.getDrawable(
                context,
                R.drawable.ipsdk_ic_back_arrow
            )
        )
    }

    private fun loadOrgLogo() {
        // The logo spinner shows until the organisation image has loaded or failed, or at once
        // when there is no image URL.
        logoProgressBar.visibility = View.VISIBLE

        val logoUrl = sessionManager.user.organization?.imageUrl
        if (logoUrl == null) logoProgressBar.visibility = View.GONE
        logoUrl?.let { url ->
            val finalUrl = url + sessionManager.user.cdnSignature
            ImageLoader.load(context, finalUrl, logoImage, object : ImageLoader.Callback {
                override fun onLoaded(bitmap: Bitmap) {
                    logoProgressBar.visibility = View.GONE
                }

                override fun onFailed() {
                    logoProgressBar.visibility = View.GONE
                }
            })
        }
    }

    // Logging out signs in again with a JWT built from the organisation keys.
    private fun requestJwtToken() {
        showProgress()
        val orgKey: String = sessionManager.organizationKey
        val secretKey: String = sessionManager.organizationSecretKey
        fetchToken(orgKey, secretKey, context)
    }

    private fun fetchToken(organizationKey: String?, secretKey: String?, context: Context) {
        // Only a non-empty JWT continues to loginWithJwt. A null or empty one stops the flow here.
        val jwtToken = CommonUtil.buildJwt(organizationKey, secretKey)
        if ((jwtToken?.isEmpty() == false)) {
            loginWithJwt(jwtToken, context)
        }
    }

    private fun loginWithJwt(jwtToken: String?, context: Context) {
        // The client is given the JWT, its access token is cleared and its refresh token dropped, all before
        // the anonymous login is sent.
        ApiClient.getInstance(context).setAuthorization(jwtToken)
        ApiClient.getInstance(context).clearAccessToken()
        ApiClient.getInstance(context).setRefreshToken(null)
        // A new repository is created for each logout, and its listener is set before
        // loginAnonymously as the repository requires.
        val loginRepository = LoginRepository(context)
        loginRepository.setResponseListener(object : LoginCallback{
            override fun onLoginResult(code: Int, user: User?, token: String?) {
                GuideOverlay.cdnSignature = user?.cdnSignature
                // The access token from the returned user is installed before the logout push,
                // which runs on another thread, and before the JWT is cleared.
                ApiClient.getInstance(context).setAccessToken(user?.accesstoken)
                sendLogoutAnalytics()
                // clear runs before saveUser; in the reverse order the newly returned user would
                // be wiped.
                sessionManager.clear()
                sessionManager.saveUser(user)
                if (!sessionManager.isKeepLoggedIn) {
                    sessionManager.setKeepLoggedIn(false)
                }
                // The JWT is removed only after the new user and access token are in place.
                ApiClient.getInstance(context).clearAuthorization()
                // A profile left while the sign-in ran has no screen to change.
                if (!isAdded) return
                // Passing a null name with the inclusive flag pops every entry, so the guide list
                // opens as the only screen.
                requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                openFragment(
                    ViewAllGuides(),
                    ViewAllGuides::class.java.name
                )
                hideProgress()
            }

            // This reads the user still stored in sessionManager, because the session was not
            // cleared on this path.
            override fun onLoginError(error: String?) {
                // On failure the stored user's access token replaces the JWT again, so the session
                // goes on as before, and the error is shown.
                ApiClient.getInstance(context).setAccessToken(sessionManager.user?.accesstoken)
                ApiClient.getInstance(context).clearAuthorization()
                showToast(error)
                hideProgress()
            }
        })
        loginRepository.loginAnonymously()
    }

    /**
     * function to show progress bar
     */
    private fun showProgress() {
        // The bar is looked up on each call. Once the fragment has no view, showing and hiding it
        // do nothing.
        val progressBar = view?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * function to hide progress bar
     */
    private fun hideProgress() {
        val progressBar = view?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = View.GONE
    }

    private fun showToast(message: String?) {
        CommonUtil.showToast(context, message, "")
    }

    private fun sendLogoutAnalytics() {
        // Called before sessionManager.clear in onLoginResult, so the batch is built from the
        // outgoing user's session.
        val analyticsEventBody: EventBatch =
            EventFactory.getInstance().createEventBatch(
                sessionManager,
                context,
                "mi_logout"
            )
        // The batch is saved locally first and then handed to the logout repository to send.
        AppHelper.savePayload(context, analyticsEventBody)
        logoutRepository.track(analyticsEventBody)
    }
}
