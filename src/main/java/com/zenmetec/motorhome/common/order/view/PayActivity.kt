/*
 * Shows a checkout screen for the order passed in the intent: the header shows its total price, a
 * list offers payment types with one selectable at a time, and the footer button sends the prepay
 * request. Selecting a row or its checkbox writes the chosen type into mBaseOrderQo.payType, which
 * pay() later reads both to fill the request body and to decide how to handle the response.
 * mPayAdapter is lateinit and set only in getAdapter(), so that call must happen before onCreate
 * refreshes the list.
 */
package com.zenmetec.motorhome.common.order.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.order.dto.BaseOrderDto
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum
import com.zenmetec.motorhome.common.order.qo.AgentOrderQo
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.qo.HotOrderQo
import com.zenmetec.motorhome.common.order.qo.RechargeOrderQo
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.common.util.WXUtil
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.jalrivio.mvvmframex.base.view.BaseListActivity
import com.zhouyou.http.request.GetRequest

class PayActivity : BaseListActivity<PayTypeEnum>() {
    /**
     * Assigned only in getAdapter(); reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPayAdapter: BaseAdapter<PayTypeEnum>
    /**
     * Replaced in onCreate by the intent extra; data is the request body, payType is written by
     * the list selection.
     */
    var mBaseOrderQo = BaseOrderQo()

    /**
     * Endpoint chosen in pay() from the order type; starts empty and the else branch leaves it as
     * it was.
     */
    private var mPrepayUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the extra is missing or is not a BaseOrderQo.
        mBaseOrderQo = intent.getSerializableExtra("mBaseOrderQo") as BaseOrderQo

        registerCloseEvent()

        findViewById<Header>(R.id.header).title = getString(R.string.checkstand)

        initHeader()
        initFooter()

        // WEICHAT is the only payment method offered, and it starts checked.
        mList.add(PayTypeEnum.WEICHAT)

        // Relies on getAdapter() having already assigned mPayAdapter, since the property is
        // lateinit.
        mPayAdapter.notifyDataSetChanged()
    }

    private fun initFooter() {
        findViewById<FrameLayout>(R.id.nested_footer).addView(
            LayoutInflater.from(mContext).inflate(R.layout.activity_pay_footer, null)
        )

        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            pay()
        }
    }

    private fun pay() {
        // With no payment type checked, no request is made.
        if (mList.none {
                it.isChecked
            }) {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show()

            return
        }

        // Each branch casts data to the body type that order kind carries, so a mismatched data
        // object throws ClassCastException; the chosen payType's type code is copied into that
        // body before it is posted.
        when (mBaseOrderQo.orderType) {
            OrderTypeEnum.AGENT -> {
                mPrepayUrl = CommonApi.getAgentPrepayOrder()
                (mBaseOrderQo.data as AgentOrderQo).paymentType = mBaseOrderQo.payType.type
            }

            OrderTypeEnum.HOT -> {
                mPrepayUrl = CommonApi.getHotPrepayOrder()
                (mBaseOrderQo.data as HotOrderQo).paymentType = mBaseOrderQo.payType.type
            }

            OrderTypeEnum.RECHARGE -> {
                mPrepayUrl = CommonApi.getRechargePrepayOrder()
                (mBaseOrderQo.data as RechargeOrderQo).paymentType = mBaseOrderQo.payType.type
            }

            // Deposit payment reuses the RechargeOrderQo body but posts to its own endpoint.
            OrderTypeEnum.PAYDEPOSIT -> {
                mPrepayUrl = CommonApi.getPayDepositPrepayOrder()
                (mBaseOrderQo.data as RechargeOrderQo).paymentType = mBaseOrderQo.payType.type
            }
            else -> {

            }
        }

        //请求预支付订单，成功后按所选方式拉起支付
        MyEasyHttp.post(mPrepayUrl)
            .headers("Authorization", InfoManager.getToken())
            .upObject(mBaseOrderQo.data)
            .execute(object : MyProgressDialogCallBack<BaseOrderDto>(mContext, mIProgressDialog) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: BaseOrderDto) {
                    // Branches on the payType stored in mBaseOrderQo, not on the checked list
                    // item; for any type other than WEICHAT the returned order is not used.
                    when (mBaseOrderQo.payType) {
                        PayTypeEnum.WEICHAT -> {
                            WXUtil.pay(mContext, t)
                        }
                        else -> {}
                    }
                }
            })
    }

    private fun initHeader() {
        findViewById<FrameLayout>(R.id.nested_header).addView(
            LayoutInflater.from(mContext).inflate(R.layout.activity_pay_header, null)
        )

        // totalPrice is in hundredths, e.g. 12345 becomes 123.45 before formatDouble and the
        // total_price template shape it.
        findViewById<TextView>(R.id.tv_money).text = String.format(
            mContext.getString(R.string.total_price),
            DataUtil.formatDouble(mBaseOrderQo.totalPrice.toDouble() / 100)
        )
    }

    /**
     * The list is filled locally in onCreate, so no GET request is supplied.
     */
    override fun getGetRequest(): GetRequest? {
        return null
    }

    /**
     * Turns off refreshing, since there is nothing to reload.
     */
    override fun isRefresh(): Boolean {
        return false
    }

    override fun go2Login() {

    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        mPayAdapter = object : BaseAdapter<PayTypeEnum>(mList, R.layout.item_pay) {
            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(itemView: View, model: PayTypeEnum, position: Int) {

                // Each row shows the type's icon, text and current checked flag.
                itemView.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(getDrawable(model.icon))
                itemView.findViewById<TextView>(R.id.tv_type).text = model.text
                itemView.findViewById<CheckBox>(R.id.cb_checked).isChecked = model.isChecked
                // Unchecks every type, checks this one, redraws the list and records the choice,
                // so at most one box stays checked.
                itemView.findViewById<CheckBox>(R.id.cb_checked).setOnClickListener {
                    mList.forEach{
                        it.isChecked = false
                    }
                    model.isChecked = true

                    mPayAdapter.notifyDataSetChanged()

                    mBaseOrderQo.payType = model
                }
            }
        }.setOnItemClickListener(object : OnItemClickListener<PayTypeEnum> {
            // Same single-selection steps as the checkbox listener, so tapping anywhere on the row
            // selects it too.
            override fun onItemClick(view: View, position: Int, model: PayTypeEnum) {
                mList.forEach{
                    it.isChecked = false
                }
                model.isChecked = true

                mPayAdapter.notifyDataSetChanged()

                mBaseOrderQo.payType = model
            }
        })

        return mPayAdapter
    }
}
