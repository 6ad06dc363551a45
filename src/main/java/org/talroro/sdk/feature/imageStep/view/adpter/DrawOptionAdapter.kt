/*
 * Shows a fixed row of drawing-tool icons in a RecyclerView and tracks which one is picked. The
 * selection is kept as a drawable resource id, not a position, and binding compares each row's id
 * with it to choose the primary or white tint. A tap stores the row's id, reports it through
 * OptionSelectListener, then rebinds every row so the old and new picks recolor together.
 */
package org.talroro.sdk.feature.imageStep.view.adpter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.player.sdk.R

class DrawOptionAdapter(private val context: Context) :
    RecyclerView.Adapter<DrawOptionAdapter.ItemViewHolder>() {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var listener: OptionSelectListener? = null
    /**
     * The order here sets both the row order and the id reported on tap, so adding an icon adds a
     * row with no other change.
     */
    private var drawableIds: IntArray = intArrayOf(
        R.drawable.ic_ipsdk_circle,
        R.drawable.ic_ipsdk_rectangle,
        R.drawable.ic_ipsdk_rounded_rectangle,
        R.drawable.ic_ipsdk_title,
        R.drawable.ic_ipsdk_blur,
        R.drawable.ic_ipsdk_opacity,
        R.drawable.ic_ipsdk_color_png
    )

    /**
     * Holds a drawable id, not an index, so it must equal one of drawableIds for any row to light
     * up; the rectangle stays lit until this is changed.
     */
    private var selectedDrawable: Int = R.drawable.ic_ipsdk_rectangle

    override fun getItemCount(): Int {
        return drawableIds.size
    }

    /**
     * Only stores the value; rows already on screen keep their tint until the next bind, for
     * example after notifyDataSetChanged.
     */
    fun setSelectedDrawable(option: Int) {
        selectedDrawable = option
    }

    fun setListener(listener: OptionSelectListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = inflater.inflate(R.layout.layout_drawoption_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.icon.setImageResource(drawableIds[position])

        if (selectedDrawable == drawableIds[position]) {
            holder.icon.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.ilsdk_colorPrimary
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            holder.icon.setColorFilter(
                ContextCompat.getColor(context, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }

        holder.itemView.setOnClickListener {
            setSelectedDrawable(drawableIds[position])
            listener?.onOptionSelected(selectedDrawable)
            // A full refresh is needed because the previously highlighted row must turn white
            // again, and its position is not tracked.
            notifyDataSetChanged()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var background: ConstraintLayout = itemView.findViewById(R.id.cv_drawOptionItem_background)
        var icon: AppCompatImageView =
            itemView.findViewById(R.id.iv_drawOptionsItem_icon)
    }

    interface OptionSelectListener {
        fun onOptionSelected(option: Int)
    }
}
