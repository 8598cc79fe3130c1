/*
 * Shows a paged list of agents for one tab and one agent type, and opens a purchase popup from
 * each row. onViewCreated reads both arguments, creates the popup and requests the agency rule.
 * The rule's limit and unit price for the current type decide whether a row offers buying or shows
 * as full. getGetRequest picks the endpoint by tab, and getBasePageDto parses each page as JSON.
 * Rows and the popup share the mAgencyLimit, mAgencyUnitPrice and mAgentType fields.
 */
package com.zenmetec.motorhome.agent.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.agent.api.AgentApi
import com.zenmetec.motorhome.agent.customview.BuyAgentPop
import com.zenmetec.motorhome.agent.dto.AgentInfoDto
import com.zenmetec.motorhome.agent.dto.AgentRuleDto
import com.zenmetec.motorhome.agent.myenum.AgentTabEnum
import com.zenmetec.motorhome.agent.myenum.AgentTypeEnum
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.google.gson.reflect.TypeToken
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListFragment
import com.zhouyou.http.request.GetRequest

/**
 * 代理商列表
 */
class AgentListFragment : BaseListFragment<AgentInfoDto>() {
    /**
     * Stays zero until the rule request succeeds; rows bound earlier are bound again when it
     * arrives.
     */
    var mAgencyLimit: Int = 0
    /**
     * Fee for the current agent type, taken from the rule; it stays zero until the rule arrives,
     * and also stays zero for types other than platinum or gold.
     */
    var mAgencyUnitPrice: Int = 0
    var mAgentType: String = ""
    private lateinit var mTabType: AgentTabEnum
    lateinit var mBuyPop: BuyAgentPop
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both arguments are read before super.onViewCreated so they are set if the base class
        // loads or binds during that call; a missing mAgentType throws.
        mTabType = arguments?.getSerializable("mTabType") as AgentTabEnum
        mAgentType = arguments?.getString("mAgentType")!!
        super.onViewCreated(view, savedInstanceState)
        mBuyPop = BuyAgentPop(mContext)
        requestAgencyRule()
    }

    /**
     * 获取代理商计划
     *
     */
    private fun requestAgencyRule() {
        // The rule is fetched once per view; rows already bound are bound again when it arrives.
        MyEasyHttp[AgentApi.getAgentRule()].headers(
            "Authorization",
            InfoManager.getToken()
        ).execute(object : MyCallBack<AgentRuleDto>(mContext) {
            override fun onSuccess(agentRuleDto: AgentRuleDto) {
                // Only platinum and gold are matched; for ROLE_CITY_AGENT or any other string the
                // limit and price stay zero.
                when (mAgentType) {
                    AgentTypeEnum.ROLE_PLATINUM_AGENT.name -> {
                        mAgencyLimit = agentRuleDto.platinumLimit
                        mAgencyUnitPrice = agentRuleDto.platinumFee
                    }
                    AgentTypeEnum.ROLE_GOLD_AGENT.name -> {
                        mAgencyLimit = agentRuleDto.goldLimit
                        mAgencyUnitPrice = agentRuleDto.goldFee
                    }
                }
                // Rebinds the visible rows so their full or buy state uses the new limit; this is
                // skipped if the view is already gone.
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun getAdapter(): RecyclerView.Adapter<*>? {
        return object : BaseAdapter<AgentInfoDto>(mList, R.layout.item_agency) {
            override fun onBindViewHolder(itemView: View, model: AgentInfoDto, position: Int) {
                itemView.findViewById<TextView>(R.id.tv_id).text = "编号：" + model.proxyNo
                var agencyNumber = 0
                var agencyTotalNumber = 0
                // Uses the same type switch as the rule; an unmatched type leaves both counts at
                // zero.
                when (mAgentType) {
                    AgentTypeEnum.ROLE_PLATINUM_AGENT.name -> {
                        agencyNumber = model.platinumServings
                        agencyTotalNumber = model.platinumAgentNum
                    }
                    AgentTypeEnum.ROLE_GOLD_AGENT.name -> {
                        agencyNumber = model.goldServings
                        agencyTotalNumber = model.goldAgentNum
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_number).text =
                    String.format(
                        mContext.getString(R.string.agency_number),
                        agencyNumber,
                        agencyTotalNumber
                    )
                itemView.findViewById<TextView>(R.id.tv_purchased).text =
                    "已购入" + model.buyNum + "份"
                // Exactly one of tv_full and tv_buy shows. With a limit of 5 and 3 servings, buy
                // shows. Before the rule arrives the limit is 0, so every row shows as full.
                itemView.findViewById<TextView>(R.id.tv_full).visibility =
                    if (agencyNumber < mAgencyLimit) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_buy).visibility =
                    if (agencyNumber >= mAgencyLimit) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_buy).setOnClickListener {
                    model.agentType = mAgentType
                    model.agentLimit = mAgencyLimit
                    model.agentUnitPrice = mAgencyUnitPrice
                    // With a limit of 5 and 3 servings, 2 remain. These values are written into
                    // the row's own model before it goes to the popup.
                    model.agentRemainNumber = mAgencyLimit - agencyNumber
                    mBuyPop.setItemData(model)
                    // An open popup only receives the new item data and is not shown again.
                    if (!mBuyPop.isShowing) {
                        mBuyPop.show(
                            view?.findViewById<View>(R.id.header)!!,
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        )
                    }
                }
            }
        }
    }

    override fun getGetRequest(): GetRequest {
        // Covers both tabs, so no else branch is needed.
        val api = when (mTabType) {
            AgentTabEnum.ALL -> AgentApi.getAllAgent(pageNo, pageSize)
            AgentTabEnum.PURCHASED -> AgentApi.getBoughtAgent(pageNo, pageSize)
        }
        return MyEasyHttp[api].headers("Authorization", InfoManager.getToken())
    }

    override fun go2Login() {
        // Only signed-in users get the expiry notice and are sent to login.
        if (InfoManager.isLogin()) {
            Toast.makeText(mContext, "授权已过期，请重新登录", Toast.LENGTH_SHORT).show()
            CcCallManager.go2Login()
        }
    }

    override fun getBasePageDto(result: String): BasePageDto<AgentInfoDto> {
        return GsonUtil.fromJson(
            result,
            object : TypeToken<BasePageDto<AgentInfoDto>>() {}.type
        )
    }

    companion object {
        fun newInstance(tabType: AgentTabEnum, agentType: String): AgentListFragment {
            val fragment = AgentListFragment()
            val bundle = Bundle()
            bundle.putSerializable("mTabType", tabType)
            // The type string goes in with putSerializable but is read back with getString, which
            // works because the stored value is a String.
            bundle.putSerializable("mAgentType", agentType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
