/*
 * Posts each task to the main looper's queue, so tasks run in posting order and execute returns at
 * once, even on the main thread.
 */
package com.soltebex.txutils.network.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 把任务投递到主线程执行
 */
public class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
