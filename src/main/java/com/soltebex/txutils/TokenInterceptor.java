/*
 * Encrypts every request and decrypts every response on the main client, and refreshes an expired
 * token transparently. Query parameters plus app_type, hospital and token become JSON, which is
 * encrypted and posted as the form body "json=<url-encoded>" on the stripped URL. The response
 * body is decrypted and swapped in. If the result reports an expired token, one thread refreshes
 * it through UserService.refreshToken and repeats the request. Threads that find a refresh already
 * running retry with the stored token instead. The static refreshing flag is shared by all
 * instances, while retryCount belongs to each instance.
 */
package com.soltebex.txutils;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TokenResult;
import com.soltebex.txutils.network.service.UserService;
import com.soltebex.txutils.util.EncryptUtils;
import com.soltebex.txutils.util.JsonUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class TokenInterceptor implements Interceptor {


    /**
     * Content type of the "json=..." body built in intercept.
     */
    private static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * These fields are reloaded at the start of every intercept, so a token changed by login,
     * logout or refresh is picked up.
     */
    protected String appType;
    protected String hospital;
    protected String token;
    protected String appVersion;

    private Context context;
    private TxConfig config;
    /**
     * Static, so every instance and thread shares it. It is set under the class lock and cleared
     * without it.
     */
    public static volatile boolean refreshing;
    /**
     * A per-instance counter, shared by all calls going through the same client.
     */
    int retryCount = 0;

    public TokenInterceptor(TxConfig config) {
        this.context = config.context;
        this.config = config;
        loadConfig();

    }

    private void loadConfig() {
        this.appType = config.appType;
        this.hospital = config.hospital;
        // UserManager keeps the token in memory and reads preferences only when that value is
        // empty.
        this.token = UserManager.getInstance().getToken(context);
        this.appVersion = config.appVersion;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        loadConfig();

        Request originRequest = chain.request();
        HttpUrl originUrl = originRequest.url();

        // move the query parameters into the encrypted form body
        Map<String, String> mapParams = new HashMap<>();
        // queryParameter returns only the first value of each name, so "?a=1&a=2" sends just a=1.
        Set<String> nameSet = originUrl.queryParameterNames();
        HttpUrl.Builder originUrlBuilder = originUrl.newBuilder();
        if (nameSet.size() > 0) {
            for (String key : nameSet) {
                mapParams.put(key, originUrl.queryParameter(key));
                originUrlBuilder.removeAllQueryParameters(key);
            }
        }

        // Non-empty values from the caller win, and these defaults fill only missing or empty
        // keys: "?token=abc" keeps abc.
        if (TextUtils.isEmpty(mapParams.get("app_type"))) {
            mapParams.put("app_type", appType);
        }
        if (TextUtils.isEmpty(mapParams.get("hospital"))) {
            mapParams.put("hospital", hospital);
        }
        if (TextUtils.isEmpty(mapParams.get("token"))) {
            mapParams.put("token", token);
        }
        // For "/path?id=5" this gives JSON with id, app_type, hospital and token. HashMap leaves
        // the key order unspecified.
        String content = JsonUtils.toJson(mapParams); // params

        String encryptedStr = EncryptUtils.encrypt(content); // data
        // The encrypted text is URL-encoded so that characters reserved in form encoding arrive
        // intact.
        String postData = "json=" + URLEncoder.encode(encryptedStr, "utf-8");

        // remove all params。上面已经把所有的参数放在了body中。这里原始url可以不带参数
        HttpUrl newUrl = originUrlBuilder.build();
        // Every request becomes a POST with this body, whatever its original method and body were.
        Request request = originRequest.newBuilder().post(RequestBody.create(FORM_TYPE, postData)).url(newUrl).build();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // A non-2xx body is read fully and re-wrapped undecrypted, because string() consumes the
        // stream.
        if (!response.isSuccessful()) return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), responseBody.string())).build();

        String responseBodyStr = responseBody.string();
        String decryptedStr = "";
        try {
            // If decryption throws, decryptedStr stays empty, and that empty string becomes the
            // response body.
            decryptedStr = EncryptUtils.decrypt(responseBodyStr);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }

        HttpResult result = JsonUtils.fromJson(decryptedStr, HttpResult.class);
        if (result != null && result.isTokenExpired()) {
            boolean refreshRunning;
            // This test-and-set under the class lock lets only the first thread that finds the
            // flag false run the refresh.
            synchronized (TokenInterceptor.class) {
                refreshRunning = refreshing;
                refreshing = true;
            }
            // Another refresh is running, so this request retries with whatever token is stored,
            // starting the count from zero.
            if (refreshRunning) {
                retryCount = 0;
                Response retryResponse = retryRequest(content, originUrl, chain, originRequest);
                if (retryResponse != null) {
                    return retryResponse;
                } else {
                    // retryRequest returns null only when the token is still expired after all
                    // attempts.
                    throw new IOException("getting refreshed token failed");
                }
            }
            try {
                // When AppContext built the shared client, the refresh call also passes through
                // this interceptor, so it is encrypted and decrypted too.
                UserService service = ServiceFactory.createService(UserService.class);
                // The token sent is the one loaded at the start of this intercept, which is the
                // expired one.
                retrofit2.Response<TokenResult> refreshResponse = service.refreshToken(token).execute();
                if (refreshResponse.isSuccessful()) {
                    String newToken = refreshResponse.body().getToken();
                    if (!TextUtils.isEmpty(newToken)) {
                        // The new token is saved before the repeat, so retrying threads and later
                        // loadConfig calls read it.
                        saveToken(newToken);
                        refreshing = false;
                        return proceedWithToken(chain, originRequest, originUrl, content, newToken);
                    }
                }
            } finally {
                // Clears the flag on every exit, including exceptions and failed refreshes. After
                // a failed refresh, the original decrypted token-expired response is returned.
                refreshing = false;
            }
        }
        // The body is replaced with the decrypted text and keeps the original content type.
        return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), decryptedStr)).build();
    }

    /**
     * Re-parses the original JSON and puts in the currently stored token. The encrypted result is
     * set as the "json" query parameter of originUrl, and originRequest's method and body are
     * kept.
     */
    private Response retryRequest(String json, HttpUrl originUrl, Interceptor.Chain chain, Request originRequest) throws IOException {

        Map<String, String> map = JsonUtils.fromJson(json, new LinkedHashMap().getClass());
        map.put("token", UserManager.getInstance().getToken(AppContext.getInstance().getContext()));
        HttpUrl.Builder originUrlBuilder = originUrl.newBuilder();
        String jsonModified = JsonUtils.toJson(map);
        HttpUrl url = originUrlBuilder.setQueryParameter("json", EncryptUtils.encrypt(jsonModified)).build();
        Request requestModified = originRequest.newBuilder().url(url).build();
        Response responseModified = chain.proceed(requestModified);
        // The count goes up once per attempt. The recursion continues while the token is still
        // expired and retryCount <= 10, so after a reset to 0 at most 11 requests go out, back to
        // back.
        retryCount++;
        ResponseBody responseBody = responseModified.body();
        if (!responseModified.isSuccessful())
            return responseModified.newBuilder().body(ResponseBody.create(responseBody.contentType(), responseBody.string())).build();

        String responseBodyStr = responseBody.string();

        String decryptedStr = "";
        try {
            decryptedStr = EncryptUtils.decrypt(responseBodyStr);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }

        HttpResult resultModified = JsonUtils.fromJson(decryptedStr, HttpResult.class);

        if (resultModified != null && resultModified.isTokenExpired() && retryCount <= 10) {
            // The next attempt builds on this attempt's request and JSON.
            return retryRequest(jsonModified, originUrl, chain, requestModified);
        }

        // Returns null only when the last attempt still reports an expired token; otherwise it
        // returns the decrypted response.
        return resultModified != null && resultModified.isTokenExpired() ? null : responseModified.newBuilder().body(ResponseBody.create(responseBody.contentType(), decryptedStr)).build();
    }

    private void saveToken(String token) {
        UserManager.getInstance().setToken(context, token);
    }

    /**
     * A single attempt built like retryRequest but with the fresh token. A non-2xx response is
     * returned as received, without decryption.
     */
    private Response proceedWithToken(Interceptor.Chain chain, Request originRequest, HttpUrl originUrl, String json,  String token) throws
            IOException {
        Map<String, String> map = JsonUtils.fromJson(json, new LinkedHashMap().getClass());
        map.put("token", token);
        String jsonModified = JsonUtils.toJson(map);
        String dataModified = EncryptUtils.encrypt(jsonModified);

        HttpUrl.Builder originUrlBuilder = originUrl.newBuilder();
        HttpUrl url = originUrlBuilder.setQueryParameter("json", dataModified).build();
        Request requestModified = originRequest.newBuilder().url(url).build();
        Response responseModified = chain.proceed(requestModified);


        if (responseModified.isSuccessful()) {
            ResponseBody responseBody = responseModified.body();
            String responseBodyStr = responseBody.string();
            String decryptedStr = EncryptUtils.decrypt(responseBodyStr);
            return responseModified.newBuilder().body(ResponseBody.create(responseBody.contentType(), decryptedStr)).build();
        }
        return responseModified;
    }
}
