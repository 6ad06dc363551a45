/*
 * Backs a RecyclerView of image thumbnails kept in one mutable list. Each row shows its picture, a
 * 1-based index, a border when it is the selected position, and indicators for edited and
 * uploading images. Each touch on a row records that row's position and holder, then passes the
 * event to a GestureDetector. The detector's ItemGestureListener is given this adapter as its
 * ItemTouchCallback, and selections and drags are forwarded to GalleryFragmentListener or
 * DragListener. selectedPosition is shared state: touches, moves and selectPosition write it,
 * binding reads it, and a full rebind after a change redraws every border.
 */
package GarroNia.OPEN_BRACE

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.player.sdk.R
import java.util.ArrayList
import org.talroro.sdk.restapi.model.ImageItemData

class GalleryAdapter(private val context: Context, private val dragListener: DragListener, private val galleryFragmentListener: GalleryFragmentListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemGestureListener.ItemTouchCallback {

    /**
     * CLASSES FIELDS
     */

    private var imageList: ArrayList<ImageItemData> = ArrayList()
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val gestureDetector: GestureDetector = GestureDetector(context, ItemGestureListener(this))
    private var selectedPosition: Int = 0
    private lateinit var viewHolder: ThumbnailViewHolder
    private var dragFromPosition: Int = 0
    private var dragToPosition: Int = 0

    /**
     * HELPER METHODS
     */
    fun addImages(images: ArrayList<ImageItemData>) {
        // Empty input is ignored, so no notification is sent.
        if (!images.isEmpty()) {
            imageList.addAll(images)
            // The new block starts at the old size: 3 items plus 2 new gives start 3, count 2.
            notifyItemRangeInserted(imageList.size - images.size, images.size)
        }
    }

    fun replaceImages(images: ArrayList<ImageItemData>) {
        if (!images.isEmpty()) {
            // The caller's list is adopted by reference, so the caller's later edits change this
            // adapter's data without any notification.
            imageList = images
            notifyDataSetChanged()
        }
    }

    fun insertImages(position : Int, images: ArrayList<ImageItemData>) {
        if (!images.isEmpty()) {
            // position must be between 0 and the current size, or addAll throws
            // IndexOutOfBoundsException.
            imageList.addAll(position, images)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getImageList(): ArrayList<ImageItemData> {
        return imageList
    }

    /**
     * OVERRIDE METHODS
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.ipsdk_gallery_thumbnail_layout, parent, false)
        return ThumbnailViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val thumbnailHolder = holder as ThumbnailViewHolder
        val imageData = imageList[position]
        val imageUri = Uri.parse(imageData.imagePath)
        thumbnailHolder.thumbnailImage?.setImageURI(imageUri)

        if (selectedPosition == position) {
            thumbnailHolder.borderLayout?.setBackgroundResource(R.drawable.ipsdk_selected_thumbnail_background)
        } else {
            thumbnailHolder.borderLayout?.background = null
        }
        // Because the label comes from the adapter position, the full rebinds after inserts and
        // removals renumber every row.
        thumbnailHolder.countText?.text = (position + 1).toString() // Show index in gallery

        if (imageData.isEdited) {
            thumbnailHolder.editedIcon?.visibility = View.VISIBLE
        } else {
            thumbnailHolder.editedIcon?.visibility = View.GONE
        }

        if (imageData.isImageUploading) {
            thumbnailHolder.progressBar?.visibility = View.VISIBLE
        } else {
            thumbnailHolder.progressBar?.visibility = View.GONE
        }

        // The listener captures the position at bind time. Returning true makes the row consume
        // every touch event.
        holder.itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Selection is recorded on every touch event, before any gesture is recognized, so
                // onItemSelected and onItemDrag act on the last touched row.
                selectedPosition = position
                // viewHolder is lateinit, so onItemDrag before any touch throws
                // UninitializedPropertyAccessException.
                viewHolder = holder
                gestureDetector.onTouchEvent(event)
                return true
            }
        })
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onItemSelected() {
        galleryFragmentListener.onPositionSelected(selectedPosition)
        notifyDataSetChanged()
    }

    override fun onItemDrag() {
        dragListener.onDragStart(viewHolder)
    }

    override fun onItemClear() {
    }

    /**
     * Adjacent swaps shift the items between the two positions by one. From 1 to 3, swapping (1,2)
     * then (2,3) puts the old item 1 at 3, and the old items 2 and 3 move to 1 and 2.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Move item from position
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                java.util.Collections.swap(imageList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                java.util.Collections.swap(imageList, i, i - 1)
            }
        }
        // The moved item stays selected at its new index, and the listener is told of both the
        // move and the new selection.
        selectedPosition = toPosition
        dragFromPosition = fromPosition
        dragToPosition = toPosition
        // adjusting active position
        galleryFragmentListener.onItemMoved(fromPosition, toPosition)
        galleryFragmentListener.onPositionSelected(dragToPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun highlightViewHolder(viewHolder: ThumbnailViewHolder) {
        viewHolder.rowView.setBackgroundColor(android.graphics.Color.GRAY)
    }

    fun resetViewHolder(viewHolder: ThumbnailViewHolder) {
        viewHolder.rowView.setBackgroundColor(android.graphics.Color.WHITE)
        // The full rebind resets the borders of every row from selectedPosition.
        notifyDataSetChanged()
    }

    interface DragListener {
        fun onDragStart(viewHolder: ThumbnailViewHolder?)
    }

    interface GalleryFragmentListener {
        fun onPositionSelected(currentPosition: Int)
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Each view is nullable because findViewById returns null when the inflated layout lacks that
     * id.
     */
    class ThumbnailViewHolder(var rowView: View) : RecyclerView.ViewHolder(rowView) {
        var thumbnailImage: AppCompatImageView? = rowView.findViewById(R.id.image_slider_pic)
        var editedIcon: AppCompatImageView? = itemView.findViewById(R.id.iv_edited_image_tic)
        var borderLayout: LinearLayout? = itemView.findViewById(R.id.ll_border)
        var countText: AppCompatTextView? = itemView.findViewById(R.id.count_on_image)
        var checkIcon: AppCompatImageView? = itemView.findViewById(R.id.ic_check)
        var itemLayout: ConstraintLayout? = itemView.findViewById(R.id.bottom_recycler_view_item_layout)
        var progressBar: ProgressBar?= itemView.findViewById(R.id.pb_item_progress)
    }

    fun removeImage(position: Int) {
        // Removal rebinds every row so that the indices after the removed item are renumbered.
        imageList.removeAt(position)
        notifyDataSetChanged()
    }

    fun insertImage(imageItemData: ImageItemData, position: Int) {
        // position must be between 0 and the current size, or add throws
        // IndexOutOfBoundsException.
        imageList.add(position, imageItemData)
        notifyDataSetChanged()
    }

}
