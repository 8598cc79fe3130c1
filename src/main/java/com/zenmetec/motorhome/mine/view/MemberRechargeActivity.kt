/*
 * Collects a recharge or deposit amount for the member type picked on the previous screen and
 * passes it to PayActivity as an order. init reads the type from the intent, fetches the deposit
 * rule that sets the minimum, and wires the button to request(). The rule callback writes
 * mMinAmount, which request() checks the typed amount against before converting it to cents and
 * filling mBaseOrderQo.
 */
package com.zenmetec.motorhome.mine.view

import android.text.TextUtils
import android.widget.Toast

import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.qo.RechargeOrderQo
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.dto.DepositRuleDto
import com.zenmetec.motorhome.mine.myenum.MemberEnum
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseActivity
import kotlinx.android.synthetic.main.activity_member_recharge.*

import org.jetbrains.anko.startActivity

class MemberRechargeActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_member_recharge
    }


    private val mRechargeOrderQo = RechargeOrderQo()
    private var mMinAmount = 0.0
    private lateinit var mMemberType: MemberEnum

    private var mBaseOrderQo = BaseOrderQo()


    override fun init() {

        // The cast throws if the "mMemberType" extra is missing; MemberTypeActivity sends it under
        // this key.
        mMemberType = intent.getSerializableExtra("mMemberType") as MemberEnum

        registerCloseEvent()

        requestDepositRule()

        tv_recharge.setOnClickListener {
            request()
        }
    }

    /**
     * 缴纳押金配置
     */
    private fun requestDepositRule() {
        MyEasyHttp.get(MineApi.getDepositRule())
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<DepositRuleDto>(mContext) {
                override fun onSuccess(depositRuleDto: DepositRuleDto) {
                    // The rule amount is in cents; e.g. 50000 becomes 500.0 yuan. Until this
                    // response arrives, mMinAmount stays 0.0.
                    mMinAmount = depositRuleDto.memberDepositAmount / 100.0
                    // The ?. calls skip the update if the views are gone when the callback fires.
                    et_recharge?.hint = "最低${DataUtil.formatDouble(mMinAmount)}元"
                    tv_min_deposit?.text = "请确保余额不少于${DataUtil.formatDouble(mMinAmount)}元"
                }
            })
    }

    private fun request() {

        val money = et_recharge.text.toString()
        if (TextUtils.isEmpty(money) || money.toDoubleOrNull() == null) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show()
            return
        }

        if (money.toDouble() < mMinAmount) {
            Toast.makeText(this, "输入金额不能低于$mMinAmount" + "元", Toast.LENGTH_SHORT).show()
            return
        }

        // round to whole cents so that e.g. 1.15 is not truncated to 114
        mRechargeOrderQo.amount = Math.round(money.toDouble() * 100).toInt()
        // The same cent amount becomes the order total; e.g. input 12.5 gives 1250. SENIOR is
        // charged as a recharge, every other type as a deposit payment.
        mBaseOrderQo.data = mRechargeOrderQo
        mBaseOrderQo.totalPrice = mRechargeOrderQo.amount
        mBaseOrderQo.orderType =
            if (MemberEnum.SENIOR == mMemberType) OrderTypeEnum.RECHARGE else OrderTypeEnum.PAYDEPOSIT

        startActivity<PayActivity>(
            "mBaseOrderQo" to mBaseOrderQo
        )
    }


}
