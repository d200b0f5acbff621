/*
 * Shows the service agreement loaded from the agreement.txt asset. initParams binds the title and
 * content views, and initViews fills them. readAssetFile turns the file into tab-indented
 * paragraphs.
 */
package com.soltebex.wxgeriatric_patient.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AgreementActivity extends BaseTxTitleActivity {

    @BindView(R.id.tv_agreement_title)
    TextView tvAgreementTitle;
    @BindView(R.id.tv_agreement_content)
    TextView tvAgreementContent;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_title_agreemrnt_article);
    }

    @Override
    protected void initParams() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_agreement;
    }

    @Override
    public void initViews() {
        tvAgreementTitle.setText("彩虹桥软件许可及服务协议");
        // The title text is set but the view is hidden, so only the content shows.
        tvAgreementTitle.setVisibility(View.GONE);
        // The leading tabs indent the first line; readAssetFile indents each following line.
        tvAgreementContent.setText("\t\t" + readAssetFile("agreement.txt"));
    }

    @Override
    public void initData() {

    }

    public String readAssetFile (String filename){
        // An empty result stays empty when the file has no lines.
        String string = "";
        try {
            InputStreamReader isr = new InputStreamReader(getResources()
                    .getAssets().open(filename), "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            // Each line gets a newline plus two tabs, so "A\nB" becomes "A\n\t\tB\n\t\t", and the
            // caller's prefix indents A.
            while ((line = br.readLine()) != null)
                string += line + "\n\t\t";
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, even after a partial read, the text becomes empty, so the screen
            // shows only the leading tabs.
            string = "";
        }
        return string;
    }
}
