/*
 * Holds only the nested AuthBean, whose token Gson reads from a token key.
 */
package com.soltebex.txutils.network.model;

/**
 * 登录响应中的 auth 部分
 */
public class LoginResult {

    public static class AuthBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
