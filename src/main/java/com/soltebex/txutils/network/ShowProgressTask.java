/*
 * Runnable that hands the owning CallWrapper's call to a ProgressCallback so progress can be
 * shown.
 */
package com.soltebex.txutils.network;

import com.soltebex.txutils.network.callback.ProgressCallback;

/**
 * CallWrapper 发起请求时第一个执行的操作，用于显示进度条
 */
class ShowProgressTask implements Runnable {
    final CallWrapper owner;
    final ProgressCallback callback;

    ShowProgressTask(CallWrapper owner, ProgressCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Passing owner.call lets a cancelled dialog cancel this very request.
     */
    public void run() {
        // owner.call is read when run executes, not when the task is built.
        callback.showProgress(owner.call);
    }
}
