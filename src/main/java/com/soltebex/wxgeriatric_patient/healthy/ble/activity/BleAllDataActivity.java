/*
 * Shows glucose readings passed in as raw text from a Bluetooth meter and lets the user upload
 * each one to the health service. loadData picks one of two parsers by the "type" extra. Both
 * parsers split the text on RECORD_SEPARATOR, turn a MMddyyHHmm stamp into "20yy-MM-dd HH:mm" with
 * parseTime, and convert mg/dL to mmol/L with parseResult. A row's button opens a confirm dialog
 * that calls uploadRecord. On success the row's flag becomes 1, which swaps its icon and blocks
 * later uploads.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxRecyclerViewActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.ResultCallback;
import com.soltebex.wxgeriatric_patient.common.manager.ResultDialog;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.healthy.ble.model.BleData;
import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleFrameCodec;
import com.soltebex.wxgeriatric_patient.healthy.model.AddHealthData;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleAllDataActivity extends mBaseTxRecyclerViewActivity<BleData> {

    private HealthType.HealthListBean healthType;
    private User user;
    private HealthApi healthApi;
    /**
     * Row index of the last tapped upload button, copied by uploadRecord.
     */
    int selectedPosition;
    ResultDialog uploader;
    private String rawData = "";

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_activity_all_data;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, BleData data) {
        holder.setText(R.id.tv_adapter_text1, data.getResult() + " mmol/L");
        holder.setText(R.id.tv_adapter_text2, data.getTime());
        holder.setOnClickListener(R.id.bt_adapter_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getItemPosition();
                // A flag of 1 marks a reading as already uploaded, so tapping its button does
                // nothing.
                if (data.getFlag() == 1)
                    return;
                new AlertDialog.Builder(BleAllDataActivity.this).setTitle(R.string.dialog_prompt).setMessage(R.string.dialog_ble_data_add).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadRecord(data.getResult(), data.getTime());
                    }
                }).setNegativeButton(R.string.dialog_cancel, null).show();
            }
        });
        // The icon is set on every bind because holders are reused: ble_down for uploaded rows,
        // ble_up for the rest.
        if (data.getFlag() == 1) {
            holder.setImageResource(R.id.bt_adapter_button, R.mipmap.ble_down);
        } else {
            holder.setImageResource(R.id.bt_adapter_button, R.mipmap.ble_up);
        }
        TextSizeManager.getInstance().applyLargeSize(holder.getView(R.id.tv_adapter_text1));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_adapter_text2));
    }

    @Override
    public void initViews() {
        super.initViews();
        healthType = AppCache.getInstance(this).getHealthList();
        user = UserManager.getInstance().getUser(User.class);
        // The list is filled once from the intent extras, so pull-to-refresh is turned off.
        findViewById(R.id.srl).setEnabled(false);
        uploader = new ResultDialog();
        uploader.setListener(new ResultCallback() {
            @Override
            public void onResult(int code, String message) {
                uploader.dismiss();
            }
        });
    }

    @Override
    protected void loadData() {
        // Type "1" selects the one-field-per-line format, and any other value, including a missing
        // extra, selects the space-separated format. The "data" extra must be present because both
        // parsers call split on it.
        String type = getIntent().getStringExtra("type");
        rawData = getIntent().getStringExtra("data");
        if (TextUtils.equals(type, "1")) {
            dataList.addAll(parseRecordLine(rawData));
        } else {
            dataList.addAll(parseLines(rawData));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_activity_add_detail);
    }

    /**
     * Each record is one line of "time result sign" separated by single spaces. The first and last
     * pieces of the split are skipped. Text with no separator shows an empty toast and yields an
     * empty list.
     */
    private List<BleData> parseLines(String data) {
        List<BleData> list = new ArrayList<>();
        String[] line = data.split(BleFrameCodec.RECORD_SEPARATOR);
        if (line.length == 1) {
            ToastUtil.show("");

        } else {
            for (int i = 1; i < line.length - 1; i++) {
                Log.e("string", i + line[i]);
                String[] item = line[i].split(" ");
                BleData in = new BleData();
                in.setTime(parseTime(item[0]));
                in.setResult(parseResult(item[1]));
                in.setSign(item[2]);
                list.add(in);
            }
        }
        return list;
    }

    private String parseTime(String s) {
        // The leading space shifts the indices so that item[1] to item[10] are the ten characters
        // of s. The century is fixed at 20.
        String[] item = (" " + s).split("");
        Log.e("time", "" + item.length);
        return "20" + item[5] + item[6] + "-" + item[1] + item[2] + "-" + item[3] + item[4] + " " + item[7] + item[8] + ":" + item[9] + item[10];
    }

    // mg/dL to mmol/L
    private String parseResult(String s) {
        // The value is divided by 18 and kept to one decimal, rounding half-even. For example,
        // "108" gives "6.0" and "100" (5.555…) gives "5.6". Values under 1 have no leading zero,
        // so "9" gives ".5".
        DecimalFormat df = new DecimalFormat(".0");
        float resultFloat = Float.parseFloat(s) / 18;
        return df.format(resultFloat);
    }

    private void uploadRecord(String result, String time) {
        if (healthApi == null) {
            healthApi = ServiceFactory.createService(HealthApi.class);
        }
        // The index is copied now so that the success callback marks the confirmed row even if
        // another row is tapped in the meantime.
        final int position = selectedPosition;
        // health_data is a one-element JSON array, built by concatenation, that pairs the health
        // type id with the converted reading.
        String data = "[{\"hid\":\"" + healthType.getId() + "\",\"data\":\"" + result + "\"}]";
        Map<String, String> map = new HashMap<>();
        map.put("health_name", healthType.getName());
        map.put("health_data", data);
        map.put("uid", user.getUid() + "");
        map.put("unit", healthType.getDefault_unit());
        map.put("time", time);
        healthApi.addHealthData(map).enqueue(new ErrorHandlingCallback<AddHealthData>(BleAllDataActivity.this) {
            @Override
            public void onSuccess(AddHealthData data) {
                dataList.get(position).setFlag(1);
                adapter.notifyDataSetChanged();
                uploader.show(BleAllDataActivity.this, ResultDialog.CODE_RETRY, data.getResult());
            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are dropped silently, and any other error shows its
                // message.
                if (e.getResultCode() == 0)
                    return;
                ToastUtil.show(e.getMessage() + "");
            }
        });
    }

    /**
     * Each field sits on its own line. A line of exactly 10 characters is read as the stamp, the
     * next line as the mg/dL value and the line after as the sign. Lines of any other length are
     * skipped.
     */
    private List<BleData> parseRecordLine(String data) {
        String[] line = data.split(BleFrameCodec.RECORD_SEPARATOR);
        BleData in = null;
        List<BleData> list = new ArrayList<>();
        for (int i = 1; i < line.length - 1; i++) {
            Log.e("string", i + line[i]);
            if (line[i].length() != 10) {
                continue;
            } else {
                in = new BleData();
                in.setTime(parseTime(line[i]));
                in.setResult(parseResult(line[i + 1]));
                in.setSign(line[i + 2].substring(0));
                list.add(in);
            }
        }
        return list;
    }
}
