/*
 * Shows a bottom sheet of actions for one guide and reports the chosen action back to the fragment
 * that opened it. newInstance stores a position, a tour and a user in the fragment arguments.
 * setupDialog inflates the layout, reads those arguments back, puts position and tour into a
 * shared result Intent, and then calls updateButtonState. updateButtonState hides or shows each
 * action from the tour's lock, publish and step state and the user's role, then wires the clicks.
 * An action click adds a "type" extra, passes the Intent to targetFragment.onActivityResult with
 * result code 1, and dismisses the sheet.
 */
package org.talroro.sdk.feature.guide.guideBottomSheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.player.sdk.R
import org.talroro.sdk.restapi.model.TourPostTour
import org.talroro.sdk.restapi.model.User
import org.talroro.sdk.util.CommonUtil

class GuideBottomSheet : BottomSheetDialogFragment()  {

    private var position: Int = 0
    /**
     * Set only in setupDialog from the arguments, so reading it or user before the dialog is set
     * up throws UninitializedPropertyAccessException.
     */
    private lateinit var tour: TourPostTour
    private lateinit var user: User
    /**
     * One Intent serves every click: position and tour are added once in setupDialog, and each
     * action button adds its own "type" on top of them.
     */
    private val resultIntent = Intent()
    /**
     * Stays null until setupDialog inflates the layout; every visibility helper uses safe calls,
     * so before that they do nothing.
     */
    private var rootView: View? = null
    private var stepCount = 0
    private lateinit var context: Context
    companion object {
        /**
         * The bundle keys "position", "tour" and "user" must match the keys setupDialog reads, and
         * the sheet should be created here because setupDialog forces those arguments to be
         * non-null.
         */
        fun newInstance(context: Context, position: Int, tour: TourPostTour, user: User): GuideBottomSheet {
            val bottomSheetFragment = GuideBottomSheet()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putParcelable("tour",tour)
            bundle.putParcelable("user",user)
            bottomSheetFragment.arguments = bundle
            return bottomSheetFragment

        }
    }

