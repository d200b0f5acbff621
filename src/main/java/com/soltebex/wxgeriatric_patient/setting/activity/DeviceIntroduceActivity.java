/*
 * Shows three device guide pages in a ViewPager linked to a TabLayout. initParams binds the tab
 * and pager fields, and initViews then inflates three copies of one page layout. It loads a
 * different asset image into each page's WebView and wires the pages, the tabs and the adapter
 * together. An intent extra can make the second page the one first shown.
 */
package com.soltebex.wxgeriatric_patient.setting.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 血糖仪设备介绍
 */
public class DeviceIntroduceActivity extends BaseTxTitleActivity{

    @BindView(R.id.tl_operating_process)
    TabLayout mTabLayout;
    @BindView(R.id.viewpage_admin)
    ViewPager mViewPager;
    List<String> tabTitles = new ArrayList<>();
    private LayoutInflater inflater;

    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private List<View> pageViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_introduce;
    }

    @Override
    protected void bindTitle(TextView contentText) {
        contentText.setText(R.string.activity_bindingDevice_sbsm);
    }

    @Override
    protected void initParams() {
        // initViews reads mTabLayout and mViewPager, so they hold views only after this binding
        // has run.
        ButterKnife.bind(this);
    }

    /**
     * 使用获取Activity传递的参数对页面进行初始化
     */
    @Override
    public void initViews() {
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, so each page is a separate instance of the same layout that
        // the pager adds itself.
        firstPage = inflater.inflate(R.layout.item_activity_device, null);
        secondPage = inflater.inflate(R.layout.item_activity_device, null);
        thirdPage = inflater.inflate(R.layout.item_activity_device, null);

        // The index passed here chooses which asset image the page loads: 0, 1 and 2 map to
        // no1.png, no2.png and no3.png.
        loadGuidePage(firstPage, 0);
        loadGuidePage(secondPage, 1);
        loadGuidePage(thirdPage, 2);
        //viewPage保存
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);

        //添加Tab标签
        tabTitles.add("血糖仪-161");
        tabTitles.add("血糖仪-112");
        tabTitles.add("血压设备");

        //页签设置
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(2)));

        //主界面设置页面提供适配器
        PageViewAdapter pageAdapter = new PageViewAdapter(this, pageViews);
        mViewPager.setAdapter(pageAdapter);
        //TabLayout主页联动
        mTabLayout.setupWithViewPager(mViewPager);
        // 设置page的缓存数为3页
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabsFromPagerAdapter(pageAdapter);

        // A caller passing 1 under "key_1" opens the second tab; a missing extra defaults to 0 and
        // leaves the first page showing.
        if (1 == getIntent().getIntExtra("key_1", 0)) {
            mViewPager.setCurrentItem(1);
        }


    }

    @Override
    public void initData() {

    }

    public void loadGuidePage(View view, int page) {
        // Also the fallback for any index other than 0–2, so such a page shows the first image.
        String path = "no1.png";
        switch (page) {
            case 0:
                path = "no1.png";
                break;
            case 1:
                path = "no2.png";
                break;
            case 2:
                path = "no3.png";
                break;
            default:
                break;
        }

        final WebView webView = view.findViewById(R.id.imageView);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);// 不显示放大缩小按钮
        // Together with overview mode, the page is zoomed out so the whole image fits the screen
        // width, and the user can pinch to zoom in.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        // Loads the image from the app's assets/device folder.
        webView.loadUrl("file:///android_asset/device/" + path);

    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
