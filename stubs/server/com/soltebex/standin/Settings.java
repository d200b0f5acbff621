// Stand-in for the clinic's backend, part of StandInServer: device binding and app updates.
package com.soltebex.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the stand-in server: the blood-pressure devices a patient binds by scanning the code on
 * the device (health/validate.jsp, bind.jsp, unbind.jsp), and the app update check with its APK files.
 */
public class Settings {

    public static final String UPDATE_HOST = "api.update-service.example:18088";

    /** Devices the clinic issued: code printed on the device → serial number. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** serial number → uid of the patient it is bound to */
    private final Map<String, Long> bindings = new ConcurrentHashMap<>();
    /** app_type → latest release */
    private final Map<String, Map<String, Object>> releases = new ConcurrentHashMap<>();
    private final StandInServer server;

    private Settings(StandInServer server) {
        this.server = server;
    }

    /** Publishes a release of an app type; its APK is served from the update host. */
    public void release(String appType, int versionCode, String version, String desc, byte[] apk) {
        String appName = appType + "_app";
        String path = "v2/app/download/" + appName + "_" + version + ".apk";
        server.route(UPDATE_HOST, path, request -> new StandInServer.Raw("application/vnd.android.package-archive", apk));
        Map<String, Object> app = new java.util.LinkedHashMap<>();
        app.put("version_code", versionCode);
        app.put("version", version);
        app.put("desc", desc);
        app.put("app_name", appName);
        app.put("url", "https://" + UPDATE_HOST + "/" + path);
        releases.put(appType, app);
    }

    private String boundSn(long uid) {
        for (Map.Entry<String, Long> binding : bindings.entrySet()) {
            if (binding.getValue() == uid) {
                return binding.getKey();
            }
        }
        return null;
    }

    static Settings register(StandInServer server) {
        Settings settings = new Settings(server);
        settings.registerEndpoints();
        return settings;
    }

    private void registerEndpoints() {
        server.api("health/validate.jsp", request -> {
            String sn = boundSn(server.accounts.require(request).uid);
            Map<String, Object> bind = new java.util.LinkedHashMap<>();
            bind.put("is_bind", sn == null ? "0" : "1");
            bind.put("sn_code", sn);
            return StandInServer.ok("bind", bind);
        });
        server.api("health/bind.jsp", request -> {
            long uid = server.accounts.require(request).uid;
            String sn = devices.get(request.require("code_address"));
            if (sn == null) {
                throw new StandInServer.ApiError(30000, "设备不存在");
            }
            Long owner = bindings.get(sn);
            if (owner != null && owner != uid) {
                throw new StandInServer.ApiError(30001, "该设备已被其他用户绑定");
            }
            String old = boundSn(uid);
            if (old != null) {
                bindings.remove(old);
            }
            bindings.put(sn, uid);
            return StandInServer.ok("sn_code", sn);
        });
        server.api("health/unbind.jsp", request -> {
            long uid = server.accounts.require(request).uid;
            String sn = request.require("sn_code");
            Long owner = bindings.get(sn);
            if (owner == null || owner != uid) {
                throw new StandInServer.ApiError(30002, "未绑定该设备");
            }
            bindings.remove(sn);
            return StandInServer.ok();
        });
        server.route(UPDATE_HOST, "v2/app/update", request -> {
            // 未发布过版本的应用没有 app
            return StandInServer.ok("app", releases.get(request.require("app_type")));
        });
    }
}
