/*
 * Shows one expert's profile: it reads an "id" extra from the launching intent, requests that
 * expert's detail through ExpertApi, and fills the avatar, name, title, content and time views
 * when the reply arrives. ButterKnife.bind in onCreate fills the @BindView fields. The base-class
 * hooks bindViews and initData style the title bar and start the request.
 */
package com.soltebex.wxgeriatric_patient.expert.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.expert.api.ExpertApi;
import com.soltebex.wxgeriatric_patient.expert.model.ExpertDetail;

public class ExpertDetailActivity extends BaseActivity {

    @BindView(R.id.iv_activity_expertD_avatar)
    ImageView ivActivityExpertDAvatar;
    @BindView(R.id.tv_activity_expertD_name)
    TextView tvActivityExpertDName;
    @BindView(R.id.tv_activity_expertD_title)
    TextView tvActivityExpertDTitle;
    @BindView(R.id.tv_activity_expertD_content)
    TextView tvActivityExpertDContent;
    @BindView(R.id.tv_activity_expertD_time)
    TextView tvActivityExpertDTime;
    @BindView(R.id.ll_activity_expert_detail_tiem)
    LinearLayout llActivityExpertDetailTiem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_expert_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's current view hierarchy, so those fields
        // stay null until this line has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {
        // titleText and titleLayout belong to the base class; here they get this screen's title
        // string and a fixed background colour.
        titleText.setText(R.string.activity_expert_detail_title);
        titleLayout.setBackgroundColor(Color.parseColor("#3196dc"));
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // If the intent carries no "id" extra this is null, and it is still passed to
        // getExpertDetail unchanged.
        String id = getIntent().getStringExtra("id");
        ServiceFactory.createService(ExpertApi.class).getExpertDetail(id).enqueue(new ErrorHandlingCallback<ExpertDetail>() {
            @Override
            public void onSuccess(ExpertDetail expertDetail) {
                // The time row is made visible only in this success path.
                llActivityExpertDetailTiem.setVisibility(View.VISIBLE);
                // getExpert() is used without a null check, so the reply must contain an expert
                // object.
                ExpertDetail.ExpertBean expert = expertDetail.getExpert();
                // "#00000000" has alpha 00, so it parses to a fully transparent colour.
                ImageLoader.getInstance().loadSized(ExpertDetailActivity.this, ivActivityExpertDAvatar, expert.getAvatar(), 2, Color.parseColor("#00000000"));
                tvActivityExpertDName.setText(expert.getName());
                tvActivityExpertDTitle.setText(expert.getTitle());
                tvActivityExpertDContent.setText(expert.getContent());
                tvActivityExpertDTime.setText(expert.getTime());
            }

            // On failure no view is touched, so the screen keeps whatever its layout shows.
            @Override
            public void onError(TxException e) {

            }
        });
    }
}
