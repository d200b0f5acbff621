/*
 * Keeps a JSON list of account names in preferences, newest first, with each name at most once.
 */
package com.soltebex.txutils.util.account;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号，最近的在前
 */
public class AccountHistory {

    private static final String KEY = "account_history";
    private static final AccountHistory instance = new AccountHistory();

    public static AccountHistory getInstance() {
        return instance;
    }

    public void save(Context context, String account) {
        List<String> accounts = JsonUtils.fromJson((String) SpUtils.get(context, KEY, ""), new TypeToken<List<String>>() { });
        // When the stored text yields no list, start an empty one.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        // Example: with [b, a] stored, saving a removes it and reinserts it at the front, giving
        // [a, b]; saving c instead gives [c, b, a].
        accounts.remove(account);
        accounts.add(0, account);
        SpUtils.put(context, KEY, JsonUtils.toJson(accounts));
    }
}
