/*
 * Lists the user's doctors and opens a chat with the one tapped. The shared doctors list is
 * refilled by loadData only when a reply is non-empty, and each doctor's id, avatar and name are
 * also stored through ChatUserInfo. Chat-client listeners registered in initViews trigger
 * refreshList on message events and show or hide an error banner on connection changes; onDestroy
 * removes them, so the two must stay paired. While the list is still empty, refreshes and
 * reconnects fetch from the server instead of just redrawing.
 */
package com.soltebex.wxgeriatric_patient.expert.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.ChatUserInfo;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.expert.adapter.DoctorAdapter;
import com.soltebex.wxgeriatric_patient.expert.api.ExpertApi;
import com.soltebex.wxgeriatric_patient.expert.model.Doctors;
import com.soltebex.wxgeriatric_patient.expert.model.Doctors.DoctorsBean;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorActivity extends mBaseTxTitleActivity {

    /**
     * 错误提示
     */
    protected FrameLayout errorView;
    /**
     * Inflated once by getEmptyView and reused after that.
     */
    private View emptyView;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;
    DoctorAdapter adapter;
    /**
     * loadData clears and refills this list in place; item clicks and the empty checks in
     * refreshList, hideErrorView and onResume all read it.
     */
    List<DoctorsBean> doctors = new ArrayList<>();
    /**
     * Created on the first loadData call and reused by later calls.
     */
    private ExpertApi expertApi;

    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private final int requestCode = 0x30;
    private boolean typeFlag = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_doctor;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_mydoctor_title);
    }

    @Override
    public void initViews() {
        // Falls back to false when the intent has no "type" extra, replacing the field's initial
        // true.
        typeFlag = getIntent().getBooleanExtra("type", false);
        errorView = findViewById(R.id.fl_error_item);
        recyclerView = findViewById(R.id.lv_expert_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new DoctorAdapter(R.layout.item_lv_mydoctor, doctors);
        // getEmptyView returns null when the content root is not found, and that null is passed on
        // here.
        adapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                    // position indexes the doctors list; the numeric id becomes a String through
                    // "" + concatenation before it goes into the "userId" extra.
                    startActivity(new Intent(MyDoctorActivity.this, ChatActivity.class).
                            putExtra("userId", "" + doctors.get(position).getId()));
            }
        });
        // Registered here and removed in onDestroy; without that removal the client would keep
        // calling into a destroyed activity.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public void initData() {
        loadData();
    }

    public void loadData() {
        if (null == expertApi)
            expertApi = ServiceFactory.createService(ExpertApi.class);
        expertApi.getDoctors().enqueue(new ErrorHandlingCallback<Doctors>(this) {
            @Override
            public void onSuccess(Doctors doctor) {
                // A null reply, a null list or an empty list leaves the current entries and the
                // adapter untouched.
                if (null != doctor && null != doctor.getDoctors() && doctor.getDoctors().size() != 0) {
                    doctors.clear();
                    doctors.addAll(doctor.getDoctors());
                    adapter.notifyDataSetChanged();
                    saveDoctors(doctor.getDoctors());
                }

            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are dropped without a message; any other code shows
                // its message as a toast.
                if (e.getResultCode() == 0) return;
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void saveDoctors(List<DoctorsBean> doctorses) {
        for (DoctorsBean doctorBean : doctorses) {
            ChatUserInfo.getInstance(this).savaData("" + doctorBean.getId(), doctorBean.getAvatar(), doctorBean.getName());
        }
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            // These two disconnect reasons show no banner; every other error code shows it.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            } else {
                showErrorView();
            }
        }

        @Override
        public void onConnected() {
            hideErrorView();
        }
    };

    /**
     * Every callback ends in refreshList, which posts its work with runOnUiThread, so these
     * callbacks may arrive on any thread.
     */
    private EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Each new message goes to the notifier first, and the list is redrawn once per
                // batch.
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
            }
            refreshList();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshList();
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            refreshList();
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            refreshList();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refreshList();
        }
    };

    @Override
    public void onDestroy() {
        // Both listeners are removed before super.onDestroy.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }


    /**
     * refresh ui
     */
    final void refreshList() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // An empty list triggers a fresh fetch; otherwise the adapter only redraws the
                // data it already has.
                if(doctors == null || doctors.size() == 0) loadData();
                else adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * hide error view
     */
    protected void hideErrorView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // On reconnect the list is fetched only if it is still empty, but the banner is
                // hidden in either case.
                if (doctors == null || doctors.size() == 0) {
                    loadData();
                }
                errorView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * show error view
     */
    protected void showErrorView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        // Guarded so that onResume only redraws a loaded list and never starts a fetch itself.
        if (doctors.size() > 0)
            refreshList();
        super.onResume();
    }

    /**
     * 创建空数据视图，点击后重新加载
     *
     * @return empty view
     */
    protected View getEmptyView() {
        if (emptyView == null) {
            ViewGroup viewGroup = findViewById(android.R.id.content);
            if (viewGroup == null) {
                return null;
            }
            // The parent is passed for layout parameters, but attachToRoot is false, so the
            // adapter decides where the view is placed.
            emptyView = LayoutInflater.from(this).inflate(R.layout.tx_empty_view, viewGroup, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view retries the request.
                    loadData();
                }
            });
        }
        return emptyView;
    }
}
