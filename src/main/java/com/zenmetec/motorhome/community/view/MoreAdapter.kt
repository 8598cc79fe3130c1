/*
 * Binds each MoreEnum option to a list row by writing the option's text into the row's tv_apk
 * view; the row carries no selection state.
 */
package com.zenmetec.motorhome.community.view

import android.view.View
import android.widget.TextView

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.myenum.MoreEnum
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter

class MoreAdapter(private val pop: MorePop,
                  list:List<MoreEnum>, layoutId:Int): BaseAdapter<MoreEnum>(list, layoutId) {

    override fun onBindViewHolder(itemView: View, model: MoreEnum, position: Int) {
        itemView.findViewById<TextView>(R.id.tv_apk).text = model.text
    }
}
