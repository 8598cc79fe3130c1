package com.jalrivio.mvvmframex.base.pictureselector

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalrivio.mvvmframex.base.R
import com.jalrivio.mvvmframex.base.recyclerview.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia

/**
 * Shows the picked media in data, followed by an add cell while fewer than the selection cap
 * (9 unless setSelectMax changes it) are picked; tapping the add cell calls the listener.
 */
class GridImageAdapter(private val context: Context, private val mOnAddClickListener: OnAddClickListener) :
    RecyclerView.Adapter<BaseViewHolder>() {

    val data = arrayListOf<LocalMedia>()
    private var selectMax = 9

    interface OnAddClickListener {
        fun onAddPicClick()
    }

    /**
     * Takes effect on the next notify; a cap below data.size shows all the data and no add cell.
     */
    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    /**
     * The add cell counts as one extra item while data.size < selectMax; e.g. 3 picked of 9 gives
     * 4 items, and 9 of 9 gives 9.
     */
    override fun getItemCount(): Int = if (data.size < selectMax) data.size + 1 else data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The root of item_grid_image must be an ImageView, or this cast throws.
        val imageView = holder.itemView as ImageView
        // The add cell is always the last position, at index data.size.
        if (position == data.size) {
            imageView.setImageResource(android.R.drawable.ic_input_add)
            imageView.setOnClickListener { mOnAddClickListener.onAddPicClick() }
        } else {
            // A recycled add cell keeps its click listener, so it is cleared for media cells.
            imageView.setOnClickListener(null)
            Glide.with(context).load(data[position].path).into(imageView)
        }
    }
}
