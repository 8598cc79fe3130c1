/*
 * Abstract single-choice popup built like the list popup: it inflates
 * layout_base_single_choice_list_pop to fill the screen over a transparent background and closes
 * when the dismiss area is tapped. A subclass supplies the RecyclerView adapter. It can open at a
 * gravity position or as a drop-down.
 */
package com.zenmetec.motorhome.common.customview

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.R
import kotlinx.android.synthetic.main.layout_base_single_choice_list_pop.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 用于单选的弹出视图
 * 配合layout_base_single_choice_list_pop.xml使用
 *
 */

abstract class BaseSingleChoiceListPop(context: Context): PopupWindow(context) {
    var itemData: Any? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_base_single_choice_list_pop, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.run {
            view_dismiss.onClick {
                dismiss()
            }
            rv_single_choice.layoutManager = LinearLayoutManager(context)
            // getAdapter() runs on the next main-loop turn: during this constructor a subclass's
            // own properties (e.g. MorePop.fragment) are not set yet.
            Handler(Looper.getMainLooper()).post { rv_single_choice.adapter = getAdapter() }
        }
    }

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    /**
     * Works on the pw argument, not necessarily this popup, and shows it with no offset under
     * anchor.
     */
    fun show(pw: PopupWindow, anchor: View) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            // Fills rect with the anchor's visible bounds in screen coordinates; only rect.bottom
            // is used.
            anchor.getGlobalVisibleRect(rect)
            // Limits pw to the space below the anchor, so it ends at the screen bottom. For
            // example, a 1920 px screen with the anchor's bottom at 400 gives a height of 1520.
            pw.height = anchor.resources.displayMetrics.heightPixels - rect.bottom
            pw.showAsDropDown(anchor,0, 0)
        }else{
            // Below API 24, pw keeps its current height, which for these popups is MATCH_PARENT.
            pw.showAsDropDown(anchor,0, 0)
        }
    }

    fun show(v: View, gravity: Int) {
        this.showAtLocation(v, gravity, 0, 0)
    }
}
