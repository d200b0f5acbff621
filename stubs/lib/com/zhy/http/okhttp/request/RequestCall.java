// Stand-in for hongyang's okhttputils RequestCall: runs a built request on the OkHttp client and
// reports upload progress, the parsed result or the error to a Callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Every callback gets id 0 here, and onBefore and onAfter are never called around the request,
     * unlike okhttputils.
     */
    public <T> void execute(final Callback<T> callback) {
        final Executor main = OkHttpUtils.getInstance().getDelivery();
        Request sent = request.body() == null ? request
                : request.newBuilder().method(request.method(), counting(request.body(), callback, main)).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(sent).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.execute(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) throw new IOException("Canceled");
                    // Non-2xx status always becomes an error here; okhttputils decides through the
                    // overridable validateReponse.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final T result = callback.parseNetworkResponse(response, 0);
                    main.execute(() -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    main.execute(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Wraps the body so that each written chunk reports inProgress(sent / total, total, 0). */
    private static RequestBody counting(final RequestBody body, final Callback<?> callback, final Executor main) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink out = Okio.buffer(new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent += byteCount;
                        final float progress = total > 0 ? sent * 1f / total : 0;
                        main.execute(() -> callback.inProgress(progress, total, 0));
                    }
                });
                body.writeTo(out);
                out.flush();
            }
        };
    }
}
