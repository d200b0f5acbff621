/*
 * The page calls question.onClick, which wraps the text in a Message for the activity's handler;
 * the handler then shows the text and closes the page.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

class QuestionnaireJsInterface {
  final QuestionnaireDetailActivity activity;

  QuestionnaireJsInterface(QuestionnaireDetailActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public void onClick(String str) {
    Message msg = Message.obtain();
    msg.obj = str;
    activity.handler.sendMessage(msg);
  }
}
