/*
 * Shows one visit passed in the visitBean extra. initViews fills the user name, check time and
 * send time, sets the status controls from the isconfirmed code and the check date, and sizes the
 * text. initData then fetches the visit's survey to fill the message and a tag layout of options.
 * The confirm and unconfirm buttons open a dialog whose positive button sends status code 1 or 5;
 * once that is saved, the screen sets result 100 and finishes, so VisitActivity reloads. initData
 * relies on initViews having set visit first.
 */
package com.soltebex.wxgeriatric_patient.visit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.core.log.LogUtil;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.DateUtils;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.visit.api.VisitApi;
import com.soltebex.wxgeriatric_patient.visit.model.Visit;
import com.soltebex.wxgeriatric_patient.visit.model.VisitDetail;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitDetailActivity extends BaseActivity {


    @BindView(R.id.tv_activity_visitD_doctor)
    TextView tvActivityVisitDDoctor;
    @BindView(R.id.tv_activity_visitD_fzsj)
    TextView tvActivityVisitDFzsj;
    @BindView(R.id.tv_activity_visitD_time)
    TextView tvActivityVisitDTime;
    @BindView(R.id.tv_activity_visitD_fznr)
    TextView tvActivityVisitDFznr;
    @BindView(R.id.tvl_visttD_content)
    TagFlowLayout tvlVisttDContent;
    @BindView(R.id.tv_activity_visitD_message)
    TextView tvActivityVisitDMessage;
    @BindView(R.id.tv_visttdetail_confirm)
    TextView btn_visttdetail_confirm;
    @BindView(R.id.tv_visttdetail_unconfirm)
    TextView btn_visttdetail_unconfirm;
    @BindView(R.id.ll_vistitD_unconfirm)
    LinearLayout llVistitDUnconfirm;
    /**
     * Set from the visitBean extra in initViews and read by showVisitStatus, initData and
     * submitConfirm, so it must be set before any of them runs.
     */
    Visit.VisitsBean visit;
    VisitApi visitService;
    @BindView(R.id.tv_visitD_confirm)
    TextView tvVisitDConfirm;
    @BindView(R.id.send_time)
    TextView sendTime;
    @BindView(R.id.tv_activity_visit_send_time)
    TextView tvActivityVisitSendTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_detail;
    }

    @Override
    protected void bindViews() {
        titleText.setText(R.string.activity_visit_detail_title);
    }

    @Override
    public void initViews() {
        // The cast requires VisitActivity to have put a Visit.VisitsBean under visitBean.
        visit = (Visit.VisitsBean) getIntent().getSerializableExtra("visitBean");
        tvActivityVisitDDoctor.setText(visit.getUser_name());
        tvActivityVisitDTime.setText(visit.getCheck_time());
        tvActivityVisitSendTime.setText(visit.getSend_time());
        showVisitStatus();
        styleViews();
    }

    @Override
    public void initData() {
        if (visitService == null) {
            visitService = ServiceFactory.createService(VisitApi.class);
        }
        // Fetches the survey for this visit by its id; the reply fills the message text and the
        // tag layout.
        visitService.getVisitDetail(visit.getVisit_id()).enqueue(new ErrorHandlingCallback<VisitDetail>(this) {
            @Override
            public void onSuccess(VisitDetail response) {
                LogUtil.logError(response.getSurvey().getQuests().get(0).getTitle());
                List<VisitDetail.SurveyBean.QuestsBean.OptionsBean> options = new ArrayList<>();
                List<VisitDetail.SurveyBean.QuestsBean> questsBeanList = response.getSurvey().getQuests();
                // With exactly two quests, the message comes from quest 0 and the tags from quest
                // 1. With any other count, quests 1 and 2 are used and quest 0 is passed over. For
                // example, three quests give the first answer of quest 1 as the message and the
                // options of quest 2 as tags.
                if (questsBeanList.size() == 2) {
                    options = questsBeanList.get(1).getOptions();
                    tvActivityVisitDMessage.setText(questsBeanList.get(0).getOptions().get(0).getAnswer());
                } else {
                    options = questsBeanList.get(2).getOptions();
                    tvActivityVisitDMessage.setText(questsBeanList.get(1).getOptions().get(0).getAnswer());
                }
                // Each option becomes one inflated text tag that shows its content at the extra
                // small size.
                tvlVisttDContent.setAdapter(new TagAdapter<VisitDetail.SurveyBean.QuestsBean.OptionsBean>(options) {
                    @Override
                    public View getView(FlowLayout parent, int position, VisitDetail.SurveyBean.QuestsBean.OptionsBean option) {
                        TextView textView = (TextView) LayoutInflater.from(VisitDetailActivity.this).inflate(R.layout.item_visitdetail_tv, tvlVisttDContent, false);
                        textView.setText(option.getContent());
                        TextSizeManager.getInstance().applyExtraSmallSize(textView);
                        return textView;
                    }
                });
            }

            @Override
            public void onError(TxException e) {

            }
        });

    }

    public void showVisitStatus() {
        // The status label starts hidden, so only the branches below that set it will show it.
        tvVisitDConfirm.setVisibility(View.GONE);
        // Code 5 hides the unconfirm button, codes 3 and 4 replace both buttons with the visited
        // label, and code 1 hides the confirm button. Before the expiry check, code 0 and other
        // codes keep both buttons.
        if (visit.getIsconfirmed() == 5) {
            btn_visttdetail_unconfirm.setVisibility(View.GONE);
        } else if (visit.getIsconfirmed() == 4 || visit.getIsconfirmed() == 3) {
            tvVisitDConfirm.setBackgroundResource(R.color.activity_visit_detail_confirm);
            tvVisitDConfirm.setText(R.string.activity_visit_detail_hasSee);
            btn_visttdetail_confirm.setVisibility(View.GONE);
            btn_visttdetail_unconfirm.setVisibility(View.GONE);
            tvVisitDConfirm.setVisibility(View.VISIBLE);
        } else if (visit.getIsconfirmed() == 1) {
            btn_visttdetail_confirm.setVisibility(View.GONE);
        }
        // Today's formatted date is compared with the check date to decide whether the visit has
        // expired.
        String toDate = DateUtils.formatDate(Calendar.getInstance());
        String expiredDate = visit.getCheck_time();

        // Visits with code 3 or 4 keep their visited label. Any other past visit shows a toast,
        // the gray out-of-time label and no buttons, overriding what the branches above set.
        if (isExpired(toDate, expiredDate)) {
            if (visit.getIsconfirmed() == 4 || visit.getIsconfirmed() == 3) {
                return;
            }
            ToastUtil.show("您的复诊已过期");
            tvVisitDConfirm.setBackgroundResource(R.color.activity_visit_detail_gray);
            tvVisitDConfirm.setText(R.string.activity_visit_detail_outTime);
            tvVisitDConfirm.setVisibility(View.VISIBLE);
            btn_visttdetail_confirm.setVisibility(View.GONE);
            btn_visttdetail_unconfirm.setVisibility(View.GONE);
        }
    }

    /**
     * The negative button has no listener and just closes the dialog; only the positive button
     * sends the code.
     */
    private void showConfirmDialog(final String code, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        submitConfirm(code);
                    }
                }).show();
    }

    private void submitConfirm(String isConfirmed) {
        if (visitService == null) {
            visitService = ServiceFactory.createService(VisitApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // Both values are sent as strings: the visit id and the new status code.
        params.put("id", "" + visit.getVisit_id());
        params.put("isconfirmed", "" + isConfirmed);
        visitService.modifyVisit(params).enqueue(new ErrorHandlingCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult response) {
                LogUtil.logError(response.getErrmsg());
                // Result 100 tells VisitActivity to reload its list once this screen closes.
                setResult(100);
                finish();
            }

            @Override
            public void onError(TxException e) {
                LogUtil.logError(e.getDetailMessage());
            }
        });
    }

    @OnClick({R.id.tv_visttdetail_confirm, R.id.tv_visttdetail_unconfirm})
    public void onClick(View v) {
        // Confirm sends code 1 and unconfirm sends code 5, the same codes that showVisitStatus and
        // the list adapter read back.
        switch (v.getId()) {
            case R.id.tv_visttdetail_confirm:
                showConfirmDialog("1", "确认以后，请准时去医院复诊");
                break;
            case R.id.tv_visttdetail_unconfirm:
                showConfirmDialog("5", "由于有事，不能去医院复诊");
                break;
        }
    }

    private void styleViews() {
        // Labels and values get the default size; the two buttons and the status label get the
        // extra large size.
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_activity_visitD_fzys));

        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_activity_visitD_doctor));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_activity_visitD_fzsj));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_activity_visitD_time));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_activity_visitD_fznr));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_activity_visitD_message));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_activity_visit_send_time));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.send_time));

        TextSizeManager.getInstance().applyExtraLargeSize(findViewById(R.id.tv_visttdetail_confirm));
        TextSizeManager.getInstance().applyExtraLargeSize(findViewById(R.id.tv_visttdetail_unconfirm));
        TextSizeManager.getInstance().applyExtraLargeSize(findViewById(R.id.tv_visitD_confirm));
    }

    /**
     * Parses both strings as dates at midnight with the pattern yyyy-MM-dd HH:mm:ss and returns
     * true only when from falls strictly after to. With from as today and to as the check date, a
     * check date of yesterday counts as expired while today's does not. A string that fails to
     * parse leaves its calendar at the current instant.
     */
    public static boolean isExpired(String from, String to) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calFrom = Calendar.getInstance();
        Calendar calTo = Calendar.getInstance();
        try {
            calFrom.setTime(simpleDateFormat.parse(from + " 00:00:00"));
            calTo.setTime(simpleDateFormat.parse(to + " 00:00:00"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calFrom.compareTo(calTo) > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the confirm and unconfirm click handler to this activity's
        // layout.
        ButterKnife.bind(this);
    }
}
