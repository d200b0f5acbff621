/*
 * Shows one questionnaire in a WebView and loads either the fillable page or a read-only page,
 * chosen from the isconfirmed extra. ProgressWebChromeClient, SurveyWebViewClient and
 * QuestionnaireJsInterface all hold this activity. The first drives progressBar, and the last
 * posts page messages to handler. handler then sets exiting and result 10, shows the message and
 * finishes, which skips the leave-confirmation dialog.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.core.log.LogUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;

/**
 * @describe：问卷详情
 */
public class QuestionnaireDetailActivity extends BaseActivity {

  ProgressBar progressBar;
  private WebView webView;
  private String confirmState;//是否确认问卷（用于确定是否可编辑）
  /**
   * Only handler sets this flag; once it is true, finish closes at once without asking.
   */
  boolean exiting = false;

  @Override
  public int getLayoutId() {
    return R.layout.activity_questionnaire_details;
  }

  @Override
  protected void bindViews() {
    titleText.setText("问卷详情");
  }

  @Override
  public void initViews() {
    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    // The bar is full width and 9 pixels high, and it is added as a child of the WebView itself.
    progressBar.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 9));
    webView = findViewById(R.id.webView);
    webView.addView(progressBar);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.setWebViewClient(new SurveyWebViewClient(this));
    webView.setWebChromeClient(new ProgressWebChromeClient(this));
    // Pages reach the interface under the name question, which works only because JavaScript is
    // enabled above.
    webView.addJavascriptInterface(new QuestionnaireJsInterface(this), "question");
  }

  @Override
  public void initData() {
    confirmState = getIntent().getStringExtra("isconfirmed");
    String category = getIntent().getStringExtra("category");
    String id = getIntent().getStringExtra("visit_id");
    String survey_id = getIntent().getStringExtra("survey_id");
    String title = getIntent().getStringExtra("title");
    if (TextUtils.equals(title, "简易智能评估量表"))
      confirmState = "1";
    String token = UserManager.getInstance().getToken(this);
    String hospital = "1104";
    String app_type = "section";
    // The token is added last to both URLs, so the logged prefix below ends just before it; the
    // string always contains &token=, so that cut never fails.
    String tokenParams = "&hospital=" + hospital + "&app_type=" + app_type + "&token=" + token;
    String url;
    // Only "0" selects the fillable page, which also takes survey_id; null, "1" or any other value
    // selects show_question without survey_id.
    if (!TextUtils.isEmpty(confirmState) && "0".equals(confirmState)) {
      url = "https://questionnaire.example/module/survey/pages/survey/questionnaire.jsp?category="
              + category + "&id=" + id + "&survey_id=" + survey_id + tokenParams;
    } else {
      url = "https://questionnaire.example/module/survey/pages/survey/show_question.jsp?category="
              + category + "&id=" + id + tokenParams;
    }
    // 日志中不输出 token
    LogUtil.logError(url.substring(0, url.indexOf("&token=")));
    webView.loadUrl(url);
  }

  @Override
  public void finish() {
    if (exiting) {
      super.finish();
    } else {
      // Only an unconfirmed ("0") questionnaire asks before leaving; the confirm button calls the
      // superclass finish directly, so the dialog does not appear again.
      if ("0".equals(confirmState)) {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_prompt).setMessage(
            R.string.dialog_questionnar_message)
            .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            QuestionnaireDetailActivity.super.finish();
          }
        }).setNegativeButton(R.string.cancel, null).show();
      } else {
        super.finish();
      }

    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
  }

  /**
   * The no-argument Handler binds to the thread that creates the activity, so page calls that
   * arrive through QuestionnaireJsInterface are handled there.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // exiting must be set before finish below, or the confirmation dialog would appear; result
      // 10 tells QuestionnaireActivity to reload.
      exiting = true;
      setResult(10);
      Toast.makeText(QuestionnaireDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
              .show();
      QuestionnaireDetailActivity.this.finish();
      super.handleMessage(msg);
    }
  };
}
