/*
 * Hosts the agent tab and picks its content from the stored agent role: AgentInfoTabFragment for
 * that role's name when a role exists, otherwise the AgentTypeFragment level picker.
 */
package com.zenmetec.motorhome.agent.view

import androidx.lifecycle.Observer
import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.common.manager.InfoManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.view.BaseFragment

class TabAgentFragment : BaseFragment() {

    override fun getLayout() = R.layout.fragment_tab_agent

    override fun init() {

        // A true EKEY_REFRESH_UI_BY_USERINFO event redoes the choice; replace drops the previous
        // child, so only one fragment sits in fl_fragment.
        LiveEventBus.get("EKEY_REFRESH_UI_BY_USERINFO", Boolean::class.java).observe(this, Observer {
            if (it) {
                refreshTab()
            }
        })

        refreshTab()
    }

    private fun refreshTab() {

        childFragmentManager.beginTransaction()
            .replace(
                R.id.fl_fragment, if (InfoManager.getAgentRole() != null)
                    AgentInfoTabFragment.newInstance(InfoManager.getAgentRole().name)
                else
                    AgentTypeFragment()
            )
            .commit()
    }
}
