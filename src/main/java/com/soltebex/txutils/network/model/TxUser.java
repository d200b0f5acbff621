/*
 * Base user model; Gson fills uid and user_name from keys of those names, and LoginListener
 * accepts subclasses.
 */
package com.soltebex.txutils.network.model;

public class TxUser {

    private long uid;
    private String user_name;

    public long getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }
}
