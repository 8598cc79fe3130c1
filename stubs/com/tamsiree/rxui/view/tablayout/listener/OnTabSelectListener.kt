// Stand-in for RxTool's tab layout listener.
package com.tamsiree.rxui.view.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)
    fun onTabReselect(position: Int)
}
