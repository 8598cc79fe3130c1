/*
 * Shows the about screen and wires three click targets. The official-site row opens
 * BaseWebActivity with a fixed url extra. The privacy-policy and user-agreement links both open
 * LoadTxtActivity and differ only in the title passed under IKEY_LOAD_TXT_TITLE.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.zenmetec.motorhome.mine.R
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.jalrivio.mvvmframex.base.view.BaseWebActivity

import org.jetbrains.anko.startActivity

class AboutActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_about
    }

    override fun init() {
        findViewById<ConstraintLayout>(R.id.cl_offical_web).setOnClickListener {
            startActivity<BaseWebActivity>("url" to "http://www.official-site.example")
        }

        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            startActivity<LoadTxtActivity>("IKEY_LOAD_TXT_TITLE" to "隐私政策")
        }

        findViewById<TextView>(R.id.tv_user_protocol).setOnClickListener {
            startActivity<LoadTxtActivity>("IKEY_LOAD_TXT_TITLE" to "用户协议")
        }
    }
}
