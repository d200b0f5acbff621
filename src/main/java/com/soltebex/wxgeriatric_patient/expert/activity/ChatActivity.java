/*
 * Screen for a chat with one user. It reads the userId extra, hands all the extras to a
 * ChatFragment added into the container, and shows the user's nickname in the title. A static
 * field points to the live instance from onCreate until onDestroy. A new intent for the same user
 * goes to this screen; one for another user finishes this screen and starts a fresh one.
 */
package com.soltebex.wxgeriatric_patient.expert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.KeyboardUtils;
import com.soltebex.wxgeriatric_patient.expert.fragment.ChatFragment;

public class ChatActivity extends mBaseTxTitleActivity {

    public static ChatActivity activityInstance = null;
    private ChatFragment chatFragment;
    private String userId;
    TextView titleView;

    @Override
    public void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        KeyboardUtils.adjustPaddingForKeyboard(rootLayout, rootLayout);
    }

    /**
     * 弹起键盘
     */
    private LinearLayout rootLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String getTitleText() {
        // getTitleText keeps a reference to the title view and returns null. updateTitle later
        // writes the nickname into that view, so it needs this method to have run first.
        titleView= getTitleView();
        return null;
    }




    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;

        //get user id
        userId = getIntent().getExtras().getString("userId");
        chatFragment = new ChatFragment();
        //pass parameters to chat fragment
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().
                add(R.id.container, chatFragment).commit();
        updateTitle();

    }
    protected void updateTitle() {
        if (userId != null && EaseUserUtils.getUserInfo(userId) != null) {
            titleView.setText(EaseUserUtils.getUserInfo(userId).getNick());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // The comparison calls equals on userId, so userId must be set. A null extra on the new
        // intent counts as a different user.
        if (userId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the fragment, and super.onBackPressed is not called here.
        chatFragment.onBackPressed();
    }
}
