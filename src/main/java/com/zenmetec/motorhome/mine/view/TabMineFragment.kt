/*
 * Builds the account tab: a user header, a hosted travel-detail child fragment, and rows for
 * company certification, service phone, about, account deletion and logout. init wires the
 * listeners once. onResume refreshes user info and, when a user is logged in, requests the service
 * phone and the certification result each time the tab resumes. The service phone arrives through
 * a LiveEventBus event that fills servicePhone, which the dial row reads when tapped. The
 * certification result is kept in mCertificateDto, whose state both labels the row and decides
 * where a tap on it leads.
 */
package com.zenmetec.motorhome.mine.view

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.customview.Avatar
import com.zenmetec.motorhome.common.dto.ServicePhoneDto
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.dto.CertificateDto
import com.zenmetec.motorhome.mine.manager.LoginManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseFragment
import com.zhouyou.http.exception.ApiException
import org.jetbrains.anko.startActivity

class TabMineFragment : BaseFragment() {
    private val TAG = TabMineFragment::class.java.name

    override fun getLayout() = R.layout.fragment_mine

    /**
     * Starts empty and is replaced on each EKEY_GET_SERVICE_PHONES event. A tap before the first
     * event dials "tel:" with no number.
     */
    private var servicePhone = ""
    /**
     * Starts as a default CertificateDto and is replaced only when a response parses into a
     * non-null DTO. The row's click handler reads whichever instance is current at tap time.
     */
    private var mCertificateDto = CertificateDto()

    override fun init() {
        LiveEventBus
                .get("EKEY_GET_SERVICE_PHONES", MutableList::class.java)
                .observe(this, Observer<MutableList<*>> {
                    // Only the first entry of the posted list is used, and it is cast to
                    // ServicePhoneDto.
                    servicePhone = (it[0] as ServicePhoneDto).phoneNumber
                })

        requireView().findViewById<Avatar>(R.id.iv_avatar).setOnClickListener {
            mContext.startActivity<PersonalInfoActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_upgrade_member).setOnClickListener {
            mContext.startActivity<MemberTypeActivity>()
        }

        childFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, CcCallManager.getMyTravelDetailFragment())
                .commit()

        // Visibility is decided once in init from the roles of the user logged in at that moment;
        // onResume does not evaluate it again.
        requireView().findViewById<ConstraintLayout>(R.id.cl_certificate).visibility = if (InfoManager.isCompanyRole(InfoManager.getLoginUser().roles)) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_certificate).setOnClickListener {
            // An empty state opens the application form with mIsLicense set to true. The
            // failed-review state passes the current DTO to the failure screen. Any other state,
            // such as under review, makes the tap do nothing.
            when (mCertificateDto.state) {
                "" -> mContext.startActivity<CertificateActivity>("mIsLicense" to true)
                "审核失败" -> mContext.startActivity<CertificateFailActivity>("mCertificateDto" to mCertificateDto)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_service_phone).setOnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$servicePhone")))
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_about).setOnClickListener {
            mContext.startActivity<AboutActivity>()
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_delete).setOnClickListener {
            mContext.startActivity<LogoutActivity>()
        }

        // Built once here and reused for every tap. The lateinit field is declared further down,
        // and this assignment runs before the tv_logout listener is attached, so show() always
        // finds it set.
        logoutDialog = SureCancelDialog(mContext)
                .title(R.string.sure_logout)
                .onSureListener(View.OnClickListener {
                    LoginManager.logout()
                })

        requireView().findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            logoutDialog.show()
        }

    }

    private fun updateUserInfo() {
        // Every value is read from InfoManager on each call, so changes made on other screens
        // appear once the tab resumes.
        requireView().findViewById<Avatar>(R.id.iv_avatar)?.setAvatar(InfoManager.getLoginUser().avatarUrl, InfoManager.isCompanyRole(InfoManager.getLoginUser().roles))
        requireView().findViewById<TextView>(R.id.tv_name)?.text = InfoManager.getLoginUser().nickName
        requireView().findViewById<TextView>(R.id.tv_user_role)?.text = InfoManager.getUserRole().description
        // The agent label is shown only when InfoManager reports an agent role. Otherwise it is
        // hidden, so text set for an earlier role does not stay on screen.
        if (null != InfoManager.getAgentRole()) {
            requireView().findViewById<TextView>(R.id.tv_agent_role).text = InfoManager.getAgentRole().description
            requireView().findViewById<TextView>(R.id.tv_agent_role).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_agent_role).visibility = View.GONE
        }
    }

    private lateinit var logoutDialog: SureCancelDialog

    override fun onResume() {
        super.onResume()

        // Nothing is refreshed for a logged-out user, and the header keeps whatever it showed
        // last.
        if (InfoManager.isLogin()) {
            updateUserInfo()

            // This call's return value is not used; servicePhone is set only by the bus observer
            // registered in init.
            RequestManager.requestServicePhone(mContext)
            requestCertificateResult()
        }
    }

    private fun requestCertificateResult() {
        MyEasyHttp.get(MineApi.getCertificateResult())
                .headers("Authorization", InfoManager.getToken())
                .execute(object : MyCallBack<Any>(mContext) {
                    override fun onSuccess(result: Any) {
                        // The untyped result is converted to JSON and back to map it onto
                        // CertificateDto. A null parse leaves the previous DTO and the label
                        // unchanged.
                        val dto = GsonUtil.fromJson(GsonUtil.toJson(result), CertificateDto::class.java)
                        if (null != dto) {
                            mCertificateDto = dto
                            // The answer may arrive after the tab's view is gone.
                            view ?: return
                            requireView().findViewById<TextView>(R.id.tv_state)?.text = mCertificateDto.state
                            // The label text is set for any state, but only these two states get a
                            // background and are made visible. For any other state the label keeps
                            // its previous background and visibility.
                            when (mCertificateDto.state) {
                                "审核中" -> {
                                    requireView().findViewById<TextView>(R.id.tv_state)?.background = mContext.resources.getDrawable(R.drawable.bg_grayd2d3d8_15radius)
                                    requireView().findViewById<TextView>(R.id.tv_state)?.visibility = View.VISIBLE
                                }
                                "审核失败" -> {
                                    requireView().findViewById<TextView>(R.id.tv_state)?.background = mContext.resources.getDrawable(R.drawable.bg_red_15radius)
                                    requireView().findViewById<TextView>(R.id.tv_state)?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    override fun onError(e: ApiException) {
                        if (e is NullPointerException) {
                            Log.i(TAG, "还未申请过企业认证")
                        }
                    }
                })
    }

}
