/*
 * Shows a health type list, loaded through HealthApi, in a RecyclerView with pull-to-refresh.
 * initData is reached from onResume, setUserVisibleHint(true), setNeedRefresh and a tap on the
 * empty view. It fetches only when the fragment is visible, the user is logged in and the list is
 * empty, while pull-to-refresh fetches whenever the user is logged in. Tapping an item opens
 * ChatsActivity with that item, or the login screen when logged out, and a result code of 10 opens
 * the last item again.
 */
package com.soltebex.wxgeriatric_patient.healthy.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.healthy.activity.ChatsActivity;
import com.soltebex.wxgeriatric_patient.healthy.adapter.HealthTypeAdapter;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthTypeFragment extends BaseFragment {
    protected HealthTypeAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    List<HealthType.HealthListBean> healthList = new ArrayList<>();
    private RecyclerView recyclerView;
    private HealthApi healthApi;
    SwipeRefreshLayout refreshLayout;
    /**
     * Position last opened, kept so onActivityResult can open it again.
     */
    private int selectedPosition;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_type;
    }


    @Override
    protected void initTitleBar() {
        leftIcon.setVisibility(View.GONE);
        titleView.setText(R.string.activity_main_index);
    }

    @Override
    protected void initViews(View view) {
        adapter = new HealthTypeAdapter(R.layout.item_listview_healthtype, healthList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openChats(position);
            }
        });
        // Reset so getEmptyView inflates a new empty view for this view hierarchy instead of
        // reusing one from an earlier view.
        emptyView = null;
        adapter.setEmptyView(getEmptyView());
        recyclerView = view.findViewById(R.id.rcv_fm_health_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.srl_health_type);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UserManager.getInstance();
                if (UserManager.isLoggedIn()) {
                    loadHealthTypes();
                } else {
                    ToastUtil.show("请先登录");
                    // The spinner is stopped here because no request runs to stop it.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void initData() {

        // Only a visible fragment loads; setUserVisibleHint(true) calls back here when it becomes
        // visible.
        if (!getUserVisibleHint()) {
            return;
        }
        UserManager.getInstance();
        if (UserManager.isLoggedIn()) {
            // A list that already has items is not reloaded on resume; pull-to-refresh reloads it.
            if (healthList.size() == 0) {
                loadHealthTypes();
            }
        } else {
            // When logged out the list is emptied, so items loaded while logged in are not left on
            // screen.
            healthList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void loadHealthTypes() {
        // Created on first use and reused for later requests.
        if (healthApi == null) healthApi = ServiceFactory.createService(HealthApi.class);
        // The request carries an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        healthApi.getHealthTypes(map).enqueue(new ErrorHandlingCallback<HealthType>() {
            @Override
            public void onSuccess(HealthType data) {
                // Replaces the list rather than appending to it, so a refresh does not duplicate
                // items.
                healthList.clear();
                healthList.addAll(data.getHealth_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void dismissProgress() {
                super.dismissProgress();
                // Ends the pull-to-refresh spinner whenever the callback dismisses its progress.
                refreshLayout.setRefreshing(false);
            }

            // Overridden with an empty body, so a failed request leaves the list as it was.
            @Override
            public void onError(TxException e) {
            }
        });
    }

    private void openChats(int position) {
        UserManager.getInstance();
        if (!UserManager.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            openActivity(intent);
        } else {
            // Stored before the activity starts, so a result of 10 can open the same item again.
            selectedPosition = position;
            Intent intent = new Intent(getActivity(), ChatsActivity.class);
            intent.putExtra("healthyQuery", healthList.get(position));
            // Request code 10 is the one checked in onActivityResult.
            startActivityForResult(intent, 10);
            AppCache.getInstance(getActivity()).saveHealthList(healthList.get(position));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Inflated once per view and cached. Returns null, leaving the adapter without an empty view,
     * if the activity has no content view. The parent only supplies layout parameters; the view is
     * not attached to it.
     */
    protected View getEmptyView() {
        if (emptyView == null) {
            ViewGroup parent = getActivity().findViewById(android.R.id.content);
            if (parent == null) {
                return null;
            }
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_empty_view, parent, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the onResume path again, which loads only if the fragment is visible,
                    // the user is logged in and the list is still empty.
                    onResume();
                }
            });
        }
        return emptyView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the started activity finishes with result code 10, the item at selectedPosition is
        // opened again through openChats.
        if (requestCode == 10 && resultCode == 10) {
            openChats(selectedPosition);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Asks for the list to be loaded again (as on becoming visible) once the view exists.
     */
    public void setNeedRefresh(boolean needRefresh) {
        // initData uses the adapter built in initViews, which exists only once the view does.
        if (needRefresh && getView() != null) {
            initData();
        }
    }
}
