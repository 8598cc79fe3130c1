// Stand-in for RxEasyHttp (com.zhouyou.http): shows the IProgressDialog's dialog while the request runs.
package com.zhouyou.http.callback;

import android.app.Dialog;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

public abstract class ProgressDialogCallBack<T> extends CallBack<T> {
    private final IProgressDialog progressDialog;
    private final boolean isShowProgress;
    private final boolean isCancel;

    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        this.progressDialog = progressDialog;
        this.isShowProgress = isShowProgress;
        this.isCancel = isCancel;
    }

    @Override
    public void onStart() {
        if (!isShowProgress) return;
        Dialog dialog = progressDialog.getDialog();
        // Cancelling the dialog only closes it here, while RxEasyHttp's ProgressDialogCallBack
        // also disposes the running request.
        dialog.setCancelable(isCancel);
        dialog.show();
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(ApiException e) {
        dismiss();
    }

    private void dismiss() {
        Dialog dialog = progressDialog.getDialog();
        if (isShowProgress && dialog.isShowing()) dialog.dismiss();
    }
}
