// Stand-in for PictureSelector 2.x's result listener.
package com.luck.picture.lib.listener

interface OnResultCallbackListener<T> {
    fun onResult(result: MutableList<T>)
    fun onCancel()
}
