/*
 * Base callback that maps a Retrofit result onto onSuccess, handleError or handleFailure, and owns
 * an optional progress dialog. The dialog exists only when a non-null Context is given; otherwise
 * showProgress and dismissProgress do nothing. showProgress binds the dialog's cancel action to
 * the given call, so cancelling the dialog aborts that request.
 */
package com.soltebex.txutils.network.callback;

import android.app.ProgressDialog;
import android.content.Context;

import com.soltebex.txutils.R;
import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.network.callback.ResultCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调抽象类
 */
public abstract class ProgressCallback<T> implements ResultCallback<T>, Callback<T> {

    protected Context context;
    protected ProgressDialog progressDialog;

    protected ProgressCallback() {

    }

    protected ProgressCallback(Context context) {
        if (context != null) {
            this.context = context;
            this.progressDialog = new ProgressDialog(context);
        }
    }

    /**
     * 处理响应：成功的结果交给 onSuccess，其余情况转成 TxException 交给 handleError
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response == null) {
            // A null response is reported with the cache-reading error text.
            handleError(new TxException(AppContext.getInstance().getContext().getString(R.string.tx_error_reading_cache)));
        } else if (response.isSuccessful()) {
            T result = response.body();
            // A null body is not an HttpResult, so it goes to onSuccess as null.
            if (result instanceof HttpResult) {
                HttpResult httpResult = (HttpResult) result;
                if (httpResult.isSuccess()) {
                    onSuccess(result);
                } else {
                    // The HTTP exchange succeeded but the body reports failure, so the HttpResult
                    // itself becomes the error.
                    handleError(new TxException(httpResult));
                }
            } else {
                onSuccess(result);
            }
        } else {
            // A non-2xx status, such as 404 with the message Not Found, becomes TxException(404,
            // "Not Found").
            handleError(new TxException(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable error) {
        handleFailure(error);
    }

    public void showProgress(Call<T> call) {
        if (this.progressDialog != null) {
            configureDialog(call);
            this.progressDialog.show();
        }
    }

    private void configureDialog(Call<T> call) {
        this.progressDialog.setMessage(AppContext.getInstance().getContext().getString(R.string.tx_loading));
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // The listener is reset on every show, so cancelling targets the current call rather than
        // an earlier one.
        this.progressDialog.setOnCancelListener(new CancelCallListener(this, call));
    }

    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
