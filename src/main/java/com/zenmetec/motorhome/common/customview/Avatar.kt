/*
 * Custom FrameLayout that reads an optional circle_radius attribute, inflates layout_avatar into
 * itself and applies that radius to the portrait view. Callers then use setAvatar to load a
 * portrait image with Glide and to show or hide the VIP badge.
 */
package com.zenmetec.motorhome.common.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenmetec.motorhome.common.R
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.layout_avatar.view.*

class Avatar @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : FrameLayout(mContext, attrs, defStyleAttr){
    // Stays 0 when no attributes are passed or circle_radius is absent.
    private var avatarRadius = 0F
    init {
        initView(mContext, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Runs before the portrait view is configured below, so the radius it reads is the one
        // applied rather than the default 0.
        handleTypedArray(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.layout_avatar, this, true)
        this.iv_portrait.radius = avatarRadius
        this.iv_portrait.isCircle = true
    }

    private fun handleTypedArray(context: Context, attrs: AttributeSet?) {
        if(attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Avatar)
            this.avatarRadius = typedArray.getDimension(R.styleable.Avatar_circle_radius, 0F)
            typedArray.recycle()
        }
    }

    fun setAvatar(url: String?, isVip: Boolean) {
        Glide.with(mContext)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.default_head)
            .into(this.iv_portrait)
        // GONE hides the badge and removes it from layout.
        this.iv_vip.visibility = if(isVip) View.VISIBLE else View.GONE
    }
}
