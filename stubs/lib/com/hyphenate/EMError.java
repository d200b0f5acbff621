// Stand-in for the Easemob (Hyphenate) SDK's EMError: error codes given to callbacks and listeners.
package com.hyphenate;

public class EMError {

    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
