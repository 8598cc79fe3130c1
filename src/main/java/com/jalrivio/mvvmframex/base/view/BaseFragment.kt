/*
 * Base fragment that inflates a layout chosen by the subclass and calls the subclass's init once
 * the view exists. onCreate builds the context and a loading dialog before that, so both can be
 * used from init onward. The dialog is also offered to the HTTP library as its progress dialog,
 * and onDestroy dismisses it if it is still showing.
 */
package com.jalrivio.mvvmframex.base.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalrivio.mvvmframex.base.customview.dialog.LoadingDialog
import com.zhouyou.http.subsciber.IProgressDialog

abstract class BaseFragment : Fragment() {

    lateinit var mContext: Context
        protected set

    protected lateinit var mIProgressDialog: IProgressDialog
    protected lateinit var mLoadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireContext throws if the fragment is not attached, and mContext stays uninitialized
        // until this line runs.
        mContext = requireContext()

        mLoadingDialog = LoadingDialog(mContext)
        // Exposes mLoadingDialog through the HTTP library's progress dialog interface.
        mIProgressDialog = object : IProgressDialog {
            override fun getDialog(): LoadingDialog {
                return mLoadingDialog
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    abstract fun getLayout(): Int

    abstract fun init()

    override fun onDestroy() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }
        super.onDestroy()
    }
}
