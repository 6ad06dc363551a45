/*
 * Feeds step images into a ViewPager, with one inflated page per ImageItemData whose path is
 * loaded as a URI. The list can be replaced, appended to, or edited at a position, and each change
 * calls notifyDataSetChanged. Because getItemPosition reports POSITION_NONE, the pager then drops
 * and rebuilds its pages so the edits show.
 */
package org.talroro.sdk.feature.imageStep.view.adpter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.player.sdk.R
import org.talroro.sdk.restapi.model.ImageItemData

class ImagePagerAdapter(var context: Context) : PagerAdapter() {
    private var images: ArrayList<ImageItemData> = ArrayList()
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * An empty list is ignored without a refresh.
     */
    fun addImages(imageList: ArrayList<ImageItemData>) {
        if (imageList.isNotEmpty()) {
            images.addAll(imageList)
            notifyDataSetChanged()
        }
    }

    fun setImages(imageList: ArrayList<ImageItemData>) {
        // Keeps the caller's list itself, so later changes to it show up here, but only after a
        // refresh.
        images = imageList
        notifyDataSetChanged()
    }

    fun removeImage(position: Int) {
        images.removeAt(position)
        notifyDataSetChanged()
    }

    fun insertImage(item: ImageItemData, position: Int) {
        images.add(position, item)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = inflater.inflate(R.layout.ipsdk_gallery_large_view, container, false)

        //Load image
        val uri = Uri.parse(images[position].imagePath)
        val imageView: AppCompatImageView = view.findViewById(R.id.iv_step_image)
        imageView.setImageURI(uri)

        container.addView(view, 0)

        // The page view serves as its own key, which isViewFromObject matches by equality.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Assumes the page layout's root is a ConstraintLayout, as the cast requires.
        container.removeView(obj as ConstraintLayout?)
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
