/*
 * Result status of a token refresh plus the token string from the response.
 */
package com.soltebex.txutils.network.model;

public class TokenResult extends HttpResult {

    private String token;

    public String getToken() {
        return token;
    }
}
