// Stand-in for hongyang's okhttputils Callback: turns a response into T off the main thread, then
// is told the result or the error on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * This stub has no onBefore or onAfter hooks, unlike okhttputils.
 */
public abstract class Callback<T> {

    /** Upload or download progress, 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
