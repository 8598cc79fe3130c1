/*
 * Shows a PDF agreement through LoadPdfActivity and adds a footer with reject and agree actions.
 * Rejecting finishes the screen. Agreeing opens SaveAgentInfoActivity with the same PDF type.
 */
package com.zenmetec.motorhome.agent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.common.view.LoadPdfActivity
import org.jetbrains.anko.startActivity

/**
 * 代理商协议
 *
 */
class AgentProtocolActivity : LoadPdfActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerCloseEvent()
        findViewById<FrameLayout>(R.id.fl_footer).addView(
            LayoutInflater.from(mContext).inflate(
                R.layout
                    .layout_agent_protocol_footer,
                null
            )
        )
        // These lookups come after addView so the footer's views are already in the hierarchy.
        findViewById<TextView>(R.id.tv_reject).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            startActivity<SaveAgentInfoActivity>("IKEY_LOAD_PDF_TYPE" to mPdfType)
        }
    }
}
