/*
 * Shows a paged list of messages that are either comments or likes. The kind is read once from the
 * "type" extra in onCreate and stored in mType. mType then decides which endpoint getGetRequest
 * calls, which user fields the adapter binds, and the header title. getBasePageDto parses each
 * response into a BasePageDto of MessageDto, and tapping a row opens CommentListActivity for that
 * message's travel moment, if it has one.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.adapter.AttachmentAdapter
import com.zenmetec.motorhome.common.customview.Avatar
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.MessageDto
import com.zenmetec.motorhome.community.myenum.MessageEnum
import com.google.gson.reflect.TypeToken
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListActivity
import com.zhouyou.http.request.GetRequest

import org.jetbrains.anko.startActivity

/**
 * 评论/点赞消息列表，类型由 "type" 参数决定
 */
class MessageListActivity : BaseListActivity<MessageDto>() {
    /**
     * This is lateinit and is set from the intent before super.onCreate, so reading it any earlier
     * throws.
     */
    private lateinit var mType: MessageEnum

    override fun onCreate(savedInstanceState: Bundle?) {
        // It is assigned before super.onCreate so it is already set if the base class's onCreate
        // calls getAdapter or getGetRequest, which both read it. A missing extra fails at !!, and
        // a value of another type fails the cast.
        mType = intent.getSerializableExtra("type")!! as MessageEnum
        super.onCreate(savedInstanceState)

        val header = findViewById<Header>(R.id.header)
        header.setTitle(mType.text)
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return object : BaseAdapter<MessageDto>(mList, R.layout.item_message) {
            override fun onBindViewHolder(itemView: View, model: MessageDto, position: Int) {
                // Only COMMENT takes the comment fields. Any other MessageEnum value is bound as a
                // like, for the user, the content text and the date alike.
                val userDto = if (mType == MessageEnum.COMMENT) {
                    model.commentUsersDto
                } else {
                    model.likeItUsersDto
                }
                itemView.findViewById<Avatar>(R.id.iv_avatar).setAvatar(
                    userDto.avatarUrl,
                    InfoManager.isCompanyRole(model.roles)
                )
                itemView.findViewById<TextView>(R.id.tv_name).text = userDto.nickName
                itemView.findViewById<TextView>(R.id.tv_content).text = if (mType == MessageEnum.COMMENT) {
                    userDto.content
                } else {
                    "赞了你的旅行志"
                }
                itemView.findViewById<TextView>(R.id.tv_date).text = DateUtil.toYearOfDay(if (mType == MessageEnum.COMMENT) {
                    userDto.commentDate
                } else {
                    userDto.likeItDate
                })
                // 只展示旅行志的第一个附件，没有附件时显示占位文字
                val listCityMomentDto = model.listCityMomentDto
                if (listCityMomentDto != null && listCityMomentDto.attachmentDtoList.isNotEmpty()) {
                    // This is a one-element list, so a moment with three attachments still passes
                    // only attachmentDtoList[0] to AttachmentAdapter.
                    val list = arrayListOf(listCityMomentDto.attachmentDtoList[0])
                    // A new layout manager and adapter are set on every bind, replacing the ones
                    // left by the item this row view showed before.
                    itemView.findViewById<RecyclerView>(R.id.rv_attachment).layoutManager = LinearLayoutManager(mContext)
                    itemView.findViewById<RecyclerView>(R.id.rv_attachment).adapter = AttachmentAdapter(this@MessageListActivity, list)
                    itemView.findViewById<RecyclerView>(R.id.rv_attachment).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_null).visibility = View.GONE
                } else {
                    // Both branches set both visibilities, because a recycled row would otherwise
                    // keep the previous item's state.
                    itemView.findViewById<RecyclerView>(R.id.rv_attachment).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_null).visibility = View.VISIBLE
                }
            }
        }.setOnItemClickListener(object : OnItemClickListener<MessageDto> {
            override fun onItemClick(view: View, position: Int, model: MessageDto) {
                // A row without a travel moment ignores the tap.
                model.listCityMomentDto?.let {
                    startActivity<CommentListActivity>("itemData" to it)
                }
            }
        })
    }

    override fun getBasePageDto(result: String): BasePageDto<MessageDto> {
        // The anonymous TypeToken subclass keeps the MessageDto type argument, which Gson needs to
        // build the page items as MessageDto instead of generic maps.
        return GsonUtil.fromJson(result, object : TypeToken<BasePageDto<MessageDto>>(){}.type)
    }

    override fun getGetRequest(): GetRequest {
        // pageNo and pageSize come from the base class. The same token header goes to either the
        // comments endpoint or the likes endpoint, chosen by mType.
        return if (mType == MessageEnum.COMMENT) {
            MyEasyHttp.get(CommunityApi.getMsgComments(pageNo, pageSize))
                .headers("Authorization", InfoManager.getToken())
        } else {
            MyEasyHttp.get(CommunityApi.getMsgLikes(pageNo, pageSize))
                .headers("Authorization", InfoManager.getToken())
        }
    }

    override fun go2Login() {
        CcCallManager.go2Login()
    }
}
