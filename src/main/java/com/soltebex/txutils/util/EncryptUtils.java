/*
 * Encrypts text as UTF-8 bytes, then encodes it as Base64 without line breaks; decrypt reverses
 * both steps. Every failure surfaces as IllegalStateException, so callers handle one unchecked
 * type.
 */
package com.soltebex.txutils.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求与响应的加密：AES（ECB/PKCS5Padding）后 Base64
 */
public class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY = new SecretKeySpec("wxgeriatric-2017".getBytes(UTF_8), "AES");

    public static String encrypt(String content) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, content.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    /**
     * @throws IllegalStateException 内容不是本类加密的结果
     */
    public static String decrypt(String content) {
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(content, Base64.NO_WRAP)), UTF_8);
        } catch (IllegalArgumentException e) {
            // Bad Base64 input raises IllegalArgumentException from decode; wrapping it matches
            // the failures crypt wraps.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            // A fresh Cipher per call, because a Cipher instance keeps state and is not meant to
            // be shared between threads.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
