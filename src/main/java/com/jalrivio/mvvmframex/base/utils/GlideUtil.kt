package com.jalrivio.mvvmframex.base.utils

import android.app.Activity
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * Loads url into imageView, tied to the lifecycle of the activity or fragment that shows it; a
 * placeholder of 0 shows none.
 */
object GlideUtil {

    fun setActivityImage(activity: Activity, url: String, imageView: ImageView, @DrawableRes placeholder: Int) {
        // Glide.with(activity) stops the load when the activity is destroyed.
        Glide.with(activity).load(url).placeholder(placeholder).into(imageView)
    }

    fun setFragmentImage(fragment: Fragment, url: String, imageView: ImageView, @DrawableRes placeholder: Int) {
        // Tied to the fragment, so the load stops when the fragment is destroyed.
        Glide.with(fragment).load(url).placeholder(placeholder).into(imageView)
    }
}
