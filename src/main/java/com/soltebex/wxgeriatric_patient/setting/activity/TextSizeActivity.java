/*
 * Lets the user pick one of four font sizes (14, 16, 18 or 20 sp), previews the pick on a sample
 * text and marks the chosen option with a light gray background. The pick stays in textSize until
 * the title bar's right button submits it. Submitting an unchanged size only shows a toast. Any
 * other size is saved in AppCache, applied to TextSizeManager and shown with a loading dialog for
 * two seconds. initData must have built loadingDialog before a submit can reach showThenDismiss.
 */
package com.soltebex.wxgeriatric_patient.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.LoadingDialog;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TextSizeActivity extends mBaseTxTitleActivity {
    @BindView(R.id.tv_text_size_example)
    TextView tvTextSizeExample;
    @BindView(R.id.tv_text_size_small)
    TextView tvTextSizeSmall;
    @BindView(R.id.tv_text_size_normal)
    TextView tvTextSizeNormal;
    @BindView(R.id.tv_text_size_big)
    TextView tvTextSizeBig;
    @BindView(R.id.tv_text_size_bigger)
    TextView tvTextSizeBigger;

    int textSize;

    @Override
    protected String getTitleText() {
        // Besides returning the title, this sets up the right title button as the submit control
        // and attaches its handler.
        getRightTextView().setText("提交");
        getRightTextView().setTextColor(Color.WHITE);
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the stored size, so submitting without a change shows a toast
                // and skips saving, TextSizeManager and the dialog.
                if (textSize == AppCache.getInstance(TextSizeActivity.this).getTextSize())
                    ToastUtil.show(getString(R.string.activity_main_change_text_size_no_change));
                else {
                    AppCache.getInstance(TextSizeActivity.this).saveTextSize(textSize);
                    TextSizeManager.getInstance().setBaseSize(textSize);
                    showThenDismiss();
                }

            }
        });
        return getString(R.string.activity_main_change_text_size);
    }

    @Override
    public void initViews() {
        // Starts from the stored size. If that size is not 14, 16, 18 or 20, no option is
        // highlighted, but the preview still uses it.
        textSize = AppCache.getInstance(this).getTextSize();
        highlightSelected(textSize);
        tvTextSizeExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(this);
        // Cancelling this dialog starts MainActivity with the restartApp extra set to true and
        // then finishes this activity.
        loadingDialog.getOrCreateDialog("", getString(R.string.activity_main_change_text_size_info), false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                startActivity(new Intent(TextSizeActivity.this, MainActivity.class)
                        .putExtra("restartApp", true));
                finish();
            }
        });
    }

    LoadingDialog loadingDialog;

    @OnClick({R.id.tv_text_size_small, R.id.tv_text_size_normal, R.id.tv_text_size_big, R.id.tv_text_size_bigger})
    public void onClick(View view) {
        // Each option maps to a fixed sp value. Any other id leaves textSize as it was, and the
        // highlight and preview are simply redrawn with it.
        switch (view.getId()) {
            case R.id.tv_text_size_small:
                textSize = 14;
                break;
            case R.id.tv_text_size_normal:
                textSize = 16;
                break;
            case R.id.tv_text_size_big:
                textSize = 18;
                break;
            case R.id.tv_text_size_bigger:
                textSize = 20;
                break;
        }
        highlightSelected(textSize);
        tvTextSizeExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Resets all four options to white first, so at most the one matching textSize ends up light
     * gray. For example, the int 18 widens to 18f and matches only the third check.
     */
    private void highlightSelected(float textSize) {
        tvTextSizeSmall.setBackgroundColor(Color.WHITE);
        tvTextSizeNormal.setBackgroundColor(Color.WHITE);
        tvTextSizeBig.setBackgroundColor(Color.WHITE);
        tvTextSizeBigger.setBackgroundColor(Color.WHITE);
        if (textSize == 14f) {
            tvTextSizeSmall.setBackgroundColor(Color.LTGRAY);
        }
        if (textSize == 16f) {
            tvTextSizeNormal.setBackgroundColor(Color.LTGRAY);
        }
        if (textSize == 18f) {
            tvTextSizeBig.setBackgroundColor(Color.LTGRAY);
        }
        if (textSize == 20f) {
            tvTextSizeBigger.setBackgroundColor(Color.LTGRAY);
        }
    }

    /**
     * Shows the dialog and schedules its dismissal 2 * 1000 = 2000 ms later. The task cancels
     * its timer after its single run, so the timer's thread ends.
     */
    final void showThenDismiss() {
        loadingDialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                timer.cancel();
            }
        }, 2 * 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_size;
    }
}