    // Shows only the actions allowed for the user's role and the guide's lock and publish state.
    private fun updateButtonState() {
        stepCount = tour.step_count.toInt()

        // The first matching branch wins, so order matters. Example: role "owner", is_locked "1",
        // is_published "0", 3 steps and matching user ids take the second branch and show all five
        // actions; the same data with different ids falls to the third branch, which shows only
        // publish, unlock and cancel.
        if (user.role == "creator" && tour.is_locked == "1" && tour.is_published == "0" && stepCount > 0 &&
            user.userId != tour.user_id
        ) {
            setEditVisible(false)
            setPublishVisible(false)
            setUnlockVisible(false)
            setDeleteVisible(false)
            setCancelVisible(true)
        }else if (user.role == "owner" && tour.is_locked == "1" && tour.is_published == "0" && stepCount > 0
            && user.userId == tour.user_id){
            setEditVisible(true)
            setPublishVisible(true)
            setUnlockVisible(true)
            setDeleteVisible(true)
            setCancelVisible(true)
        }
        else if (user.role == "owner" && tour.is_locked == "1" && tour.is_published == "0" && stepCount > 0){
            setEditVisible(false)
            setPublishVisible(true)
            setUnlockVisible(true)
            setDeleteVisible(false)
            setCancelVisible(true)
        }
        else if (user.role == "owner" && tour.is_locked == "0" && tour.is_published == "0" && stepCount > 0) {
            setEditVisible(true)
            setPublishVisible(true)
            setUnlockVisible(false)
            setDeleteVisible(true)
            setCancelVisible(true)
        }
        else if(tour.is_locked == "1" && tour.is_published == "0" && user.userId == tour.user_id){
            setEditVisible(true)
            setPublishVisible(false)
            setUnlockVisible(true)
            setDeleteVisible(false)
            setCancelVisible(true)
        }
        else if(tour.is_locked == "1" && tour.is_published == "0"){
            setEditVisible(false)
            setPublishVisible(false)
            setUnlockVisible(true)
            setDeleteVisible(false)
            setCancelVisible(true)
        }
        else if(tour.is_locked == "0" && tour.is_published == "0"){
            setEditVisible(true)
            setPublishVisible(false)
            setUnlockVisible(false)
            setDeleteVisible(true)
            setCancelVisible(true)
        }
        else if(user.role == "owner" && tour.is_locked == "0" && tour.is_published == "1"){
            // Only the label changes to unpublish; the click still sends type 2, so the receiver
            // must use the tour's publish state to tell publish from unpublish.
            rootView?.findViewById<AppCompatTextView>(R.id.button_publish)?.text = resources.getString(R.string.unpublish)
            setEditVisible(false)
            setPublishVisible(true)
            setUnlockVisible(false)
            setDeleteVisible(false)
            setCancelVisible(true)
        }
        else if (stepCount == 0){
            // This shows a toast without calling any visibility helper, so each button keeps the
            // visibility set in the inflated layout.
            CommonUtil.showToast(context, resources.getString(R.string.ipsdk_no_step_in_this_guide), "")
        }
        else{
            setEditVisible(false)
            setPublishVisible(false)
            setUnlockVisible(false)
            setDeleteVisible(false)
            setCancelVisible(true)
        }

        // Result types: 4 unlock, 3 edit, 2 publish, 1 delete.
        rootView?.findViewById<AppCompatTextView>(R.id.button_unlock)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                resultIntent.putExtra("type", 4)
                // If no target fragment is set, nothing is delivered, but the sheet is still
                // dismissed.
                targetFragment?.onActivityResult(targetRequestCode, 1, resultIntent)
                dismiss()
            }

        })

        rootView?.findViewById<AppCompatTextView>(R.id.button_edit)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                resultIntent.putExtra("type", 3)
                targetFragment?.onActivityResult(targetRequestCode, 1, resultIntent)
                dismiss()
            }

        })

        rootView?.findViewById<AppCompatTextView>(R.id.button_publish)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                resultIntent.putExtra("type", 2)
                targetFragment?.onActivityResult(targetRequestCode, 1, resultIntent)
                dismiss()
            }

        })

        rootView?.findViewById<AppCompatTextView>(R.id.button_delete)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                resultIntent.putExtra("type", 1)
                targetFragment?.onActivityResult(targetRequestCode, 1, resultIntent)
                dismiss()
            }

        })

        rootView?.findViewById<AppCompatTextView>(R.id.button_cancel)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Cancel adds no "type" and sends no result.
                dismiss()
            }

        })
    }

    /**
     * Each of these helpers switches a button and its divider together, and GONE frees their space
     * so the remaining buttons close up.
     */
    private fun setUnlockVisible(isVisible: Boolean) {
        if(isVisible){
            rootView?.findViewById<AppCompatTextView>(R.id.button_unlock)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.view_unlockDivider)?.visibility = View.VISIBLE
        }
        else{
            rootView?.findViewById<AppCompatTextView>(R.id.button_unlock)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.view_unlockDivider)?.visibility = View.GONE
        }
    }

    private fun setPublishVisible(isVisible: Boolean) {
        if(isVisible){
            rootView?.findViewById<AppCompatTextView>(R.id.button_publish)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.view_publishDivider)?.visibility = View.VISIBLE
        }
        else{
            rootView?.findViewById<AppCompatTextView>(R.id.button_publish)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.view_publishDivider)?.visibility = View.GONE
        }
    }

    private fun setEditVisible(isVisible: Boolean) {
        if(isVisible){
            rootView?.findViewById<AppCompatTextView>(R.id.button_edit)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.view_editDivider)?.visibility = View.VISIBLE
        }
        else{
            rootView?.findViewById<AppCompatTextView>(R.id.button_edit)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.view_editDivider)?.visibility = View.GONE
        }
    }

    private fun setDeleteVisible(isVisible: Boolean) {
        if(isVisible){
            rootView?.findViewById<AppCompatTextView>(R.id.button_delete)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.view_deleteDivider)?.visibility = View.VISIBLE
        }
        else{
            rootView?.findViewById<AppCompatTextView>(R.id.button_delete)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.view_deleteDivider)?.visibility = View.GONE
        }
    }

    /**
     * Cancel has no divider, so only the button itself is touched.
     */
    private fun setCancelVisible(isVisible: Boolean) {
        if(isVisible){
            rootView?.findViewById<AppCompatTextView>(R.id.button_cancel)?.visibility = View.VISIBLE
        }
        else{
            rootView?.findViewById<AppCompatTextView>(R.id.button_cancel)?.visibility = View.VISIBLE
        }
    }


    /**
     * Returns the same instance the clicks write into, so it holds whatever "type" the last click
     * added, or none.
     */
    fun getResultIntent(): Intent {
        return resultIntent
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // Stored here so updateButtonState can use it for the toast after setup.
        context = requireContext()
        // Inflated with no parent and then set as the dialog content, which is why rootView is the
        // root for every findViewById in this class.
        rootView = View.inflate(context, R.layout.ipsdk_tour_bottomsheet_layout, null)
        rootView?.let { dialog.setContentView(it) }
        // Puts the rounded background on the Material bottom sheet container inside the dialog
        // window.
        dialog.window?.let {
            (it.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).setBackgroundResource(R.drawable.ip_sdk_bottom_sheet_rounded_corner)
        }
        // The !! and the casts throw if the arguments are missing, which happens when the sheet is
        // not built through newInstance.
        position = arguments?.getInt("position")!!
        tour = arguments?.getParcelable<TourPostTour?>("tour") as TourPostTour
        user = arguments?.getParcelable<User?>("user") as User
        resultIntent.putExtra("position", position)
        resultIntent.putExtra("tour", tour)

        // Must come after tour and user are assigned, because it reads both lateinit fields at
        // once.
        updateButtonState()

    }



    /**
     * Only delegates to the superclass.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

    }


    /**
     * Only delegates to the superclass; rootView keeps its reference after this call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
