/*
 * Shows the logged-in user's counts of travel moments, followed users and fans, and links each
 * area to its detail screen. init sends the summary request first and then sets the click
 * listeners. The response arrives later through MyCallBack, and updateTravelSumInfo writes the
 * numbers into the same TextViews that act as links.
 */
package com.zenmetec.motorhome.community.view

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.TravelSumDto
import com.zenmetec.motorhome.community.myenum.FollowFanEnum
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseFragment

import org.jetbrains.anko.startActivity

class MyTabTravelFragment : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.fragment_my_travel_detail
    }

    override fun init() {
        // The request is sent before the listeners are attached, and the count views keep their
        // layout text until onSuccess runs.
        requestTravelSum()

        // 旅行志
        requireView().findViewById<TextView>(R.id.tv_travels_count).setOnClickListener {
            // The login user's name is read when the view is clicked, not when init ran.
            mContext.startActivity<UserTravelDetailActivity>("username" to InfoManager.getLoginUser().name)
        }
        // 关注
        requireView().findViewById<TextView>(R.id.tv_followers_count).setOnClickListener {
            // Followers and fans open the same activity; only the FollowFanEnum value under "type"
            // differs.
            mContext.startActivity<FollowersFansActivity>("type" to FollowFanEnum.FOLLOWERS,
                "username" to InfoManager.getLoginUser().name)
        }
        // 粉丝
        requireView().findViewById<TextView>(R.id.tv_fans_count).setOnClickListener {
            mContext.startActivity<FollowersFansActivity>("type" to FollowFanEnum.FANS,
                "username" to InfoManager.getLoginUser().name)
        }
        // 喜欢和收藏
        requireView().findViewById<ConstraintLayout>(R.id.cl_like_collect).setOnClickListener {
            mContext.startActivity<LikeCollectTabActivity>()
        }
        // 消息中心
        requireView().findViewById<ConstraintLayout>(R.id.cl_message).setOnClickListener {
            mContext.startActivity<MessageActivity>()
        }
    }

    private fun requestTravelSum() {
        MyEasyHttp.get(CommunityApi.getTravelSum(InfoManager.getLoginUser().name))
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<TravelSumDto>(mContext) {
                // Only onSuccess is overridden here, so this fragment changes nothing when the
                // request fails.
                override fun onSuccess(travelSumDto: TravelSumDto) {
                    updateTravelSumInfo(travelSumDto)
                }
            })
    }

    private fun updateTravelSumInfo(travelSumDto: TravelSumDto) {
        // The callback may arrive after the fragment's view is gone; the ?.let only guards a
        // missing TextView id.
        view ?: return
        requireView().findViewById<TextView>(R.id.tv_travels_count)?.let {
            // Each count fills the placeholder in its string resource. If the placeholder does not
            // accept the count's type, String.format throws.
            it.text = String.format(mContext.getString(R.string.travels_count), travelSumDto.momentNumber)
        }
        requireView().findViewById<TextView>(R.id.tv_followers_count)?.let {
            it.text = String.format(mContext.getString(R.string.followers_count), travelSumDto.attentionNumber)
        }
        requireView().findViewById<TextView>(R.id.tv_fans_count)?.let {
            it.text = String.format(mContext.getString(R.string.fans_count), travelSumDto.fansNumber)
        }
    }
}
