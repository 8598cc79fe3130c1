/*
 * Lets the user bid to promote a post and sends the order on to payment. The hot-rule response
 * fills the base price and term, and the price field fills the bid. Both paths recompute the total
 * as base plus bid, kept as integer hundredths and divided by 100 only for display. Tapping pay
 * copies the current values into a HotOrderQo, wraps it in a BaseOrderQo and opens PayActivity
 * with it.
 */
package com.zenmetec.motorhome.community.view

import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.qo.HotOrderQo
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.HotRuleDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.tamsiree.rxkit.RxTextTool

import kotlinx.android.synthetic.main.activity_be_hot.*
import org.jetbrains.anko.startActivity

class BeHotActivity : BaseActivity() {
    //基础价格
    private var mBasePrice: Int = 0

    //输入金额
    private var mInputPrice: Int = 0

    //总金额
    private var mTotalPrice: Int = 0

    //设置变成热门
    private var mTerm: Long = 0

    /**
     * Both order objects live as long as the screen and are refilled on each pay tap, so a later
     * tap overwrites an earlier one's values.
     */
    private val mHotOrderQo = HotOrderQo()
    private var mBaseOrderQo = BaseOrderQo()

    override fun getLayout(): Int = R.layout.activity_be_hot

    override fun init() {
        // The launcher must pass the post id as the "id" extra, because the !! throws if it is
        // absent.
        mHotOrderQo.momentId = intent.getStringExtra("id")!!
        registerCloseEvent()
        // The rule arrives asynchronously, and until it does, mBasePrice and mTerm hold 0.
        requestHotRule()
        setProtocol()
        setInputPrice()
        tv_pay.setOnClickListener {
            //HotOrderQo
            mHotOrderQo.price = mInputPrice.toString()
            mHotOrderQo.basePrice = mBasePrice.toString()
            mHotOrderQo.term = mTerm.toString()
            //BaseOrderQo
            mBaseOrderQo.orderType = OrderTypeEnum.HOT
            mBaseOrderQo.totalPrice = mTotalPrice
            mBaseOrderQo.data = mHotOrderQo

            startActivity<PayActivity>(
                "mBaseOrderQo" to mBaseOrderQo
            )
        }
    }

    //输入帮上热门的金额
    private fun setInputPrice() {

        et_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val inputStr = et_price.text.toString()
                // Decimal input becomes hundredths, e.g. "12.5" gives 1250; empty or unparsable
                // text gives 0, and the fraction is truncated. The decimal text is read exactly, so
                // "0.29" gives 29.
                mInputPrice = if (TextUtils.isEmpty(inputStr)) 0 else inputStr.toBigDecimalOrNull()?.let { it.movePointRight(2).toInt() } ?: 0
                // Recomputing here keeps the total in step with each edit of the field.
                updateTotalPrice()
            }
        })
    }

    //阅读协议
    private fun setProtocol() {
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<LoadTxtActivity>(
                    "IKEY_LOAD_TXT_TITLE" to "帮上热门服务协议"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                //保持链接文字无默认样式
            }
        }
        // Without LinkMovementMethod, the ClickableSpan in the checkbox text would not receive
        // taps.
        cb_protocol.movementMethod = LinkMovementMethod.getInstance()
        // Only the appended agreement title is colored and clickable, while the leading text stays
        // plain.
        RxTextTool.getBuilder("我已阅读并同意")
            .append("《服务协议》").setForegroundColor(mContext!!.resources.getColor(R.color.primary))
            .setClickSpan(span).into(cb_protocol)

    }

    //更新总额
    private fun updateTotalPrice() {
        // For example, a base of 500 plus a bid of 1250 gives 1750, which is shown as
        // formatDouble(17.5).
        mTotalPrice = mBasePrice + mInputPrice
        tv_total_price.text = DataUtil.formatDouble(mTotalPrice / 100.0)
    }

    private fun requestHotRule() {
        // The request sends the stored token in the Authorization header. Only success is handled,
        // so on failure the base price and term keep their earlier values.
        MyEasyHttp.get(CommunityApi.getHotRule())
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<HotRuleDto>(mContext!!) {
                override fun onSuccess(hotRuleDto: HotRuleDto) {
                    updateUI(hotRuleDto)

                }
            })

    }

    /**
     * Fills the bid banner, term and base price from the rule, and maximumBid is also in
     * hundredths.
     */
    private fun updateUI(hotRuleDto: HotRuleDto) {
        //显示当前最高竞价金额
        RxTextTool.getBuilder("当前最高竞价金额：").append(DataUtil.formatDouble(hotRuleDto.maximumBid / 100.0))
            .setForegroundColor(mContext!!.resources.getColor(R.color.money_orange)).append("元\n")
            .append("竞拍成功后排名会变成第一").setForegroundColor(mContext!!.resources.getColor(R.color.gray9))
            .setProportion(0.6f).into(tv_most)
        //设置变成热门
        mTerm = hotRuleDto.term
        // The term is in milliseconds and becomes 30-day months through truncating integer
        // division: 7776000000 ms is 90 days, shown as 3, while 45 days shows as 1.
        tv_term.text = (mTerm / 86400000L / 30L).toString() + "个月"
        //基础价格
        mBasePrice = hotRuleDto.basePrice
        // The base price is in hundredths, so 500 displays as formatDouble(5.0) followed by the
        // unit.
        tv_base_price.text = DataUtil.formatDouble(mBasePrice / 100.0) + "元"

        // This runs after the base price is set, so a bid typed before the response arrived is
        // added to it.
        updateTotalPrice()
    }
}
