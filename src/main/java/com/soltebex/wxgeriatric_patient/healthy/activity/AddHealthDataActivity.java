/*
 * Records one health measurement for the type passed in the intent extra "healthyQuery", as either
 * one value or a pair of child values. Setup builds the unit popup, fills the labels from the
 * type, and sets the date, time and unit defaults. The user can change the unit through the popup,
 * and the choice is cached for the next visit. Tapping the title bar's right text runs submitData,
 * which checks the date and time, then gets a status code or a JSON array string from
 * validateAndBuildData and hands valid data to postHealthData. A successful post shows a result
 * dialog whose CODE_RETRY response closes the screen with result code 10.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.DateUtils;
import com.soltebex.wxgeriatric_patient.common.manager.KeyboardUtils;
import com.soltebex.wxgeriatric_patient.common.manager.ResultCallback;
import com.soltebex.wxgeriatric_patient.common.manager.ResultDialog;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.healthy.adapter.StringAdapter;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.healthy.picker.TimePickerHelper;
import com.soltebex.wxgeriatric_patient.healthy.picker.TimeSelectCallback;
import com.soltebex.wxgeriatric_patient.healthy.model.AddHealthData;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康数据录入界面
 */
public class AddHealthDataActivity extends mBaseTxTitleActivity {

    @BindView(R.id.tv_addhealthdata_unit)
    TextView tvAddhealthdataUnit;
    @BindView(R.id.tv_addhealthdata_timeymd)
    TextView tvAddhealthdataTimeymd;
    @BindView(R.id.tv_addhealthdata_timehm)
    TextView tvAddhealthdataTimehm;
    @BindView(R.id.tv_addhealthdata_data1)
    TextView tvAddhealthdataData1;
    @BindView(R.id.et_addhealthdata_data1)
    EditText etAddhealthdataData1;
    @BindView(R.id.tv_addhealthdata_data2)
    TextView tvAddhealthdataData2;
    @BindView(R.id.et_addhealthdata_data2)
    EditText etAddhealthdataData2;
    @BindView(R.id.ll_addhealthdata_data2)
    LinearLayout llAddhealthdataData2;
    private User user;
    /**
     * Read from the intent; a non-empty child list switches the screen to two inputs and decides
     * which hid values are sent.
     */
    private HealthType.HealthListBean healthType;
    private HealthApi healthDataApi;
    /**
     * Created once in initPopupWindow and reused for every unit selection.
     */
    PopupWindow popupWindow;
    private StringAdapter unitAdapter;
    private LinearLayout dateLayout, timeLayout;
    /**
     * Shown only after a successful post; its listener set in initData closes the screen.
     */
    ResultDialog submitHelper;
    //血糖数据上下限
    private float upperMmolLimit = 33.3f;
    /**
     * Both bounds are inclusive: validateAndBuildData rejects only values strictly above the upper
     * or strictly below the lower limit.
     */
    private float lowerMmolLimit = 0.6f;
    private float upperMgLimit = 600;
    private float lowerMgLimit = 10;
    //血压数据上下限
    private float upperMmHgLimit = 280;
    /**
     * The same 30 to 280 range applies to both blood pressure inputs.
     */
    private float lowerMmHgLimit = 30;
    /**
     * This is the same list object that unitAdapter displays, so adding to it and notifying the
     * adapter fills the popup rows.
     */
    private List<String> unitList = new ArrayList<>(); //可选单位
    /**
     * The selected unit picks the range check in validateAndBuildData and is sent as the unit
     * parameter.
     */
    private String unit = "";

    /**
     * Text in yyyy-MM-dd and HH:mm form, joined with a space for both the future-time check and
     * the posted time.
     */
    String date = "";
    String time = "";

    @Override
    protected String getTitleText() {
        // Besides returning the title, this turns the title bar's right text view into the submit
        // button.
        TextView textView = getRightTextView();
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(Color.WHITE);
        textView.setText(getString(R.string.activity_addhealthdata_add));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        return getString(R.string.activity_title_addhealthdata);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_add_data;
    }

