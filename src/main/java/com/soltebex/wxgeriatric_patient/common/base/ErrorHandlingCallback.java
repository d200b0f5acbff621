/*
 * Adds shared error handling to the library's ProgressCallback. Server errors and transport
 * failures show toasts when showToast is set, then go to the subclass's onError. Result code 20004
 * instead opens the configured login screen and skips onError. Only the boolean constructor can
 * turn toasts off.
 */
package com.soltebex.wxgeriatric_patient.common.base;

import android.content.Context;
import android.content.Intent;

import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.network.callback.ProgressCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.NetworkUtil;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class ErrorHandlingCallback<T> extends ProgressCallback<T> {

    protected boolean showToast = true;

    public ErrorHandlingCallback() {
        super();
    }

    public ErrorHandlingCallback(Context context) {
        super(context);
    }

    public ErrorHandlingCallback(boolean showToast) {
        super();
        this.showToast = showToast;
    }

    @Override
    public void handleError(TxException e) {
//        匹配返回码
        if (showToast) {
            // Code 504 shows the fixed check-network text; every other code shows the exception's
            // detail message.
            if (e.getResultCode() == 504) {
                ToastUtil.show(R.string.tx_please_check_network);
            } else {
                ToastUtil.show(e.getDetailMessage());
            }
        }
//        处理登录
        if (e.getResultCode() == 20004) {
            redirectToLogin();
        } else {
            onError(e);
        }
//        打印错误日志
        e.printStackTrace();
    }

    @Override
    public void handleFailure(Throwable e) {
        String msg = "请检查网络连接";
        if (showToast) {
            if (!NetworkUtil.isConnected(AppContext.getInstance().getContext())) {
                ToastUtil.show(R.string.please_check_network);
            } else {
                if (!(e instanceof IOException)) {
                    ToastUtil.show(e.getLocalizedMessage());
                }
            }

            if (e instanceof ConnectException) {
                ToastUtil.show(R.string.please_check_network);
            } else if (e instanceof SocketTimeoutException) {
                msg = "连接超时";
                ToastUtil.show("连接超时");
            }
        }
        // onError always gets a TxException, whatever showToast is. Its message is the timeout
        // text for SocketTimeoutException and the generic network text for everything else.
        onError(new TxException(msg));
        e.printStackTrace();
    }

    public void redirectToLogin() {
        // 未登录重定向
        Class loginClass = AppContext.getInstance().getConfig().getLoginClass();
        if (loginClass != null) {
            Context context = AppContext.getInstance().getContext();
            Intent intent = new Intent(context, loginClass);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_token_expires", true);
            context.startActivity(intent);
        }
    }

}
