/*
 * Loads and displays one health type's readings for a patient as line charts over day, week, month
 * and year periods, with max, min and average figures for one named type. initViews reads the
 * health type from the intent. initData sends four requests, one per period, and setDataByType
 * turns each response into chart entries stored for that period, redrawing only if that period's
 * segment is selected. showSegment switches the visible chart fragment and statistics. Request
 * codes (1 year to 4 day), chart types (1 day to 4 year) and segment indexes (0 day to 3 year) run
 * in different orders, so every mapping between them must change together.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.common.view.OnSelectListener;
import com.soltebex.wxgeriatric_patient.common.view.SegmentControlView;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.healthy.ble.activity.BLEDeviceActivity;
import com.soltebex.wxgeriatric_patient.healthy.fragment.ChatsFragment;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthList;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.healthy.util.ChartEntryParser;
import com.soltebex.wxgeriatric_patient.setting.activity.SettingActivity;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatsActivity extends mBaseTxTitleActivity {

    @BindView(R.id.tv_chats_activity_maxdata)
    TextView tvChatsActivityMaxdata;
    @BindView(R.id.tv_chats_activity_mindata)
    TextView tvChatsActivityMindata;
    @BindView(R.id.tv_chats_activity_averagedata)
    TextView tvChatsActivityAveragedata;
    @BindView(R.id.ll_chats_value)
    LinearLayout llChatsValue;
    @BindView(R.id.sgm_chats)
    SegmentControlView sgmChats;
    @BindView(R.id.ll_chats_activity_showAll)
    LinearLayout llChatsActivityShowAll;
    @BindView(R.id.ll_chats_activity_addData)
    LinearLayout llChatsActivityAddData;
    @BindView(R.id.tv_chats_nocontent)
    TextView tvChatsNocontent;
    @BindView(R.id.tv_chats_unit)
    TextView tvChatsUnit;
    @BindView(R.id.ll_chats_activity_ble)
    LinearLayout llChatsActivityBle;
    private FragmentManager fragmentManager;
    private ChatsFragment dayChartFragment;//日折线图
    private ChatsFragment weekChartFragment;//周折线图
    private ChatsFragment monthChartFragment;//月折线图
    private ChatsFragment yearChartFragment;//年折线图
    /**
     * Set once in initViews from the intent and read by every request, chart and axis calculation
     * afterwards, so initViews must run before initData.
     */
    private com.soltebex.wxgeriatric_patient.healthy.model.HealthType.HealthListBean healthType;
    private HealthApi healthDataService;
    private User user;
    // 双线图参数
    private String upperLabel = "";
    private String lowerLabel = "";
    /**
     * Used only when a period's response holds exactly two lists; the single-line limits below
     * apply to any other count.
     */
    private float upperLimit = 140.0f;
    private float lowerLimit = 60.0f;

    // 单线图参数
    private String firstLabel = "";
    private String secondLabel = "";
    private float firstLimit = 10.0f;
    private float secondLimit = 4.4f;

    /**
     * Raw response lists per period, kept so showChart can read line names; element 0 is the first
     * line and element 1 the second.
     */
    private List<HealthList.ListBean> dayListBeans;
    private List<HealthList.ListBean> weekListBeans;
    private List<HealthList.ListBean> monthListBeans;
    private List<HealthList.ListBean> yearListBeans;

    /**
     * One inner entry list per response list; setDataByType refills these same instances in place
     * rather than replacing them.
     */
    private ArrayList<ArrayList<Entry>> dayEntries = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> weekEntries = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> monthEntries = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> yearEntries = new ArrayList<>();

    /**
     * Indexed by segment: 0 day, 1 week, 2 month, 3 year; the "0.00" strings are what shows until
     * a non-empty response arrives.
     */
    private String[] maxValues = new String[]{"0.00", "0.00", "0.00", "0.00"};
    private String[] minValues = new String[]{"0.00", "0.00", "0.00", "0.00"};
    private String[] averageValues = new String[]{"0.00", "0.00", "0.00", "0.00"};

    /**
     * Selected segment index, 0 day to 3 year; responses compare against it to decide whether to
     * redraw.
     */
    private int currentIndex = 0;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_health_chats);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_chats;
    }

    @Override
    public void initViews() {
        fragmentManager = getSupportFragmentManager();
        user = UserManager.getInstance().getUser(User.class);

        // The health type arrives as a serializable extra under "healthyQuery", the same key
        // onClick uses to pass it to the next screens.
        healthType = (HealthType.HealthListBean) getIntent().getSerializableExtra("healthyQuery");
        getTitleView().setText(getString(R.string.activity_health_chats) + "--" + healthType.getName());

        tvChatsUnit.setText(getString(R.string.layout_health_unit) + healthType.getDefault_unit());//单位

        // The device button is shown only when the type name equals this one fixed literal.
        if (TextUtils.equals(healthType.getName(), "血糖")) {
            llChatsActivityBle.setVisibility(View.VISIBLE);
        }


        // The statistics panel is shown for the same type; its visibility later gates statistics
        // updates in onSuccess, and this first call renders the "0.00" defaults for the selected
        // segment.
        if (TextUtils.equals(healthType.getName(), "血糖")) {
            llChatsValue.setVisibility(View.VISIBLE);

            showStatistics(currentIndex, null);
        }

        TextSizeManager.getInstance().applyDefaultSize(tvChatsNocontent);
        TextSizeManager.getInstance().applyExtraLargeSize(tvChatsUnit);

        TextSizeManager.getInstance().applyLargeSize(findViewById(R.id.tv_chats_activity_xssysj));
        TextSizeManager.getInstance().applyLargeSize(findViewById(R.id.tv_chats_activity_tjxsj));
        TextSizeManager.getInstance().applyLargeSize(findViewById(R.id.tv_chats_activity_ly));
        TextSizeManager.getInstance().applyLargeSize(findViewById(R.id.tv_chats_activity_pjsz));
        TextSizeManager.getInstance().applyLargeSize(findViewById(R.id.tv_chats_activity_zdsz));
        TextSizeManager.getInstance().applyLargeSize(findViewById(R.id.tv_chats_activity_zgsz));

        TextSizeManager.getInstance().applyLargeSize(tvChatsActivityMaxdata);
        TextSizeManager.getInstance().applyLargeSize(tvChatsActivityMindata);
        TextSizeManager.getInstance().applyLargeSize(tvChatsActivityAveragedata);

    }

    @Override
    public void initData() {
        // Four independent asynchronous requests: 1 year, 2 month, 3 week, 4 day; responses may
        // arrive in any order and each updates only its own period.
        loadHealthData(1, healthType.getDefault_unit());
        loadHealthData(2, healthType.getDefault_unit());
        loadHealthData(3, healthType.getDefault_unit());
        loadHealthData(4, healthType.getDefault_unit());

        sgmChats.setSelectedIndex(currentIndex);
        sgmChats.setOnSegmentChangedListener(new OnSelectListener() {
            @Override
            public void onSelect(int id) {
                showSegment(id);
            }
        });
    }

    /**
     * With values, stores max, min and average at the segment index and renders them only if that
     * segment is on screen; with null, renders what is already stored. Example: a year response
     * calls this with index 3 and appears at once only when currentIndex is 3, otherwise when
     * showSegment(3) runs later.
     */
    private void showStatistics(int index, String[] values) {
        if (values != null) {
            maxValues[index] = values[0];
            minValues[index] = values[1];
            averageValues[index] = values[2];

            if (index == currentIndex) {
                showStatistics(index, null);
            }
        } else {
            tvChatsActivityMaxdata.setText(maxValues[index]);
            tvChatsActivityMindata.setText(minValues[index]);
            tvChatsActivityAveragedata.setText(averageValues[index]);
        }
    }

    @OnClick({R.id.ll_chats_activity_showAll, R.id.ll_chats_activity_addData, R.id.ll_chats_activity_ble})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chats_activity_showAll:
                Intent intent = new Intent(ChatsActivity.this, HealthDataAllActivity.class);
                intent.putExtra("healthyQuery", healthType);
                this.startActivity(intent);
                break;
            case R.id.ll_chats_activity_addData:
                Intent addDataIntent = new Intent(ChatsActivity.this, AddHealthDataActivity.class);
                addDataIntent.putExtra("healthyQuery", healthType);
                // Request code 10 is shared with the device screen below; onActivityResult reacts
                // to it only when the result code is also 10.
                startActivityForResult(addDataIntent, 10);
                break;
            case R.id.ll_chats_activity_ble:

                // The device screen is refused below API 18 (JELLY_BEAN_MR2) with a toast and
                // nothing else happens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ToastUtil.show("设备不支持该功能");
                    return;
                }

                // A non-empty stored device model counts as bound; otherwise the dialog can only
                // open SettingActivity or be dismissed by the negative button.
                if (!TextUtils.isEmpty(AppCache.getInstance(this).getBleModel())) {

                    startActivityForResult(new Intent(ChatsActivity.this, BLEDeviceActivity.class), 10);
                } else {
                    new AlertDialog.Builder(ChatsActivity.this).setTitle(getString(R.string.dialog_submit)).setMessage("设备未绑定，请先在设置界面进行设备绑定操作！").setCancelable(false).setPositiveButton(getString(R.string.dialog_submit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(ChatsActivity.this, SettingActivity.class));
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
                }
                break;
            default:
                break;
        }
    }

    public void loadHealthData(int type, String unit) {
        // The service is created on the first call and reused by the remaining three requests.
        if (healthDataService == null) {
            healthDataService = ServiceFactory.createService(HealthApi.class);
        }
        //1：年数据，2：月数据，3：周数据，4：日数据
        Map<String, String> params = new HashMap<>();
        params.put("health_name", healthType.getName());
        params.put("type", type + "");//查询方式
        params.put("uid", user.getUid() + "");//患者用户id
        params.put("hid", healthType.getId() + "");
        params.put("unit", unit);//查询单位
        params.put("start_time", "");
        params.put("end_time", "");
        healthDataService.getHealthList(params).enqueue(new ErrorHandlingCallback<HealthList>(this) {
            @Override
            public void onSuccess(HealthList response) {
                // The int request code becomes the string key setDataByType switches on, so "1"
                // stores the year data and "4" the day data.
                setDataByType(type + "", response.getList());

                // Statistics come only from the first list element and only when the panel was
                // made visible in initViews; an empty period keeps the "0.00" defaults.
                if (llChatsValue.getVisibility() == View.VISIBLE && response.getList().size() > 0) {
                    String[] values = new String[3];
                    values[0] = response.getList().get(0).getMax_value();
                    values[1] = response.getList().get(0).getMin_value();
                    values[2] = response.getList().get(0).getAvg_value();
                    // 4 - type maps request codes to segment indexes: 1 (year) to 3, 2 (month) to
                    // 2, 3 (week) to 1, 4 (day) to 0.
                    showStatistics(4 - type, values);
                }
            }

            @Override
            public void onError(TxException e) {
                if (e.getResultCode() == 0) {
                    return;
                }
            }
        });
    }

    //类型：1- 日数据，2- 周数据，3- 月数据，4- 年数据
    private void showChart(int type, ArrayList<ArrayList<Entry>> entries) {
        // With no entries the placeholder text replaces the chart container and no transaction
        // runs, so fragments already added stay attached but out of sight.
        if (entries == null || entries.size() == 0) {
            tvChatsNocontent.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_chats_content).setVisibility(View.GONE);
            return;
        } else {
            tvChatsNocontent.setVisibility(View.GONE);
            findViewById(R.id.fl_chats_content).setVisibility(View.VISIBLE);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Every fragment already created goes through hideFragments before the selected one is
        // added or passed to ft.show.
        hideFragments(ft);
        // Each case builds its fragment only on first display; later calls just show it, so
        // labels, limits and axis maximum are fixed from the data present at that first display.
        switch (type) {
            case 1:                                   //日模式
                if (dayChartFragment == null) {
                    dayChartFragment = new ChatsFragment();

                    // The second argument is the period's request code (4 for day), not the chart
                    // type.
                    dayChartFragment.setData(dayEntries, 4);
                    // get(0) cannot fail here because buildEntries makes one entry list per list
                    // bean, so non-empty dayEntries means non-empty dayListBeans.
                    dayChartFragment.setLine1Label(dayListBeans.get(0).getHealth_name());

                    // Exactly two lists give a two-line chart with the two-line limits; one list,
                    // or more than two, uses the single-line limits.
                    if (dayListBeans.size() == 2) {
                        dayChartFragment.setLine2Label(dayListBeans.get(1).getHealth_name());

                        dayChartFragment.setUpperLimit(upperLabel, upperLimit);
                        dayChartFragment.setLowerLimit(lowerLabel, lowerLimit);
                    } else {
                        dayChartFragment.setUpperLimit(firstLabel, firstLimit);
                        dayChartFragment.setLowerLimit(secondLabel, secondLimit);
                    }

                    dayChartFragment.setAxisMax(computeAxisMax(dayEntries));
                    ft.add(R.id.fl_chats_content, dayChartFragment, "TAG_DAY");
                } else {
                    ft.show(dayChartFragment);
                }
                break;

            case 2:
                if (weekChartFragment == null) {
                    weekChartFragment = new ChatsFragment();

                    // Week uses request code 3, matching the "3" key in setDataByType.
                    weekChartFragment.setData(weekEntries, 3);
                    weekChartFragment.setLine1Label(weekListBeans.get(0).getHealth_name());

                    if (weekListBeans.size() == 2) {
                        weekChartFragment.setLine2Label(weekListBeans.get(1).getHealth_name());

                        weekChartFragment.setUpperLimit(upperLabel, upperLimit);
                        weekChartFragment.setLowerLimit(lowerLabel, lowerLimit);
                    } else {
                        weekChartFragment.setUpperLimit(firstLabel, firstLimit);
                        weekChartFragment.setLowerLimit(secondLabel, secondLimit);
                    }

                    weekChartFragment.setAxisMax(computeAxisMax(weekEntries));
                    ft.add(R.id.fl_chats_content, weekChartFragment, "TAG_WEEK");
                } else {
                    ft.show(weekChartFragment);
                }
                break;

            case 3:
                if (monthChartFragment == null) {
                    monthChartFragment = new ChatsFragment();

                    // Month uses request code 2, matching the "2" key in setDataByType.
                    monthChartFragment.setData(monthEntries, 2);
                    monthChartFragment.setLine1Label(monthListBeans.get(0).getHealth_name());

                    if (monthListBeans.size() == 2) {
                        monthChartFragment.setLine2Label(monthListBeans.get(1).getHealth_name());

                        monthChartFragment.setUpperLimit(upperLabel, upperLimit);
                        monthChartFragment.setLowerLimit(lowerLabel, lowerLimit);
                    } else {
                        monthChartFragment.setUpperLimit(firstLabel, firstLimit);
                        monthChartFragment.setLowerLimit(secondLabel, secondLimit);
                    }

                    monthChartFragment.setAxisMax(computeAxisMax(monthEntries));
                    ft.add(R.id.fl_chats_content, monthChartFragment, "TAG_MONTH");
                } else {

                    ft.show(monthChartFragment);
                }
                break;

            case 4:
                if (yearChartFragment == null) {
                    yearChartFragment = new ChatsFragment();

                    // Year uses request code 1, matching the "1" key in setDataByType.
                    yearChartFragment.setData(yearEntries, 1);
                    yearChartFragment.setLine1Label(yearListBeans.get(0).getHealth_name());

                    if (yearListBeans.size() == 2) {
                        yearChartFragment.setLine2Label(yearListBeans.get(1).getHealth_name());

                        yearChartFragment.setUpperLimit(upperLabel, upperLimit);
                        yearChartFragment.setLowerLimit(lowerLabel, lowerLimit);
                    } else {
                        yearChartFragment.setUpperLimit(firstLabel, firstLimit);
                        yearChartFragment.setLowerLimit(secondLabel, secondLimit);
                    }

                    yearChartFragment.setAxisMax(computeAxisMax(yearEntries));
                    ft.add(R.id.fl_chats_content, yearChartFragment, "TAG_YEAR");
                } else {
                    ft.show(yearChartFragment);
                }
                break;
        }

        // Unlike commit, this does not throw if the activity state has already been saved, for
        // example when a response arrives after that point; the transaction may then be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    //设置轴的最大值
    private float computeAxisMax(ArrayList<ArrayList<Entry>> entries) {
        float max = 0f;

        for (ArrayList<Entry> dataSet : entries) {
            for (Entry entry : dataSet) {

                if (max < entry.getVal()) {
                    max = entry.getVal();
                }
            }
        }

        // No child types: step 3, floor 12, so a max of 13.2 gives (4 + 1) * 3 = 15 and a max of
        // exactly 12 also gives 15. With child types: step 10, floor 150, so 163 gives 170 and 145
        // gives 150. The result is always above the largest value.
        if (healthType.getChild() == null || healthType.getChild().size() == 0) {
            max = ((int) (max / 3) + 1) * 3;
            if (max < 12) {
                max = 12;
            }
        } else {
            max = ((int) (max / 10) + 1) * 10;
            if (max < 150) {
                max = 150;
            }
        }

        return max;
    }

    /**
     * Hides every fragment created so far, so only the one shown or added afterwards in the same
     * transaction stays visible.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (dayChartFragment != null) {
            ft.hide(dayChartFragment);
        }
        if (weekChartFragment != null) {
            ft.hide(weekChartFragment);
        }
        if (monthChartFragment != null) {
            ft.hide(monthChartFragment);
        }
        if (yearChartFragment != null) {
            ft.hide(yearChartFragment);
        }
    }

    /**
     * Segment index n selects chart type n + 1 and the statistics at index n; indexes outside 0..3
     * only update currentIndex.
     */
    public void showSegment(int type) {
        currentIndex = type;
        switch (type) {
            case 0:
                showChart(1, dayEntries);
                showStatistics(0, null);
                break;
            case 1:
                showChart(2, weekEntries);
                showStatistics(1, null);
                break;
            case 2:
                showChart(3, monthEntries);
                showStatistics(2, null);
                break;
            case 3:
                showChart(4, yearEntries);
                showStatistics(3, null);
                break;
            default:
                break;
        }
    }

    //获取数据，显示图表
    public void setDataByType(String type, List<HealthList.ListBean> lists) {
        switch (type) {
            case "1":
                yearListBeans = lists;

                // Clearing and refilling keeps the same list instance that a fragment may already
                // hold from setData; the chart is redrawn only if year is selected.
                yearEntries.clear();
                yearEntries.addAll(buildEntries(type, lists));

                if (currentIndex == 3) {
                    showChart(4, yearEntries);
                }
                break;
            case "2":
                monthListBeans = lists;

                monthEntries.clear();
                monthEntries.addAll(buildEntries(type, lists));

                if (currentIndex == 2) {
                    showChart(3, monthEntries);
                }
                break;
            case "3":
                weekListBeans = lists;

                weekEntries.clear();
                weekEntries.addAll(buildEntries(type, lists));

                if (currentIndex == 1) {
                    showChart(2, weekEntries);
                }
                break;
            case "4":
                dayListBeans = lists;

                dayEntries.clear();
                dayEntries.addAll(buildEntries(type, lists));

                if (currentIndex == 0) {
                    showChart(1, dayEntries);
                }
                break;
            default:
                break;
        }
    }

    //由响应实体获取数据横纵坐标
    private ArrayList<ArrayList<Entry>> buildEntries(String type, List<HealthList.ListBean> listBeans) {
        ArrayList<ArrayList<Entry>> entries = new ArrayList<>();
        ChartEntryParser parser = new ChartEntryParser();
        for (int i = 0; i < listBeans.size(); i++) {
            entries.add(parser.parse(type, listBeans.get(i).getData_list()));
        }
        return entries;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10 && resultCode == 10) {
            setResult(10);
            finish();
        }
    }
}
