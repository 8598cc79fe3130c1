/*
 * Binds one travel note per row, with the row's layout depending on the fragment's mTypeEnum. PLAN
 * rows show a checkbox taken from model.isChecked, and PUBLISHED rows show a review-state badge
 * and hide the follow button. NEARBY rows show the distance. Every row fills avatar, name, date,
 * content, an image grid, location, a panorama entry, comment and like counts. Each click listener
 * receives this adapter, which exposes fragment, together with the note and its position.
 */
package com.zenmetec.motorhome.community.view

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.adapter.AttachmentAdapter
import com.zenmetec.motorhome.common.customview.Avatar
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter

class TravelNotesAdapter(val fragment: TravelNotesFragment,
                         list:List<TravelNoteDto>, layoutId:Int): BaseAdapter<TravelNoteDto>(list,layoutId) {

    override fun onBindViewHolder(itemView: View, model: TravelNoteDto, position: Int) {
        // In PLAN mode the checkbox and the whole ll_travel block get separate toggle listeners
        // built from the same note and position.
        if (fragment.mTypeEnum == TravelNotesListEnum.PLAN) {
            itemView.findViewById<CheckBox>(R.id.cb_checked).visibility = View.VISIBLE
            itemView.findViewById<CheckBox>(R.id.cb_checked).isChecked = model.isChecked
            itemView.findViewById<CheckBox>(R.id.cb_checked).setOnClickListener(ToggleCheckClickListener(this, model, position))
            itemView.findViewById<LinearLayout>(R.id.ll_travel).setOnClickListener(ToggleCheckNotifyClickListener(this, model, position))
        }

        // Each path below sets tv_state's visibility, including other states and other list modes,
        // so a reused row never keeps an earlier note's badge.
        if (fragment.mTypeEnum == TravelNotesListEnum.PUBLISHED) {
            // 1: under review, 3: review failed
            when (model.state) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.tv_state).text = "审核中"
                    itemView.findViewById<TextView>(R.id.tv_state).background = fragment.mContext.resources.getDrawable(R.color.gray8)
                    itemView.findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.tv_state).text = "审核失败"
                    itemView.findViewById<TextView>(R.id.tv_state).background = fragment.mContext.resources.getDrawable(R.color.red_DB5F5F)
                    itemView.findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
                }
                else -> itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
            }
        } else itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE

        // InfoManager.isCompanyRole turns the note's roles into the flag that setAvatar receives
        // alongside the avatar image.
        itemView.findViewById<Avatar>(R.id.iv_avatar).setAvatar(model.avatar, InfoManager.isCompanyRole(model.roles))
        itemView.findViewById<Avatar>(R.id.iv_avatar).setOnClickListener(UserTravelClickListener(this, model, position))
        itemView.findViewById<TextView>(R.id.tv_name).text = model.nickname
        itemView.findViewById<TextView>(R.id.tv_date).text = DateUtil.toYearOfMinute(model.createAt)

        // The follow button is always hidden in PUBLISHED lists. Elsewhere it shows only when
        // attentionState is 0, and any other value hides it.
        if (fragment.mTypeEnum == TravelNotesListEnum.PUBLISHED) itemView.findViewById<TextView>(R.id.tv_concern).visibility = View.GONE
        else {
            itemView.findViewById<TextView>(R.id.tv_concern).visibility = if (model.attentionState == 0) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tv_concern).setOnClickListener(ConcernClickListener(this, model, position))
        }

        itemView.findViewById<TextView>(R.id.tv_content).text = model.content

        // A new three-column GridLayoutManager and AttachmentAdapter are set on every bind, so the
        // nested grid always shows this note's attachmentDtoList.
        itemView.findViewById<RecyclerView>(R.id.rv_image).layoutManager = GridLayoutManager(itemView.context, 3)
        itemView.findViewById<RecyclerView>(R.id.rv_image).adapter = AttachmentAdapter(fragment, model.attachmentDtoList)

        itemView.findViewById<TextView>(R.id.tv_location).text = model.location
        itemView.findViewById<TextView>(R.id.tv_location).setOnClickListener(LocationClickListener(itemView, this, model, position))
        // The 3D entry appears only when panoramaUrl is non-empty; TextUtils.isEmpty treats null
        // and zero length alike.
        itemView.findViewById<LinearLayout>(R.id.ll_3d).visibility = if (TextUtils.isEmpty(model.panoramaUrl)) View.GONE else View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.ll_3d).setOnClickListener(PanoramaClickListener(itemView, this, model, position))

        itemView.findViewById<TextView>(R.id.tv_comment).text = model.commentNumber.toString()
        itemView.findViewById<TextView>(R.id.tv_comment).setOnClickListener(CommentClickListener(itemView, this, model, position))

        // likeState 0 gives the unlike icon with black_45 text. Any other value, such as 1, gives
        // the like icon in red_DB5F5F.
        if (model.likeState == 0) {
            itemView.findViewById<TextView>(R.id.tv_praise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unlike, 0, 0, 0)
            itemView.findViewById<TextView>(R.id.tv_praise).setTextColor(fragment.mContext.resources.getColor(R.color.black_45))
        } else {
            itemView.findViewById<TextView>(R.id.tv_praise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like, 0, 0, 0)
            itemView.findViewById<TextView>(R.id.tv_praise).setTextColor(fragment.mContext.resources.getColor(R.color.red_DB5F5F))
        }

        itemView.findViewById<TextView>(R.id.tv_praise).setOnClickListener(LikeClickListener(this, model, position))
        itemView.findViewById<TextView>(R.id.tv_praise).text = model.likeItNumber.toString()

        itemView.findViewById<TextView>(R.id.tv_share).setOnClickListener(ShareClickListener(this, model, position))
        itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener(MoreIconClickListener(this, model, position))

        // Distance is visible only in NEARBY lists, but its text is still written in every mode.
        itemView.findViewById<TextView>(R.id.tv_distance).visibility = if (fragment.mTypeEnum == TravelNotesListEnum.NEARBY) View.VISIBLE else View.GONE
        // Values above 1 are truncated to whole kilometres, so 2.7 shows "2km". A value of 1 or
        // less is multiplied by 1000 and shown in metres, so 0.5 is written as 500 metres.
        itemView.findViewById<TextView>(R.id.tv_distance).text = if (model.distance > 1) "${model.distance.toInt()}km" else "${model.distance * 1000}m"

    }


}
