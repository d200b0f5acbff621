/*
 * Turns request errors into user feedback: server-side errors and transport failures are
 * optionally shown as toasts, then passed on to onError. The exception is a result code of 20004,
 * which opens the configured login screen instead. handleError takes errors already wrapped as
 * TxException, while handleFailure first classifies a raw throwable into a message.
 */
package com.soltebex.txutils.network.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.soltebex.txutils.R;
import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.NetworkUtil;
import com.soltebex.txutils.util.ToastUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 封装了错误处理逻辑的回调
 */
public abstract class ErrorHandlingCallback<T> extends ProgressCallback<T> {

    /**
     * When this is false no toast is shown, but onError still runs.
     */
    protected boolean showToast = true;

    public ErrorHandlingCallback() {

    }

    public ErrorHandlingCallback(Context context) {
        super(context);
    }

    @Override
    public void handleError(TxException exception) {
        if (showToast) {
            // A 504 result gets a fixed message instead of the exception's detail text.
            if (exception.getResultCode() == 504) {
                ToastUtil.show("服务器在打盹，请稍后再试");
            } else {
                ToastUtil.show(exception.getDetailMessage());
            }
        }
        // Code 20004 never reaches onError; the login screen is opened in its place.
        if (exception.getResultCode() == 20004) {
            navigateToLogin();
        } else {
            onError(exception);
        }

        exception.printStackTrace();
    }

    @Override
    public void handleFailure(Throwable error) {
        error.printStackTrace();
        // The offline branch is taken only when toasts are on, so an offline request with
        // showToast false falls through to the classification below.
        if (!NetworkUtil.isConnected(AppContext.getInstance().getContext()) && showToast) {
            ToastUtil.show(R.string.tx_please_check_network);
            onError(new TxException(AppContext.getInstance().getContext().getString(R.string.please_check_network)));
        } else {
            // Starts from the raw message, which may be null, and replaces it only for connection,
            // unknown-host, timeout and IllegalStateException errors.
            String msgError = error.getMessage();

            if (error instanceof IOException) {
                if (error instanceof ConnectException || error instanceof UnknownHostException) {
                    msgError = AppContext.getInstance().getContext().getString(R.string.please_check_network);
                } else if (error instanceof SocketTimeoutException) {
                    msgError = "网络连接较慢，请检查后重试";
                } else if (error.toString().contains("Canceled")) {
                    // 请求被取消时沿用原始消息
                }
            } else if (error instanceof RuntimeException) {
                if (error instanceof IllegalStateException) {
                    msgError = "数据加载失败，请稍后再试";
                }
            } else if (!TextUtils.isEmpty(msgError)) {
                if (msgError.contains("token")) {
                    // 含 token 的消息同样沿用原样
                }
            }

            if (showToast) {
                ToastUtil.show(msgError);
            }

            onError(new TxException(msgError));
        }

    }

    public void navigateToLogin() {
        // With no login class configured nothing happens, and onError is not called either.
        Class cls = AppContext.getInstance().getConfig().getLoginClass();
        if (cls != null) {
            Context context = AppContext.getInstance().getContext();
            Intent intent = new Intent(context, cls);
            // Needed because the context comes from AppContext rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_token_expires", true);
            context.startActivity(intent);
        }
    }
}
