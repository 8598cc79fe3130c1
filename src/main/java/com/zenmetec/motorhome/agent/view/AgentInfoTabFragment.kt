/*
 * Hosts a titled two-page tab screen of agents for one agent type passed in through the arguments.
 * newInstance stores that type in the bundle, onViewCreated reads it back, and getFragments passes
 * it to one AgentListFragment per tab. getTitles returns the tab labels in the same order as those
 * pages.
 */
package com.zenmetec.motorhome.agent.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.agent.myenum.AgentTabEnum
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.view.BaseTabFragment
import java.util.ArrayList

/**
 * 代理商计划列表
 *
 */
class AgentInfoTabFragment : BaseTabFragment() {
    private lateinit var mAgentType: String
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so mAgentType is already set if the base class builds
        // its pages during that call; a missing argument throws here.
        mAgentType = arguments?.getString("mAgentType")!!
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Header>(R.id.header).visibility = View.VISIBLE
        view.findViewById<Header>(R.id.header).setTitle("代理信息")
        view.findViewById<Header>(R.id.header).setIvBackVisible(false)
    }

    override fun getFragments(fragments: ArrayList<Fragment>): ArrayList<Fragment> {
        fragments.add(
            AgentListFragment.newInstance(
                AgentTabEnum.ALL,
                mAgentType
            )
        )
        fragments.add(
            AgentListFragment.newInstance(
                AgentTabEnum.PURCHASED,
                mAgentType
            )
        )
        return fragments
    }

    override fun getTitles(): Array<String> {
        return arrayOf(AgentTabEnum.ALL.text, AgentTabEnum.PURCHASED.text)
    }

    companion object {
        fun newInstance(agentType: String): AgentInfoTabFragment {
            val fragment = AgentInfoTabFragment()
            val bundle = Bundle()
            bundle.putString("mAgentType", agentType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
