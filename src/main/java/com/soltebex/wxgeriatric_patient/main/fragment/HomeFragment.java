/*
 * Builds the home grid from three parallel arrays and opens the screen at the clicked position.
 * Entries from FIRST_USER_SCREEN on go through BaseFragment's openActivity, and the rest start
 * directly.
 */
package com.soltebex.wxgeriatric_patient.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_patient.expert.activity.ExpertActivity;
import com.soltebex.wxgeriatric_patient.expert.activity.MyDoctorActivity;
import com.soltebex.wxgeriatric_patient.home.activity.IntroduceActivity;
import com.soltebex.wxgeriatric_patient.home.activity.ProcessActivity;
import com.soltebex.wxgeriatric_patient.home.activity.TreatmentActivity;
import com.soltebex.wxgeriatric_patient.home.adapter.HomeGridAdapter;
import com.soltebex.wxgeriatric_patient.home.model.HomeGridView;
import com.soltebex.wxgeriatric_patient.news.activity.NotifyActivity;
import com.soltebex.wxgeriatric_patient.news.activity.StudyActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_patient.visit.activity.VisitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：九宫格入口，依次打开医院介绍、就诊流程、诊疗特色、通知公告、学习资料、问卷评估、复诊、专家、我的医生
 */
public class HomeFragment extends BaseFragment {

    /**
     * ICONS, TITLES and SCREENS are read by the same index: entry i shows ICONS[i] and TITLES[i]
     * and opens SCREENS[i]. All three must therefore keep the same length and order, and the grid
     * size follows ICONS.length.
     */
    private static final int[] ICONS = {R.mipmap.fm_home_introduce, R.mipmap.fm_home_process, R.mipmap.fm_home_feature,
            R.mipmap.fm_home_notice, R.mipmap.fm_home_studio, R.mipmap.fm_home_evaluate,
            R.mipmap.fm_home_visit, R.mipmap.fm_home_expert, R.mipmap.fm_home_mydoctor};
    private static final int[] TITLES = {R.string.activity_home_introduce, R.string.activity_home_process,
            R.string.activity_home_feature, R.string.activity_home_notice, R.string.activity_home_studio,
            R.string.activity_home_evaluate, R.string.activity_home_visit, R.string.activity_home_expert,
            R.string.activity_home_mydoctor};
    private static final Class<?>[] SCREENS = {IntroduceActivity.class, ProcessActivity.class, TreatmentActivity.class,
            NotifyActivity.class, StudyActivity.class, QuestionnaireActivity.class,
            VisitActivity.class, ExpertActivity.class, MyDoctorActivity.class};
    /**
     * 从此下标起的入口读取用户自己的数据，未登录时先登录
     */
    private static final int FIRST_USER_SCREEN = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initTitleBar() {
        titleView.setText(R.string.activity_main_home);
        // INVISIBLE rather than GONE keeps the icon's space in the title bar layout.
        leftIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initViews(View view) {
        List<HomeGridView> items = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            // getString resolves each title when the view is built, in the current language.
            items.add(new HomeGridView(ICONS[i], getString(TITLES[i])));
        }
        GridView gridView = view.findViewById(R.id.gv_fragment_home);
        gridView.setAdapter(new HomeGridAdapter(getActivity(), items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position comes straight from the grid, whose items were built in ICONS order, so
                // it indexes SCREENS in that same order.
                Intent intent = new Intent(getActivity(), SCREENS[position]);
                if (position >= FIRST_USER_SCREEN) {
                    openActivity(intent);
                } else {
                    startActivity(intent);
                }
            }
        });
    }
}
