/*
 * Shows the patient's follow-up questionnaires in two tabs, unanswered and answered, each backed
 * by a QuestionnairFragment inside a ViewPager. initViews builds the tabs, the fragments and the
 * service. initData then queries the visits and splits them between the two fragments, so
 * initViews must run first. The list reloads when a new intent arrives or when the detail page
 * returns result code 10. Closing the screen opens StartActivity if the application is not marked
 * launched.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.main.activity.StartActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.adapter.QuestionnairePagerAdapter;
import com.soltebex.wxgeriatric_patient.questionnaire.api.QuestionnaireApi;
import com.soltebex.wxgeriatric_patient.questionnaire.fragment.QuestionnairFragment;
import com.soltebex.wxgeriatric_patient.questionnaire.model.Questionnaire;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：随访问卷
 */
public class QuestionnaireActivity extends BaseActivity {

  @BindView(R.id.tablayout_questionnaire)
  TabLayout tablayoutQuestionnaire;
  @BindView(R.id.viewpage_questionnaire)
  ViewPager viewpageQuestionnaire;
  private QuestionnaireApi questionnaireService;
  private List<Fragment> fragments = new ArrayList<>();
  private QuestionnairePagerAdapter pagerAdapter;
  /**
   * These are kept as fields so that every reload updates the same fragment instances the adapter
   * already holds.
   */
  QuestionnairFragment unfinishedFragment, answeredFragment;

  @Override
  public int getLayoutId() {
    return R.layout.activity_questionnaire;
  }

  @Override
  protected void bindViews() {
    // An empty or missing key_1 extra gives the evaluation title; any other value gives the fixed
    // title below.
    String visit_vid = getIntent().getStringExtra("key_1");
    if (TextUtils.isEmpty(visit_vid)) {
      titleText.setText(getString(R.string.activity_home_evaluate));
    } else {
      titleText.setText("我的问卷");
    }
  }

  @Override
  public void initViews() {
    tablayoutQuestionnaire.setTabMode(TabLayout.MODE_FIXED);
    List<String> titleList = new ArrayList<>();
    unfinishedFragment = new QuestionnairFragment().newInstance();
    answeredFragment = new QuestionnairFragment().newInstance();
    titleList.add("未答卷");
    titleList.add("已答卷");
    fragments = new ArrayList<>();
    fragments.add(unfinishedFragment);
    fragments.add(answeredFragment);
    pagerAdapter = new QuestionnairePagerAdapter(getSupportFragmentManager(), titleList, fragments);
    viewpageQuestionnaire.setAdapter(pagerAdapter);
    tablayoutQuestionnaire.setupWithViewPager(viewpageQuestionnaire);
    tablayoutQuestionnaire.setTabsFromPagerAdapter(pagerAdapter);
    // The service is first assigned here and initData uses it, so calling initData before
    // initViews would dereference null.
    questionnaireService = ServiceFactory.createService(QuestionnaireApi.class);
  }

  @Override
  public void initData() {
    String category = "3";
    // The query is asynchronous; onSuccess builds both lists from scratch on each call, so a
    // refresh replaces the tab contents rather than adding to them.
    questionnaireService.queryVisits(category, "patients").enqueue(new ErrorHandlingCallback<Questionnaire>(this) {
      @Override
      public void onSuccess(Questionnaire result) {
        List<Questionnaire.VisitsBean> unfinishedList = new ArrayList<>();
        List<Questionnaire.VisitsBean> answeredList = new ArrayList<>();
        for (Questionnaire.VisitsBean visitsBean : result.getVisits()) {
          // Only isconfirmed == 3 counts as answered; any other value, for example 0 or 1, goes to
          // the unfinished tab.
          if (visitsBean.getIsconfirmed() == 3) {
            answeredList.add(visitsBean);
          } else {
            unfinishedList.add(visitsBean);
          }
        }
        unfinishedFragment.updateVisits(unfinishedList);
        answeredFragment.updateVisits(answeredList);
      }

      // This override does nothing, so after a failed query the tabs keep the lists they last
      // showed.
      @Override
      public void onError(TxException e) {

      }
    });
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // This runs when the existing activity receives a new intent; it reloads the data but does not
    // run bindViews, so the title stays as first set.
    initData();
  }

  /**
   * 问卷详情页以结果码 10 返回时刷新列表
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10 matches setResult(10) in QuestionnaireDetailActivity after the page reports back; a plain
    // back press returns RESULT_CANCELED and leaves the list unchanged.
    if (resultCode == 10) {
      initData();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // This runs after super.finish, so this screen still closes, and StartActivity opens in its
    // place when launched is false.
    if (!CustomApplication.getInstance().launched) {
      Intent intent = new Intent(QuestionnaireActivity.this, StartActivity.class);
      startActivity(intent);
    }
  }
}
