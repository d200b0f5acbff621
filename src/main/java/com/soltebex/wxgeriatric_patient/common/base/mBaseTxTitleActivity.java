/*
 * Does the same for the library's title activity: ButterKnife binds in initParams, and the toolbar
 * colour lookup first initialises the application config again if AppContext has none.
 */
package com.soltebex.wxgeriatric_patient.common.base;

import android.util.Log;

import butterknife.ButterKnife;

import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.CustomApplication;

public abstract class mBaseTxTitleActivity extends BaseTxTitleActivity {

    @Override
    protected void initParams() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getToolbarColor() {
        if (AppContext.getInstance().getConfig() == null ){
            Log.e("www", "+++++config null ");
            ((CustomApplication) getApplication()).initConfig();
        }
        return super.getToolbarColor();
    }
}
