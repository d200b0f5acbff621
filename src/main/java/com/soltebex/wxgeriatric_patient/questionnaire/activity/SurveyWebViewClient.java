/*
 * Loads every link the page follows in this same WebView, so followed pages keep the progress bar
 * and the question interface.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SurveyWebViewClient extends WebViewClient {
  final QuestionnaireDetailActivity activity;

  SurveyWebViewClient(QuestionnaireDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.loadUrl(url);// 用WebView加载url
    return true;// 返回true代表自行处理点击链接事件，不然系统会做默认处理
  }

}
