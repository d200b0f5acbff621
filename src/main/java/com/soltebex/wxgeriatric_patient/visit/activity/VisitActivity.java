/*
 * Lists the patient's visits in a RecyclerView and opens VisitDetailActivity for the tapped one.
 * initData fetches the list through VisitApi and refills the visits list, which item clicks index
 * by position. The load runs again when the empty view is tapped, when a new intent arrives, and
 * when the detail screen returns result code 100. Leaving this screen may also start
 * StartActivity, depending on an application flag.
 */
package com.soltebex.wxgeriatric_patient.visit.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.main.activity.StartActivity;
import com.soltebex.wxgeriatric_patient.visit.adapter.VisitAdapter;
import com.soltebex.wxgeriatric_patient.visit.api.VisitApi;
import com.soltebex.wxgeriatric_patient.visit.model.Visit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitActivity extends mBaseTxTitleActivity {

    @BindView(R.id.rcl)
    RecyclerView mRecyclerView;
    /**
     * Built in initViews over the visits list; onSuccess notifies it after that list is refilled.
     */
    VisitAdapter adapter;
    private View emptyView;
    /**
     * Cleared and refilled in place by initData and never reassigned, so the click handler's
     * position lookup reads the last loaded list.
     */
    List<Visit.VisitsBean> visits = new ArrayList<>();
    private VisitApi visitService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit;
    }

    @Override
    protected String getTitleText() {
        // Any non-empty value under key_1 selects the alternate title; a missing or empty extra
        // keeps the default title.
        String type = getIntent().getStringExtra("key_1");
        if (!TextUtils.isEmpty(type)) {
            return getString(R.string.activity_myvisit_title);
        }
        return getString(R.string.activity_visit_title);
    }

    @Override
    public void initViews() {
        adapter = new VisitAdapter(R.layout.item_recycler_visit, visits);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VisitActivity.this, VisitDetailActivity.class);
                // The tapped bean is passed whole as a Serializable extra. Request code 10 is not
                // checked on return; only the result code is.
                intent.putExtra("visitBean", (Serializable) visits.get(position));
                startActivityForResult(intent, 10);

            }
        });
        // The adapter shows this view when the list is empty, and tapping it retries the load.
        adapter.setEmptyView(getEmptyView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The service is created once and reused by later reloads.
        if (visitService == null) {
            visitService = ServiceFactory.createService(VisitApi.class);
        }
        Map<String, String> map = new HashMap<>();
        // Every query asks for category 2 with act set to patients.
        map.put("category", "2");
        map.put("act", "patients");
        visitService.queryVisits(map).enqueue(new ErrorHandlingCallback<Visit>(this) {
            @Override
            public void onSuccess(Visit response) {
                // Clearing before adding keeps a reload from duplicating rows.
                visits.clear();
                visits.addAll(response.getVisits());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    protected View getEmptyView() {
        if (emptyView == null) {
            // The view is inflated against the content root so it gets layout params, but it is
            // not attached; if that root is absent, null is returned and the next call tries
            // again.
            final ViewGroup parentView = findViewById(android.R.id.content);
            if (parentView == null) return null;
            emptyView = LayoutInflater.from(this).inflate(R.layout.tx_empty_view, parentView, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
        }
        return emptyView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the result VisitDetailActivity sets after a status change is saved, so the list
        // reloads to show the change.
        if (resultCode == 100) {
            initData();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // When launched is false, leaving this screen also opens StartActivity.
        if (!CustomApplication.getInstance().launched) {
            startActivity(new Intent(this, StartActivity.class));
        }
    }
}
