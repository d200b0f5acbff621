/*
 * The two handle methods give implementers a step between a failure and onError; handleFailure
 * takes a raw Throwable, handleError an already-built TxException.
 */
package com.soltebex.txutils.network.callback;

import com.soltebex.txutils.network.exception.TxException;

/**
 * 请求结果的回调：成功的结果交给 onSuccess，失败先经 handleError / handleFailure 处理再交给 onError
 */
public interface ResultCallback<T> {

    void onSuccess(T t);

    void onError(TxException e);

    void handleError(TxException e);

    void handleFailure(Throwable error);
}
