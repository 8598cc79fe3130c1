/*
 * Shows a paged list of the users one user follows, or of that user's fans, chosen by the intent's
 * "type" extra, with a follow toggle on each row. BaseListActivity drives paging through pageNo,
 * pageSize, mList, getGetRequest and getBasePageDto. A follow or unfollow request, once it
 * succeeds, resets pageNo to 1 and reloads the list, refreshes the login user's info if the target
 * is that user, and posts a travel-notes refresh event. Unfollowing goes through a shared
 * confirmation dialog that holds the chosen row.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.customview.Avatar
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.FollowerFanDto
import com.zenmetec.motorhome.community.myenum.FollowFanEnum
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListActivity
import com.zhouyou.http.request.GetRequest

class FollowersFansActivity : BaseListActivity<FollowerFanDto>() {
    private lateinit var mType: FollowFanEnum
    private var mUsername: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are required: a missing extra throws at the !!, and a "type" of another
        // class fails the cast. They are read before super.onCreate so the fields are set before
        // the base class runs; getGetRequest reads both.
        mType = intent.getSerializableExtra("type")!! as FollowFanEnum
        mUsername = intent.getStringExtra("username")!!
        super.onCreate(savedInstanceState)
        val header = findViewById<Header>(R.id.header)
        header.setTitle(mType.text)
        //取消关注时 二次确认弹窗
        mDeleteConcernDialog = SureCancelDialog(mContext).title(R.string.delete_concern_hint).onSureListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // itemData is set by the row's click handler just before show(), so the confirm
                // action unfollows the row last tapped.
                requestDeleteConcern((mDeleteConcernDialog.itemData as FollowerFanDto).username)
            }
        })
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return object : com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter<FollowerFanDto>(mList, R.layout.item_follower_fan) {
            override fun onBindViewHolder(itemView: View, model: FollowerFanDto, position: Int) {
                itemView.findViewById<Avatar>(R.id.iv_avatar).setAvatar(model.avatarUrl, InfoManager.isCompanyRole(model.roles))
                itemView.findViewById<TextView>(R.id.tv_name).text = model.nickName
                // attentionState 0 shows the outlined follow button, which follows at once; any
                // other value shows the grey followed button, which asks for confirmation first.
                if (model.attentionState == 0) {
                    itemView.findViewById<TextView>(R.id.tv_concern).text = getString(R.string.concern)
                    itemView.findViewById<TextView>(R.id.tv_concern).background = mContext.resources.getDrawable(R.drawable.all_line_primary_bg_white_15radius)
                    itemView.findViewById<TextView>(R.id.tv_concern).setTextColor(mContext.resources.getColor(R.color.primary))
                    itemView.findViewById<TextView>(R.id.tv_concern).setOnClickListener {
                            requestConcernSb(model.username)
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_concern).text = getString(R.string.concerned)
                    itemView.findViewById<TextView>(R.id.tv_concern).background =
                        mContext.resources.getDrawable(R.drawable.bg_gray_ea_20radius)
                    itemView.findViewById<TextView>(R.id.tv_concern).setTextColor(mContext.resources.getColor(R.color.gray8))
                    itemView.findViewById<TextView>(R.id.tv_concern).setOnClickListener {
                        // The single dialog is reused for all rows, so the row is stored on it
                        // before showing, and show() is skipped if it is already open.
                        mDeleteConcernDialog.itemData = model
                        if (!mDeleteConcernDialog.isShowing){
                            mDeleteConcernDialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreate after super.onCreate; the row click handlers read it only when the user
     * taps a followed row.
     */
    private lateinit var mDeleteConcernDialog: SureCancelDialog
    /**
     * Sends a DELETE with the token and, on success, does the same reload and event post as
     * requestConcernSb.
     */
    private fun requestDeleteConcern(username: String) {
        MyEasyHttp.delete(CommunityApi.deleteConcernSb(username))
            .headers("Authorization", InfoManager.getToken())
            .execute(object :
                MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
                override fun onSuccess(t: Boolean) {
                    Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show()
                    // Only when the target's username equals the login user's name is that user's
                    // info fetched again.
                    if (username == InfoManager.getLoginUser().name) {
                        RequestManager.requestUserInfo(mContext)
                    }
                    // Resetting to page 1 before request() reloads the list from the start, so the
                    // changed attention state appears.
                    pageNo = 1
                    request()
                    //通知刷新游记列表
                    LiveEventBus.get("EKEY_REFRESH_TRAVELNOTESLIST", Boolean::class.java)
                        .post(true)
                }
            })
    }

    fun requestConcernSb(username: String) {
        MyEasyHttp.post(CommunityApi.concernSb(username))
            .headers("Authorization", InfoManager.getToken())
            .execute(object :
                MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
                override fun onSuccess(t: Boolean) {
                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show()
                    if (username == InfoManager.getLoginUser().name) {
                        RequestManager.requestUserInfo(mContext)
                    }
                    pageNo = 1
                    request()
                    //通知刷新游记列表
                    LiveEventBus.get("EKEY_REFRESH_TRAVELNOTESLIST", Boolean::class.java)
                        .post(true)
                }
            })
    }

    /**
     * The TypeToken keeps the generic FollowerFanDto type so Gson can build the page's items.
     */
    override fun getBasePageDto(result: String): BasePageDto<FollowerFanDto> {
        return GsonUtil.fromJson(result, object : TypeToken<BasePageDto<FollowerFanDto>>() {}.type)
    }

    override fun getGetRequest(): GetRequest {
        // Only FOLLOWERS loads the followed list; every other type value loads fans. Both requests
        // use the current pageNo and pageSize for mUsername.
        return if (mType == FollowFanEnum.FOLLOWERS) {
            MyEasyHttp.get(CommunityApi.getFollowers(pageNo, pageSize, mUsername))
                .headers("Authorization", InfoManager.getToken())
        } else {
            MyEasyHttp.get(CommunityApi.getFans(pageNo, pageSize, mUsername))
                .headers("Authorization", InfoManager.getToken())
        }
    }

    override fun go2Login() {
        CcCallManager.go2Login()
    }
}
