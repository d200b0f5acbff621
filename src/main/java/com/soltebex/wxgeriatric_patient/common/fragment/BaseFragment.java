/*
 * Supplies a base fragment that inflates the subclass layout, binds ButterKnife fields and picks
 * up the optional title-bar, retry and progress views. It then runs three setup hooks in a fixed
 * order. It also adds a login check before starting activities and a visibility callback for
 * pager-hosted fragments.
 */
package com.soltebex.wxgeriatric_patient.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_patient.R;

/**
 * Fragment 基类：布局中包含标题栏（layout_title_bar）时取得其中的 View，
 * 依次调用 initTitleBar、initViews、initData
 */
public abstract class BaseFragment extends Fragment {

    protected TextView titleView;
    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected View retryView;
    protected View progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false) because the fragment manager adds the returned
        // view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // findViewById returns null when the layout has no title bar, so all five of these fields
        // may be null in subclasses.
        titleView = view.findViewById(R.id.tv_title);
        leftIcon = view.findViewById(R.id.iv_left);
        rightIcon = view.findViewById(R.id.iv_right);
        retryView = view.findViewById(R.id.retry);
        progressBar = view.findViewById(R.id.progressBar);
        // The hooks run after binding and view lookup, so all three can use the bound fields;
        // initData comes last so the views it fills already exist.
        initTitleBar();
        initViews(view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected void initTitleBar() {
    }

    protected abstract void initViews(View view);

    protected void initData() {
    }

    /**
     * 未登录时打开登录页
     */
    protected void openActivity(Intent intent) {
        // When no user is logged in, the caller's intent is dropped and the configured login
        // screen opens instead.
        if (!UserManager.isLoggedIn()) {
            intent = new Intent(getActivity(), AppContext.getInstance().getConfig().getLoginClass());
        }
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, so subclasses are notified only once a view
        // exists.
        if (getView() != null) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    public void onVisibleChanged(boolean visible) {
    }
}
