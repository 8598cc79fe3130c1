/*
 * Shows one user's profile summary and lets the viewer follow or unfollow them. The username comes
 * from the fragment arguments. init() loads the summary, and updateTravelSumInfo binds the avatar,
 * name, counts and follow button from it. Following is sent at once, while unfollowing first asks
 * for confirmation. A successful request of either kind reloads the summary, which rebinds the
 * button, and posts a refresh event for the travel note lists. The followers and fans counts open
 * FollowersFansActivity for the same user.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.customview.Avatar
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.TravelSumDto
import com.zenmetec.motorhome.community.myenum.FollowFanEnum
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseFragment
import org.jetbrains.anko.startActivity

class UserTravelSumFragment : BaseFragment(){
    private var mUsername: String = ""
    /**
     * Created in onViewCreated and shown only from the followed-state button. onDestroy dismisses
     * it if it is still showing.
     */
    private lateinit var mDeleteConcernDialog: SureCancelDialog
    override fun getLayout(): Int = R.layout.fragment_user_travel_sum

    companion object {
        /**
         * Stores the username under the "username" key that onViewCreated reads back.
         */
        fun newInstance(username: String): UserTravelSumFragment {
            val fragment = UserTravelSumFragment()
            val bundle = Bundle()
            bundle.putString("username", username)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the name is ready if the base class calls init() from
        // there. Missing arguments throw.
        mUsername = arguments?.getString("username")!!
        super.onViewCreated(view, savedInstanceState)
        // The dialog's sure button sends the unfollow request.
        mDeleteConcernDialog = SureCancelDialog(mContext).title(R.string.delete_concern_hint).onSureListener(View.OnClickListener { requestDeleteConcern() })
    }

    override fun init() {
        requestTravelSum()
        // Both counts open the same activity, told apart by the FollowFanEnum type passed with the
        // same username.
        requireView().findViewById<TextView>(R.id.tv_followers_count).setOnClickListener { mContext.startActivity<FollowersFansActivity>("type" to FollowFanEnum.FOLLOWERS, "username" to mUsername) }
        requireView().findViewById<TextView>(R.id.tv_fans_count).setOnClickListener { mContext.startActivity<FollowersFansActivity>("type" to FollowFanEnum.FANS, "username" to mUsername)}
    }

    private fun requestTravelSum(){
        // The summary request carries the stored token as Authorization, and a successful reply
        // passes the DTO to updateTravelSumInfo.
        MyEasyHttp.get(CommunityApi.getTravelSum(mUsername)).headers("Authorization", InfoManager.getToken()).execute(object : MyCallBack<TravelSumDto>(mContext){
            override fun onSuccess(travelSumDto: TravelSumDto) {
                updateTravelSumInfo(travelSumDto)
            }
        })
    }

    private fun updateTravelSumInfo(model: TravelSumDto){
        // The answer may arrive after the user has left the screen.
        view ?: return
        requireView().findViewById<Avatar>(R.id.iv_avatar).setAvatar(model.avatarUrl, InfoManager.isCompanyRole(model.roles))
        requireView().findViewById<TextView>(R.id.tv_name).text = model.nickName
        // attentionState 0 means not followed, so the button reads add_concern and tapping it
        // follows at once. Any other value, for example 1, shows concerned, and tapping asks for
        // confirmation first. The listener is replaced on each call, so the button's action always
        // matches the latest summary.
        if(model.attentionState == 0){//0未关注
            requireView().findViewById<TextView>(R.id.tv_concern).text = getString(R.string.add_concern)
            requireView().findViewById<TextView>(R.id.tv_concern).background = mContext.resources.getDrawable(R.drawable.bg_primary_20radius)
            requireView().findViewById<TextView>(R.id.tv_concern).setTextColor(mContext.resources.getColor(R.color.white))
            requireView().findViewById<TextView>(R.id.tv_concern).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_concern).setOnClickListener { requestConcernSb() }
        }else{//已关注
            requireView().findViewById<TextView>(R.id.tv_concern).text = getString(R.string.concerned)
            requireView().findViewById<TextView>(R.id.tv_concern).background = mContext.resources.getDrawable(R.drawable.bg_gray_ea_20radius)
            requireView().findViewById<TextView>(R.id.tv_concern).setTextColor(mContext.resources.getColor(R.color.gray8))
            requireView().findViewById<TextView>(R.id.tv_concern).textSize = 12f
            requireView().findViewById<TextView>(R.id.tv_concern).setOnClickListener{
                // Prevents a second show when the button is tapped repeatedly.
                if(!mDeleteConcernDialog.isShowing){
                    mDeleteConcernDialog.show()
                }
            }
        }
        // Each count fills a resource format string. For example, a momentNumber of 5 is placed
        // into travels_count1.
        requireView().findViewById<TextView>(R.id.tv_travels_count)?.text = String.format(mContext.getString(R.string.travels_count1), model.momentNumber)
        requireView().findViewById<TextView>(R.id.tv_followers_count)?.text = String.format(mContext.getString(R.string.followers_count1), model.attentionNumber)
        requireView().findViewById<TextView>(R.id.tv_fans_count)?.text = String.format(mContext.getString(R.string.fans_count1), model.fansNumber)
    }

    private fun requestDeleteConcern(){
        // On success the summary is fetched again, so the button returns to the not-followed style
        // based on the server's state.
        MyEasyHttp.delete(CommunityApi.deleteConcernSb(mUsername)).headers("Authorization", InfoManager.getToken()).execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog){
            override fun onSuccess(t: Boolean) {
                Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show()
                requestTravelSum()
                // Tells the travel note lists, which observe this key, to reload so follow state
                // elsewhere matches.
                LiveEventBus.get("EKEY_REFRESH_TRAVELNOTESLIST", Boolean::class.java).post(true)
            }
        })
    }

    private fun requestConcernSb(){
        // Follows the same flow as unfollow but uses POST, and the reloaded summary then shows the
        // followed style.
        MyEasyHttp.post(CommunityApi.concernSb(mUsername)).headers("Authorization", InfoManager.getToken()).execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog){
            override fun onSuccess(t: Boolean) {
                Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show()
                requestTravelSum()
                LiveEventBus.get("EKEY_REFRESH_TRAVELNOTESLIST", Boolean::class.java).post(true)
            }
        })
    }

    override fun onDestroy() {
        if(mDeleteConcernDialog.isShowing){
            mDeleteConcernDialog.dismiss()
        }
        super.onDestroy()
    }

}
