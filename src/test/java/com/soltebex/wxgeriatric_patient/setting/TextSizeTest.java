/*
 * Drives the settings screens through Robolectric to check text sizing. The size picker refuses an
 * unchanged choice. A new choice previews at 18 sp, is stored in AppCache and leads to a
 * restartApp intent. MainActivity turns that intent into its own finish plus a StartActivity
 * launch, after which a fresh settings screen shows the new label and size. A second test opens
 * the about screen and the device description pager, checking the tab count, the start page chosen
 * by the key_1 extra, and the three asset pictures its WebViews load.
 */
package com.soltebex.wxgeriatric_patient.setting;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.*;
import com.soltebex.wxgeriatric_patient.main.activity.*;
import com.soltebex.wxgeriatric_patient.setting.activity.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TextSizeTest extends AppTestBase {

    /**
     * Runs after every test; setting the TextSizeManager singleton's base size back to 0 keeps a
     * size chosen here from changing text in later tests.
     */
    @After
    public void forgetSize() {
        TextSizeManager.getInstance().setBaseSize(0);
    }

    /**
     * Turns the view's pixel text size back into sp by dividing by scaledDensity, so assertions
     * compare with sp values; for example 36 px at a scaledDensity of 2 gives 18 sp.
     */
    private static float sp(TextView view) {
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void newSizeIsSavedAndTheRestartedAppUsesIt() throws Exception {
        login("13800000001", "abc123");
        // MainActivity is kept in a controller so the restart intent can later be delivered to
        // this same instance through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("正常", text(settings, R.id.tv_binding_device_ziti));
        click(settings, R.id.ll_binding_device_ziti);
        final TextSizeActivity textSize = follow(settings);
        TextView submit = (TextView) textSize.findViewById(R.id.title_righttext);
        // Submitting before any size is picked must be refused with a toast, so the unchanged case
        // is checked before the change.
        submit.performClick();
        assertEquals("字体大小没有改变", lastToast());
        click(textSize, R.id.tv_text_size_big);
        // The example text previews the big size before anything is submitted; the 0.01 tolerance
        // absorbs float rounding from the px to sp division.
        assertEquals(18f, sp((TextView) textSize.findViewById(R.id.tv_text_size_example)), 0.01f);
        submit.performClick();
        assertEquals(18, AppCache.getInstance(textSize).getTextSize());
        // Saving finishes the picker asynchronously, so the test waits for that before reading the
        // activity it started.
        waitUntil(textSize::isFinishing);

        Intent restart = shadowOf(textSize).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("restartApp", false));
        // Handing the restartApp intent to the running main screen must make it finish and start
        // StartActivity.
        main.newIntent(restart);
        assertTrue(main.get().isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        settings = launch(SettingActivity.class);
        assertEquals("大", text(settings, R.id.tv_binding_device_ziti));
        // The new size shows both in the label and in an ordinary text view of a newly launched
        // screen.
        assertEquals(18f, sp((TextView) settings.findViewById(R.id.tv_bingding_dev_xtsb)), 0.01f);
    }

    @Test
    public void deviceDescriptionHasThreePicturePagesAndAboutUsOpens() throws Exception {
        login("13800000001", "abc123");
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.tv_about_us);
        assertEquals("技术支持", text(follow(settings), R.id.title_name));
        click(settings, R.id.ll_binding_device_sbsm);
        DeviceIntroduceActivity first = follow(settings);
        assertEquals(3, ((TabLayout) first.findViewById(R.id.tl_operating_process)).getTabCount());
        assertEquals(0, ((ViewPager) first.findViewById(R.id.viewpage_admin)).getCurrentItem());

        // key_1 picks the first page shown, so 1 must open the pager on its second tab.
        DeviceIntroduceActivity second = launch(new Intent(settings, DeviceIntroduceActivity.class).putExtra("key_1", 1));
        ViewPager pages = (ViewPager) second.findViewById(R.id.viewpage_admin);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("血糖仪-112", ((TabLayout) second.findViewById(R.id.tl_operating_process)).getTabAt(1).getText());
        Set<String> pictures = new HashSet<>();
        // Collects the URL each page's WebView last loaded; the set ignores page order, and a
        // repeated picture would leave it smaller than expected.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pictures.add(shadowOf((WebView) pages.getChildAt(i)).getLastLoadedUrl());
        }
        assertEquals(new HashSet<>(Arrays.asList("file:///android_asset/device/no1.png",
                "file:///android_asset/device/no2.png", "file:///android_asset/device/no3.png")), pictures);
    }
}
