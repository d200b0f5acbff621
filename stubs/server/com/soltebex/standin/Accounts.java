// Stand-in for the clinic's backend, part of StandInServer: accounts, login and tokens.
package com.soltebex.standin;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts of the stand-in server: registration, login against the stored password hash, tokens
 * (issued, checked, expired and refreshed) and profile changes.
 */
public class Accounts {

    /** A patient account; the fields are those of the app's user model. */
    public static class User {
        public long uid;
        public String user_name;
        public String type = "100";
        public String name;
        public String phone;
        public String card_number;
        public String avatar;
        public String gender;
        public int age;
        public String birthday;
        transient String password;
    }

    private final StandInServer server;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** token → uid */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Set<String> expired = ConcurrentHashMap.newKeySet();
    private long nextUid = 1001;

    Accounts(StandInServer server) {
        this.server = server;
    }

    /** The user the request's token belongs to; 20004 when the token is unknown or expired. */
    public User require(StandInServer.Request request) throws StandInServer.ApiError {
        String token = request.get("token");
        Long uid = token == null ? null : tokens.get(token);
        if (uid == null || expired.contains(token)) {
            throw new StandInServer.ApiError(20004, "登录已过期，请重新登录");
        }
        return byUid(uid);
    }

    /** Marks a token expired, as the real server does after a while. */
    public void expire(String token) {
        expired.add(token);
    }

    public User find(String userName) {
        return users.get(userName);
    }

    private User byUid(long uid) {
        for (User user : users.values()) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    private String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.uid);
        return token;
    }

    void register() {
        server.api("user/register", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                String userName = request.require("user_name");
                if (!request.require("password").equals(request.require("repassword"))) {
                    throw new StandInServer.ApiError(30032, "两次输入的密码不一致");
                }
                if (users.containsKey(userName)) {
                    throw new StandInServer.ApiError(30031, "用户已存在");
                }
                User user = new User();
                user.uid = nextUid++;
                user.user_name = userName;
                user.phone = request.require("phone");
                user.name = request.require("name");
                user.password = request.get("password");
                fillFromIdCard(user, request.require("card_number"));
                users.put(userName, user);
                return StandInServer.ok();
            }
        });
        server.api("user/login", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                User user = users.get(request.require("user_name"));
                if (user == null || !user.password.equals(request.get("password"))) {
                    throw new StandInServer.ApiError(30021, "用户名或密码错误");
                }
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("token", issueToken(user));
                Map<String, Object> reply = StandInServer.ok();
                reply.put("user", user);
                reply.put("auth", auth);
                return reply;
            }
        });
        server.api("user/logout", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                require(request);
                tokens.remove(request.get("token"));
                return StandInServer.ok();
            }
        });
        server.api("user/refresh_token", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                String old = request.get("token");
                Long uid = old == null ? null : tokens.remove(old);
                if (uid == null) {
                    throw new StandInServer.ApiError(20005, "token 无效");
                }
                return StandInServer.ok("token", issueToken(byUid(uid)));
            }
        });
        server.api("user/password", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                User user = require(request);
                if (!user.password.equals(request.get("old_password"))) {
                    throw new StandInServer.ApiError(30022, "原密码错误");
                }
                if (!request.require("password").equals(request.get("repassword"))) {
                    throw new StandInServer.ApiError(30032, "两次输入的密码不一致");
                }
                user.password = request.get("password");
                return StandInServer.ok();
            }
        });
        server.api("user/modify", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                User user = require(request);
                String phone = request.get("new_phone");
                if (phone != null && !phone.equals(user.user_name)) {
                    if (!user.phone.equals(request.get("phone")) || !user.card_number.equalsIgnoreCase(request.get("card_number"))) {
                        throw new StandInServer.ApiError(30092, "原信息不正确");
                    }
                    if (users.containsKey(phone)) {
                        throw new StandInServer.ApiError(30091, "该手机号已经存在");
                    }
                    users.remove(user.user_name);
                    user.user_name = phone;
                    user.phone = phone;
                    users.put(phone, user);
                }
                if (request.get("avatar") != null) {
                    user.avatar = request.get("avatar");
                }
                if (request.get("name") != null) {
                    user.name = request.get("name");
                }
                return StandInServer.ok("user", user);
            }
        });
    }

    /** Birthday, age and gender ("1" male, "0" female) as an 18-digit ID card number gives them. */
    private static void fillFromIdCard(User user, String cardNumber) {
        user.card_number = cardNumber;
        if (cardNumber.length() == 18) {
            user.birthday = cardNumber.substring(6, 10) + "-" + cardNumber.substring(10, 12) + "-" + cardNumber.substring(12, 14);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - Integer.parseInt(cardNumber.substring(6, 10));
            int monthDay = Integer.parseInt(cardNumber.substring(10, 14));
            if (now.get(Calendar.MONTH) * 100 + 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
                age--;
            }
            user.age = age;
            user.gender = (cardNumber.charAt(16) - '0') % 2 == 1 ? "1" : "0";
        }
    }
}
