/*
 * Shows a titled screen whose body is a WebView rendering a local HTML page. The title comes from
 * a string resource and the layout from activity_introduce. initViews configures the WebView and
 * loads the page.
 */
package com.soltebex.wxgeriatric_patient.home.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;

public class IntroduceActivity extends mBaseTxTitleActivity {

    @BindView(R.id.wb_introduce)
    WebView wbIntroduce;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_home_introduce);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public void initViews() {
        // The WebView has JavaScript on and every zoom path off: no pinch zoom, no built-in
        // controls, no on-screen buttons.
        WebSettings webSettings = wbIntroduce.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // A single-column layout with overview mode makes the page fit the screen width, so the
        // disabled zoom is not needed to read it.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        wbIntroduce.loadUrl("file:///android_asset/introduce.htm");
    }

    @Override
    public void initData() {

    }

}
