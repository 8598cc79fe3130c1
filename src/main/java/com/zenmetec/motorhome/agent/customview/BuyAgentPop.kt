/*
 * Full-screen popup for choosing how many shares of one agent listing to buy and then starting
 * payment. setItemData must run before the user taps pay, because pay casts the stored item to
 * AgentInfoDto. The plus and minus buttons change the count, and updateView then recalculates the
 * remaining shares and the total price. Pay copies the count and total into AgentOrderQo, wraps
 * that in BaseOrderQo, and opens PayActivity.
 */
package com.zenmetec.motorhome.agent.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.agent.dto.AgentInfoDto
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.qo.AgentOrderQo
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.common.util.DataUtil

import org.jetbrains.anko.startActivity

class BuyAgentPop(context: Context) : PopupWindow(context) {

    /**
     * Unit price in the DTO's integer unit; the total is divided by 100 only when it is shown.
     */
    private var mUnitPrice = 0
    private var mTotalPrice = 0
    private var mItemData: Any? = null
    private var mTotalRemain = 0
    private var mShowRemain = 0
    /**
     * Holds a value from 1 up to mTotalRemain, which the minus and plus handlers enforce.
     */
    private var mCount = 1
    private var mBaseOrderQo = BaseOrderQo()//基本订单
    private var mAgentOrderQo = AgentOrderQo()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_buy_proxy, null).apply {
            this@BuyAgentPop.width = LinearLayout.LayoutParams.MATCH_PARENT
            this@BuyAgentPop.height = LinearLayout.LayoutParams.MATCH_PARENT
            this@BuyAgentPop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The full-screen backdrop view closes the popup when tapped outside the panel.
            findViewById<View>(R.id.view_dismiss).setOnClickListener {
                dismiss()
            }

            findViewById<ImageView>(R.id.iv_minus).setOnClickListener {
                if (mCount > 1) {
                    mCount--
                    updateView()
                }
            }
            findViewById<ImageView>(R.id.iv_plus).setOnClickListener {
                // With 3 remaining, the count can go 1→2→3 and stops there. With 0 remaining the
                // count stays at 1.
                if (mCount < mTotalRemain) {
                    mCount++
                    updateView()
                }
            }
            findViewById<TextView>(R.id.tv_pay).setOnClickListener {
                mAgentOrderQo.amount = mTotalPrice
                mAgentOrderQo.motorhomeProxyId = (mItemData as AgentInfoDto).motorhomeProxyId
                // Only these two agent types set a servings count. Any other type leaves both
                // fields as they were.
                if ((mItemData as AgentInfoDto).agentType=="ROLE_PLATINUM_AGENT"){
                    mAgentOrderQo.buyPlatinumServings = mCount
                }
                if ((mItemData as AgentInfoDto).agentType=="ROLE_GOLD_AGENT"){
                    mAgentOrderQo.buyGoldServings = mCount
                }
                mBaseOrderQo.orderType = OrderTypeEnum.AGENT
                mBaseOrderQo.totalPrice = mTotalPrice
                mBaseOrderQo.data = mAgentOrderQo
                context.startActivity<PayActivity>("mBaseOrderQo" to mBaseOrderQo)
                dismiss()
            }
        }
    }


    fun setItemData(itemData: Any?) {
        mItemData = itemData

        // Throws ClassCastException if itemData is not an AgentInfoDto, and the smart cast lets
        // the next lines read its fields.
        contentView.findViewById<TextView>(R.id.tv_id).text = "代理编号：${(itemData as AgentInfoDto).proxyNo}"
        // Resets the count to 1 for each new item, so the quantity from a previous item is not
        // kept.
        mCount = 1
        mUnitPrice = itemData.agentUnitPrice
        mTotalRemain = itemData.agentRemainNumber

        updateView()
    }

    private fun updateView() {
        // Example: 5 remaining, count 2 and unit price 1999 show "仅剩3份" and a total of 3998,
        // displayed as formatDouble(39.98).
        mShowRemain = mTotalRemain - mCount
        contentView.findViewById<TextView>(R.id.tv_count).text = "$mCount"
        contentView.findViewById<TextView>(R.id.tv_remain).text = "仅剩${mShowRemain}份"
        mTotalPrice = mCount * mUnitPrice
        contentView.findViewById<TextView>(R.id.tv_total_price).text =
            DataUtil.formatDouble(mTotalPrice.toDouble() / 100)
    }

    fun show(v: View) {
        showAsDropDown(v)
    }

    /**
     * showAt is passed as the gravity with zero offsets, which places the popup relative to v's
     * window.
     */
    fun show(v: View, showAt: Int) {
        showAtLocation(v, showAt, 0, 0)
    }

}
