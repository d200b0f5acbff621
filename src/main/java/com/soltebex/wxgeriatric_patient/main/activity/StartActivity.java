/*
 * Sets the application's launched flag and starts MainActivity. Only on first start does it also
 * start GuideActivity after it, so the guide sits on top. It then finishes, so going back from the
 * main page doesn't return here.
 */
package com.soltebex.wxgeriatric_patient.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;

/**
 * 启动页：标记应用已启动，打开主页，首次启动时在主页之上显示引导页
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApplication.getInstance().launched = true;
        startActivity(new Intent(this, MainActivity.class));
        if (AppCache.getInstance(this).isFirstStart()) {
            startActivity(new Intent(this, GuideActivity.class));
        }
        finish();
    }
}
