/*
 * Drives the detail activity's progress bar from page-load progress: it hides the bar at 100, and
 * otherwise shows it again if hidden and sets the current percentage.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
  final QuestionnaireDetailActivity activity;

  public ProgressWebChromeClient(QuestionnaireDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    if (newProgress == 100) {
      activity.progressBar.setVisibility(View.GONE);
    } else {
      // A later load, such as a followed link, starts after an earlier load already hid the bar at
      // 100, so the bar must be shown again here.
      if (activity.progressBar.getVisibility() == View.GONE) {
        activity.progressBar.setVisibility(View.VISIBLE);
      }
      activity.progressBar.setProgress(newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }
}
