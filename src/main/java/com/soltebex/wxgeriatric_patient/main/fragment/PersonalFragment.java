/*
 * Shows the personal tab: a header with the user's name and avatar, title-bar shortcuts to a
 * scanner screen and to settings, and a vertical menu list. initData pairs icon resources with
 * titles by index to build the menu items, and a tap on an item routes its type string to a
 * matching activity. onResume refreshes the header from UserManager each time the fragment returns
 * to the front, so login or profile changes appear when the user comes back.
 */
package com.soltebex.wxgeriatric_patient.main.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.healthy.activity.HealthTypeActivity;
import com.soltebex.wxgeriatric_patient.main.adapter.PersonalListAdapter;
import com.soltebex.wxgeriatric_patient.main.model.PersonalList;
import com.soltebex.wxgeriatric_patient.question.activity.MyQuestionActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_patient.setting.activity.SettingActivity;
import com.soltebex.wxgeriatric_patient.user.activity.PersonInfoActivity;
import com.soltebex.wxgeriatric_patient.user.activity.ZXingActivity;
import com.soltebex.wxgeriatric_patient.user.model.User;
import com.soltebex.wxgeriatric_patient.visit.activity.VisitActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseFragment {
    @BindView(R.id.iv_fragment_personal_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_fragment_personal_name)
    TextView tvlName;
    @BindView(R.id.rcv_fragment_personal)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initTitleBar() {
        titleView.setText(R.string.activity_main_personal);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.fragment_personal_code);
        // The left icon opens ZXingActivity and the right icon opens SettingActivity.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(new Intent(getActivity(), ZXingActivity.class));
            }
        });
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.ic_setting);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
    }

    @Override
    protected void initViews(View source) {
        TextSizeManager.getInstance().applyExtraLargeSize(tvlName);
    }

    @Override
    protected void initData() {
        // Five icons in menu order; each is paired with the title at the same index of
        // personal_fragment_list.
        final int[] icons = {R.mipmap.fragment_personal_doc2, R.mipmap.fragment_personal_ask,
                R.mipmap.fragment_personal_index, R.mipmap.fragment_personal_paper2, R.mipmap.fragment_personal_echo};
        final String[] titles = getResources().getStringArray(R.array.personal_fragment_list);
        List<PersonalList> personalLists = createMenuItems(icons, titles);
        setupRecyclerView(recyclerView, personalLists);
    }

    /**
     * Loops over the icon count, so titles must hold at least as many entries as iconRes or
     * indexing throws ArrayIndexOutOfBoundsException; extra titles are ignored.
     */
    private List<PersonalList> createMenuItems(int[] iconRes, String[] titles) {
        final List<PersonalList> items = new ArrayList<>();
        for (int i = 0; i < iconRes.length; i++) {
            items.add(new PersonalList(iconRes[i], titles[i]));
        }
        return items;
    }

    private void setupRecyclerView(RecyclerView recyclerView, List<PersonalList> items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        final PersonalListAdapter adapter = new PersonalListAdapter(R.layout.item_fragment_personal, items);
        // Looks up the tapped item by adapter position and passes its type to handleMenuItem.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PersonalList item = adapter.getItem(position);
                String type = item.getType();
                handleMenuItem(type);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Matches type against fixed labels: two targets get the extra key_1 set to myvisit, one label
     * only shows a toast, and any other type does nothing.
     */
    private void handleMenuItem(String type) {
        switch (type) {
            case "我的指标":
                openActivity(new Intent(getActivity(), HealthTypeActivity.class));
                break;
            case "我的问卷":
                openActivity(new Intent(getActivity(), QuestionnaireActivity.class).putExtra("key_1", "myvisit"));
                break;
            case "我的提问":
                openActivity(new Intent(getActivity(), MyQuestionActivity.class));
                break;
            case "我的复诊":
                openActivity(new Intent(getActivity(), VisitActivity.class).putExtra("key_1", "myvisit"));
                break;
            case "我的医生":
                ToastUtil.show("正在建设中...");
                break;
        }
    }

    /**
     * Avatar and name share one handler, and both open the profile screen.
     */
    @OnClick({R.id.iv_fragment_personal_avatar, R.id.tv_fragment_personal_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_personal_avatar:
            case R.id.tv_fragment_personal_name:
                openActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: shows the stored user's name and avatar URL. Logged out: shows the login
        // prompt and the default avatar, so after a logout the next resume replaces the previous
        // user's data.
        if (UserManager.getInstance().isLoggedIn()) {
            User user = UserManager.getInstance().getUser(User.class);
            tvlName.setText(user.getName());
            ImageLoader.getInstance().loadRounded(getActivity(), ivAvatar, user.getAvatar(), -1);
        } else {
            tvlName.setText(getString(R.string.fm_personal_clickLogin));
            ImageLoader.getInstance().loadRounded(getActivity(), ivAvatar, R.mipmap.default_circle_avatar, -1);
        }
    }
}
