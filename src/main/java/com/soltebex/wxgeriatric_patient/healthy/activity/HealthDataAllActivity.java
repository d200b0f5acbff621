/*
 * Lists the stored readings of one health measurement type for the user held by UserManager, and
 * opens the detail screen for a tapped row. initData takes the type from the launching intent,
 * labels the unit header and requests the list through HealthApi with the user's uid and the
 * type's name, id and default unit. The reply refills dataList, which the adapter was built with.
 * An item click passes the row id and the type's unit, id and name onward as string extras.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.healthy.adapter.DataListAdapter;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.healthy.model.DataListAll;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDataAllActivity extends mBaseTxTitleActivity {

    @BindView(R.id.lv_healthdata_content)
    RecyclerView lvHealthdataContent;
    @BindView(R.id.tv_healthdata_unit)
    TextView tvHealthdataUnit;
    /**
     * Set only in initData from the intent; the click listener reads it at tap time, so it must be
     * non-null before any row can be clicked.
     */
    HealthType.HealthListBean healthType;
    DataListAdapter healthDataListAdapter;
    /**
     * Same list object passed to the adapter constructor; when data arrives it is cleared and
     * refilled, not reassigned.
     */
    List<DataListAll.DataListBean> dataList = new ArrayList<>();
    private HealthApi healthService;
    private User user;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_healthdatalist_title);
    }

    @Override
    public void initViews() {
        // Read here and used in initData for the uid request parameter.
        user = UserManager.getInstance().getUser(User.class);
        healthDataListAdapter = new DataListAdapter(R.layout.item_listview_healthquery, dataList);
        lvHealthdataContent.setLayoutManager(new LinearLayoutManager(this));
        lvHealthdataContent.addItemDecoration(new DividerItemDecoration(HealthDataAllActivity.this, LinearLayoutManager.VERTICAL));
        lvHealthdataContent.setAdapter(healthDataListAdapter);
        healthDataListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HealthDataAllActivity.this, HealthDataDetailActivity.class);
                // position indexes dataList directly, so the shown rows must follow dataList
                // order. Appending "" turns values into strings, e.g. id 12 becomes "12" and a
                // null becomes "null". These extra keys match the ones HealthDataDetailActivity
                // reads.
                intent.putExtra("hdid", dataList.get(position).getId() + "");
                intent.putExtra("unit", healthType.getDefault_unit() + "");
                intent.putExtra("hid", healthType.getId() + "");
                intent.putExtra("health_name", healthType.getName());
                startActivity(intent);
            }
        });
        TextSizeManager.getInstance().applySmallSize(tvHealthdataUnit);
    }

    @Override
    public void initData() {
        // Precondition: the launching intent carries a HealthListBean under "healthyQuery"; every
        // later line here dereferences it.
        healthType = (HealthType.HealthListBean) getIntent().getSerializableExtra("healthyQuery");
        // A type with no child entries (null or empty list) gets the blood glucose label, any
        // other gets the systolic/diastolic label; e.g. default unit mmHg with two children gives
        // 收缩压/舒张压(mmHg).
        if (healthType.getChild() == null || healthType.getChild().size() == 0) {
            tvHealthdataUnit.setText("血糖" + "(" + healthType.getDefault_unit() + ")");
        } else {
            tvHealthdataUnit.setText("收缩压/舒张压(" + healthType.getDefault_unit() + ")");
        }
        // Created lazily, so the same service instance is reused if initData runs again.
        if (healthService == null) {
            healthService = ServiceFactory.createService(HealthApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("health_name", healthType.getName());
        map.put("uid", user.getUid() + "");
        map.put("hid", healthType.getId() + "");
        map.put("unit", healthType.getDefault_unit() + "");

        healthService.getDataListAll(map).enqueue(new ErrorHandlingCallback<DataListAll>(this) {
            @Override
            public void onSuccess(DataListAll dataListAll) {
                // Clearing before adding replaces the old rows instead of appending duplicates
                // when the request is repeated.
                dataList.clear();
                dataList.addAll(dataListAll.getData_list());
                healthDataListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are dropped without a toast; any other shows its
                // message, which reads "null" if absent.
                if (e.getResultCode() == 0) return;
                ToastUtil.show(e.getMessage() + "");
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_data_all;
    }

}
