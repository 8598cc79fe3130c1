package com.jalrivio.mvvmframex.base.view

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.jalrivio.mvvmframex.base.customview.dialog.LoadingDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhouyou.http.subsciber.IProgressDialog

abstract class BaseActivity : AppCompatActivity() {

    /**
     * The same object as this, for subclasses that need a context.
     */
    lateinit var mContext: Context
        protected set

    protected lateinit var mIProgressDialog: IProgressDialog
    protected lateinit var mLoadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this

        // Created before setContentView and init, so init may already show it.
        mLoadingDialog = LoadingDialog(mContext)
        // Wraps mLoadingDialog so requests that take an IProgressDialog show this activity's
        // dialog.
        mIProgressDialog = object : IProgressDialog {
            override fun getDialog(): LoadingDialog {
                return mLoadingDialog
            }
        }

        // The layout is set before init, so init can look up child views.
        setContentView(getLayout())
        init()
    }

    abstract fun getLayout(): Int

    abstract fun init()

    /**
     * This screen finishes when any screen calls sendCloseEvent, also while it is in the
     * background.
     */
    protected fun registerCloseEvent() {
        // The posted value is ignored; any post finishes the screen.
        LiveEventBus.get(EKEY_CLOSE, Boolean::class.java).observe(this, Observer { finish() })
    }

    protected fun sendCloseEvent() {
        // Receivers never read the value; posting on the key is all that matters.
        LiveEventBus.get(EKEY_CLOSE, Boolean::class.java).post(true)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a dialog left open does not leak the window.
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }
        super.onDestroy()
    }

    private companion object {
        /**
         * Senders and receivers must use this same key.
         */
        const val EKEY_CLOSE = "EKEY_CLOSE_ACTIVITY"
    }
}
