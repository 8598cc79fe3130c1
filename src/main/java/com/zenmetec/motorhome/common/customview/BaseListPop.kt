/*
 * Abstract popup that inflates layout_base_list_pop to fill the screen over a transparent
 * background and hosts a vertical RecyclerView whose adapter each subclass supplies. Tapping the
 * dismiss area or the cancel button closes it. After construction, callers open it either as a
 * drop-down under an anchor or at a gravity position in the anchor's window.
 */
package com.zenmetec.motorhome.common.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.R
import kotlinx.android.synthetic.main.layout_base_list_pop.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 配合layout_base_list_pop.xml使用
 */
abstract class BaseListPop(context: Context): PopupWindow(context) {
    /**
     * Free slot that callers or subclasses may set to attach data to the popup.
     */
    var itemData: Any? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_base_list_pop, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // The content supplies its own look, so the window background is kept transparent.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.run {
            view_dismiss.onClick {
                dismiss()
            }
            tv_cancel.onClick {
                dismiss()
            }
            recycler_view.layoutManager = LinearLayoutManager(context)
            // getAdapter() runs on the next main-loop turn: during this constructor a subclass's
            // own properties (e.g. MorePop.fragment) are not set yet.
            Handler(Looper.getMainLooper()).post { recycler_view.adapter = getAdapter() }
        }
    }

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    fun show(v: View?) {
        this.showAsDropDown(v)
    }

    /**
     * Zero offsets place the popup purely by gravity within the window that holds v.
     */
    fun show(v: View, gravity: Int) {
        this.showAtLocation(v, gravity, 0, 0)
    }
}
