/*
 * Shows one health reading as label/value rows. initViews reads the type name from the intent and
 * wires a String2Adapter to items. initData first renders an empty bean so the labels appear at
 * once, then reads the record id, type id and unit from the intent and requests the record through
 * HealthApi. fillDetails turns a HealthDataBean into rows and runs again with the server's
 * health_data on success; it relies on detailAdapter already existing from initViews.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.healthy.adapter.String2Adapter;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.healthy.model.DataDetail;
import com.soltebex.wxgeriatric_patient.healthy.model.String2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDataDetailActivity extends mBaseTxTitleActivity {

    @BindView(R.id.ll_activity_healthdetail_content)
    RecyclerView llActivityHealthdetailContent;
    private HealthApi healthService;

    /**
     * Backing list handed to the adapter; fillDetails refills it in place.
     */
    private List<String2> items = new ArrayList<>();

    /**
     * Empty placeholder rendered before the request returns, giving rows with labels and blank
     * values.
     */
    private DataDetail.HealthDataBean healthData = new DataDetail.HealthDataBean();

    private String2Adapter detailAdapter;
    private String healthName;
    /**
     * Start as "" so the placeholder render, which happens before these are read from the intent,
     * shows a blank unit.
     */
    private String healthDataId = "", healthId = "", unit = "";

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_healthdatadatail_title);
    }

    @Override
    public void initViews() {
        healthName = getIntent().getStringExtra("health_name");
        detailAdapter = new String2Adapter(R.layout.item_listview_healthdetail, items);
        llActivityHealthdetailContent.setLayoutManager(new LinearLayoutManager(this));
        llActivityHealthdetailContent.addItemDecoration(new DividerItemDecoration(HealthDataDetailActivity.this, LinearLayoutManager.VERTICAL));
        llActivityHealthdetailContent.setAdapter(detailAdapter);

    }

    @Override
    public void initData() {
        // On the first call this runs before unit is assigned below, so this pass shows an empty
        // unit row.
        fillDetails(healthData);
        healthDataId = getIntent().getStringExtra("hdid");
        healthId = getIntent().getStringExtra("hid");
        unit = getIntent().getStringExtra("unit");

        if (healthService == null) {
            healthService = ServiceFactory.createService(HealthApi.class);
        }

        Map<String, String> map = new HashMap<>();
        map.put("health_name", healthName);
        map.put("hdid", healthDataId);
        map.put("hid", healthId);
        map.put("unit", unit);

        healthService.getDataDetail(map).enqueue(new ErrorHandlingCallback<DataDetail>(this) {
            @Override
            public void onSuccess(DataDetail dataDetail) {
                // By now unit holds the intent value, so the unit row is filled as well.
                fillDetails(dataDetail.getHealth_data());
            }

            @Override
            public void onError(TxException e) {
                // Result code 0 is ignored silently; other errors are shown as a toast.
                if (e.getResultCode() == 0) return;
                ToastUtil.show(e.getMessage() + "");
            }
        });

    }

    /**
     * Builds 7 rows when getData() is null or empty (name, creation time, unit, diastolic,
     * systolic, result, measurement time), otherwise 6 with one data row in place of the two
     * pressures. Null or empty values become "", and the unit row comes from the field unit, not
     * from healthData.
     */
    public void fillDetails(DataDetail.HealthDataBean healthData) {
        List<String2> itemData = new ArrayList<>();
        itemData.add(new String2("测量项目", TextUtils.isEmpty(healthData.getName()) ? "" : healthData.getName()));
        itemData.add(new String2("创建时间", TextUtils.isEmpty(healthData.getCreate_time()) ? "" : healthData.getCreate_time()));
        itemData.add(new String2("单位", TextUtils.isEmpty(unit) ? "" : unit));
        // When the data value is empty, the diastolic and systolic values are shown instead of it.
        if (TextUtils.isEmpty(healthData.getData())) {
            itemData.add(new String2("舒张压", TextUtils.isEmpty(healthData.getDias_value()) ? "" : healthData.getDias_value()));
            itemData.add(new String2("收缩压", TextUtils.isEmpty(healthData.getPress_value()) ? "" : healthData.getPress_value()));
        }else {
            itemData.add(new String2("数据", TextUtils.isEmpty(healthData.getData()) ? "" : healthData.getData()));
        }
        itemData.add(new String2("结果", TextUtils.isEmpty(healthData.getResult()) ? "" : healthData.getResult()));
        itemData.add(new String2("测量时间", TextUtils.isEmpty(healthData.getTime()) ? "" : healthData.getTime()));
        // items is cleared and refilled rather than reassigned, so it stays the list the adapter
        // was built with.
        items.clear();
        items.addAll(itemData);
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_data_detail;
    }
}