    @Override
    public void initViews() {
        // Later methods read healthType without a null check.
        healthType = (HealthType.HealthListBean) getIntent().getSerializableExtra("healthyQuery");
        UserManager.getInstance();
        user = UserManager.getUser(User.class);
        // This creates unitAdapter, which initData notifies, so it must run before initData.
        initPopupWindow();

        dateLayout = findViewById(R.id.ll_addhealthdata_date);
        timeLayout = findViewById(R.id.ll_addhealthdata_time);
        dateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(AddHealthDataActivity.this, tvAddhealthdataTimeymd);
                // pickerType 0 opens the year-month-day picker; 1 opens the hour-minute picker.
                showTimePicker(0);
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(AddHealthDataActivity.this, tvAddhealthdataTimeymd);
                showTimePicker(1);
            }
        });

        // In two-input mode, children 0 and 1 supply both the labels and the hid values on submit.
        // A name containing 收 gets the (高压) suffix; any other name gets (低压).
        if (healthType.getChild() != null && healthType.getChild().size() != 0) {
            llAddhealthdataData2.setVisibility(View.VISIBLE);
            String n1 = healthType.getChild().get(0).getName();
            String n2 = healthType.getChild().get(1).getName();
            tvAddhealthdataData1.setText(n1 + (n1.contains("收") ? "(高压)" : "(低压)"));
            tvAddhealthdataData2.setText(n2 + (n2.contains("收") ? "(高压)" : "(低压)"));
        } else {
            // In single-input mode, the type's own name labels the only input.
            llAddhealthdataData2.setVisibility(View.GONE);
            tvAddhealthdataData1.setText(healthType.getName());
        }

        TextSizeManager.getInstance().applyDefaultSize(tvAddhealthdataUnit);
        TextSizeManager.getInstance().applyDefaultSize(tvAddhealthdataTimeymd);
        TextSizeManager.getInstance().applyDefaultSize(tvAddhealthdataTimehm);
        TextSizeManager.getInstance().applyDefaultSize(tvAddhealthdataData1);
        TextSizeManager.getInstance().applyDefaultSize(etAddhealthdataData1);
        TextSizeManager.getInstance().applyDefaultSize(tvAddhealthdataData2);
        TextSizeManager.getInstance().applyDefaultSize(etAddhealthdataData2);
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_addhealthdata_dw));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_addhealthdata_sj));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_addhealthdata_rq));
    }

    @Override
    public void initData() {
        // The defaults are the current minute. Because seconds are dropped, the parsed time is
        // normally earlier than the clock, so submitting at once passes the future-time check.
        date = DateUtils.formatDateWithPattern("yyyy-MM-dd", Calendar.getInstance());
        tvAddhealthdataTimeymd.setText(date);
        time = DateUtils.formatDateWithPattern("HH:mm", Calendar.getInstance());
        tvAddhealthdataTimehm.setText(time);

        // With a single unit, the unit is fixed; onClick opens the popup only when there is more
        // than one unit.
        if (healthType.getCommon_units().size() == 1) {
            unit = healthType.getCommon_units().get(0);
            tvAddhealthdataUnit.setText(unit);
        } else {
            //读取上次选择的单位
            unit = AppCache.getInstance(this).getIndexUnit();
            // A cached unit that is not in this type's list falls back to the type's default. For
            // example, a cached mg/dL on a type listing only mmHg yields getDefault_unit().
            if (!healthType.getCommon_units().contains(unit))
                unit = healthType.getDefault_unit();
            tvAddhealthdataUnit.setText(unit);
            // The popup rows keep the order of getCommon_units(), which selectUnit relies on when
            // it maps a row index back to a unit.
            unitList.addAll(healthType.getCommon_units());
            unitAdapter.notifyDataSetChanged();
        }

        submitHelper = new ResultDialog();
        submitHelper.setListener(new ResultCallback() {
            @Override
            public void onResult(int btnType, String e) {
                // This dialog is shown only with CODE_RETRY after a successful post, so this
                // branch returns result code 10 to the caller and closes the screen.
                if (btnType == ResultDialog.CODE_RETRY) {
                    submitHelper.dismiss();
                    setResult(10);
                    finish();
                }
            }
        });
    }


    /**
     * Each picker writes both the visible field and the date or time string that submitData reads;
     * any other pickerType does nothing.
     */
    private void showTimePicker(int pickerType) {
        if (pickerType == 0) {
            TimePickerHelper.show(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new TimeSelectCallback() {
                @Override
                public void onTimeSelected(String selectedTime) {
                    date = selectedTime;
                    tvAddhealthdataTimeymd.setText(date);
                }
            });
        }
        if (pickerType == 1) {
            TimePickerHelper.show(this, TimePickerView.Type.HOURS_MINS, "HH:mm", new TimeSelectCallback() {
                @Override
                public void onTimeSelected(String selectedTime) {
                    time = selectedTime;
                    tvAddhealthdataTimehm.setText(time);
                }
            });
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops: empty date,
     * empty time, future time, then the status codes from validateAndBuildData.
     */
    final void submitData() {
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show(this, R.string.activity_addhealthdata_nodate);
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtil.show(this, R.string.activity_addhealthdata_notime);
            return;
        }
        if (isTimeInFuture(date + " " + time)) {
            ToastUtil.show(this, R.string.activity_addhealthdata_errortime);
            return;
        }

        // The result is a status code ("", "-2" or "-1") or the payload. A payload always starts
        // with "[", so it cannot match a code.
        String data = validateAndBuildData();

        if (TextUtils.isEmpty(data)) {
            ToastUtil.show(this, R.string.activity_addhealthdata_nodata);
            return;
        }
        if (TextUtils.equals(data, "-2")) {
            ToastUtil.show(this, R.string.activity_addhealthdata_errordata);
            return;
        }
        if (TextUtils.equals(data, "-1")) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title))
                    .setMessage("本次测量结果异常，无法上传")
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.dialog_submit), null)
                    .show();
            return;
        }
        // The inputs are cleared right after the request is queued, before any response, so a
        // failed post also leaves empty fields.
        postHealthData(data, date + " " + time);
        etAddhealthdataData1.setText("");
        etAddhealthdataData2.setText("");
    }

    /**
     * 验证数据合法性
     *
     * @return {{-1}当单位为mmol/L或mg/dL时 输入值不在上下限之间 或 当为血压时收缩压大于舒张压}-{-2}代表数据非数字类型}-{“”代表数据为空}
     */
    private String validateAndBuildData() {
        // Presence check: both inputs in two-input mode, only the first otherwise. Whitespace-only
        // text counts as empty.
        if (healthType.getChild() != null && healthType.getChild().size() != 0) {
            if (TextUtils.isEmpty(etAddhealthdataData1.getText().toString().trim())
                    || TextUtils.isEmpty(etAddhealthdataData2.getText().toString().trim())) {
                return "";
            }
        } else {
            if (TextUtils.isEmpty(etAddhealthdataData1.getText().toString().trim())) {
                return "";
            }
        }
        // These parses only detect non-numbers. The second input is parsed only when the unit is
        // mmHg.
        try {
            Float.valueOf(etAddhealthdataData1.getText().toString());
            if (unit.equals("mmHg")){
                Float.valueOf(etAddhealthdataData2.getText().toString());
            }
        } catch (Exception e) {
            return "-2";
        }

        float value = Float.parseFloat(etAddhealthdataData1.getText().toString().trim());

        // The range depends on the unit. For example, 35 mmol/L exceeds 33.3 and returns "-1",
        // while 33.3 itself passes. Units other than these three skip the range checks.
        if (unit.equals("mmol/L")) {
            if (value > upperMmolLimit || value < lowerMmolLimit)
                return "-1";
        } else if (unit.equals("mg/dL")) {
            if (value > upperMgLimit || value < lowerMgLimit)
                return "-1";
        } else if (unit.equals("mmHg")) {
            float value2 = Float.parseFloat(etAddhealthdataData2.getText().toString().trim());
            if (value > upperMmHgLimit || value < lowerMmHgLimit
                    || value2 > upperMmHgLimit || value2 < lowerMmHgLimit) {
                return "-1";
            }

            // Order check: if child 0's name contains 收, its value must be strictly larger, so 120
            // and 80 pass while 80 and 120 or 100 and 100 return "-1". Otherwise child 0 must be
            // strictly smaller.
            if (healthType.getChild().get(0).getName().contains("收")) {
                if (value <= value2) {
                    return "-1";
                }
            } else {
                if (value >= value2) {
                    return "-1";
                }
            }
        }

        // Builds JSON by string concatenation from the trimmed text; for example, ids 5 and 6 with
        // 120 and 80 give [{"hid":"5","data":"120"},{"hid":"6","data":"80"}].
        if (healthType.getChild() != null && healthType.getChild().size() != 0) {
            return "[{\"hid\":\"" + healthType.getChild().get(0).getId() + "\",\"data\":\"" + etAddhealthdataData1.getText().toString().trim() + "\"},"
                    + "{\"hid\":\"" + healthType.getChild().get(1).getId() + "\",\"data\":\"" + etAddhealthdataData2.getText().toString().trim() + "\"}]";
        } else {
            return "[{\"hid\":\"" + healthType.getId() + "\","
                    + "\"data\":\"" + etAddhealthdataData1.getText().toString().trim() + "\"}]";
        }
    }

    /**
     * This time parameter is the combined "yyyy-MM-dd HH:mm" string, not the time field.
     */
    private void postHealthData(String data, String time) {
        // The service is created on the first submit and reused after that.
        if (healthDataApi == null) {
            healthDataApi = ServiceFactory.createService(HealthApi.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("health_name", healthType.getName());
        params.put("health_data", data);
        params.put("uid", "" + user.getUid());
        params.put("unit", unit);
        params.put("time", time);
        healthDataApi.addHealthData(params)
                .enqueue(new ErrorHandlingCallback<AddHealthData>(this) {

                    @Override
                    public void onSuccess(AddHealthData response) {
                        submitHelper.show(AddHealthDataActivity.this, ResultDialog.CODE_RETRY, response.getResult());
                    }

                    @Override
                    public void onError(TxException e) {
                        // Errors with result code 0 are dropped silently; any other code shows its
                        // message as a toast.
                        if (e.getResultCode() == 0) {
                            return;
                        }
                        ToastUtil.show("" + e.getMessage());
                    }
                });
    }

    /**
     * Builds the unit chooser once. onClick shows it, and it is dismissed on a row pick, on
     * cancel, or on any touch of its root view.
     */
    private void initPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_listview,
                null);
        RecyclerView listView = popupView
                .findViewById(R.id.lv_popwindow_content);
        unitAdapter = new StringAdapter(R.layout.item_listview_popwindow, unitList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listView.setAdapter(unitAdapter);
        unitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The row index goes straight into getCommon_units() because unitList was filled
                // from it in the same order.
                selectUnit(i);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        TextView cancel = popupView.findViewById(R.id.cancel);

        TextSizeManager.getInstance().applyDefaultSize(cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The last argument makes the window focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置pop的进入和退出动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;//准许外部响应点击
            }
        });

        // Restores the full alpha that onClick lowered to 0.7, whichever way the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 1.0 is opaque, and lower values dim the
     * screen behind the popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Also saves the unit to AppCache, which initData reads to preselect it next time.
     */
    private void selectUnit(int position) {
        unit = healthType.getCommon_units().get(position);
        AppCache.getInstance(this).saveIndexUnit(unit);
        tvAddhealthdataUnit.setText(unit);
    }

    @Override
    public void finish() {
        // Hides the keyboard on every exit route, including the finish after a successful post.
        KeyboardUtils.hideKeyboard(this, tvAddhealthdataTimeymd);
        super.finish();
    }

    @OnClick(R.id.tv_addhealthdata_unit)
    public void onClick() {
        // Only types with more than one unit get the popup; taps on a single-unit type do nothing.
        if (healthType.getCommon_units().size() > 1) {
            KeyboardUtils.hideKeyboard(this, tvAddhealthdataUnit);
            setBackgroundAlpha(0.7f);
            popupWindow.showAtLocation(tvAddhealthdataUnit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 测量时间是否为未来时间
     */
    public boolean isTimeInFuture(String testTime) {
        // An exactly equal time counts as future. If parsing fails, dt keeps the Date created just
        // after nowTime, which is not earlier than nowTime, so the method returns true and the
        // submission is refused.
        long nowTime = System.currentTimeMillis();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date();

        try {
            dt = df.parse(testTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long setTime = dt.getTime();
        return nowTime <= setTime;
    }
}
