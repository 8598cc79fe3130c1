/*
 * Opens a message menu whose two entries each start MessageListActivity with the matching
 * MessageEnum in its "type" extra.
 */
package com.zenmetec.motorhome.community.view

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.myenum.MessageEnum
import com.jalrivio.mvvmframex.base.view.BaseActivity

import org.jetbrains.anko.startActivity

class MessageActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_message

    /**
     * The comment entry passes COMMENT and the like entry passes LIKE, so each entry opens its own
     * list.
     */
    override fun init() {
        findViewById<ConstraintLayout>(R.id.cl_comment).setOnClickListener {
            startActivity<MessageListActivity>("type" to MessageEnum.COMMENT)
        }
        findViewById<ConstraintLayout>(R.id.cl_like).setOnClickListener {
            startActivity<MessageListActivity>("type" to MessageEnum.LIKE)
        }
    }
}
