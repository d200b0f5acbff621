/*
 * Expert list screen. initData fetches the experts over the network, tags each one with an
 * uppercase pinyin initial, sorts them and shows them in a RecyclerView with a divider. Tapping a
 * row opens the detail screen with that expert's id, and touching a letter on the side bar scrolls
 * to the first expert with that initial. A tap on the empty view runs initData again, and each
 * successful load refills the shared expertList and builds a new adapter and side-bar listener
 * over it. On failure, connection errors and timeouts show a toast before the base handling runs.
 */
package com.soltebex.wxgeriatric_patient.expert.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.expert.adapter.ExpertAdapter;
import com.soltebex.wxgeriatric_patient.expert.api.ExpertApi;
import com.soltebex.wxgeriatric_patient.expert.model.Expert;
import com.soltebex.wxgeriatric_patient.expert.util.CharacterParser;
import com.soltebex.wxgeriatric_patient.expert.util.ExpertComparator;
import com.soltebex.wxgeriatric_patient.expert.view.OnLetterChangedListener;
import com.soltebex.wxgeriatric_patient.expert.view.SideBar;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpertActivity extends BaseActivity {


    @BindView(R.id.rcv_activity_expert)
    RecyclerView rcvActivityExpert;
    @BindView(R.id.sb_activity_expert)
    SideBar sbActivityExpert;
    /**
     * The adapter and the row click listener share this list. It is cleared and refilled in place
     * on each load, and the click listener reads rows from it by the reported position.
     */
    List<Expert.ExpertsBean> expertList = new ArrayList<>();
    private CharacterParser characterParser;
    ExpertComparator pinyinComparator;
    private ExpertApi expertApi;
    protected View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_expert;
    }

    @Override
    protected void bindViews() {
        titleText.setText(R.string.activity_expert_title);
    }

    @Override
    public void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ExpertComparator();
    }

    @Override
    public void initData() {

        expertApi = ServiceFactory.createService(ExpertApi.class);
        expertApi.getExperts().enqueue(new ErrorHandlingCallback<Expert>(this) {

            @Override
            public void onSuccess(Expert expert) {
                // Clearing before refilling stops repeated loads, such as a reload from the empty
                // view, from duplicating experts.
                expertList.clear();
                expertList.addAll(fillSortLetters(expert.getExperts()));
                // fillSortLetters only assigns the sort letters. This sort produces the order that the
                // sidebar lookup relies on.
                Collections.sort(expertList, pinyinComparator); // 根据a-z进行排序源数据
                // A new LinearLayoutManager is set on each load, and its vertical orientation
                // matches the divider.
                rcvActivityExpert.setLayoutManager(new LinearLayoutManager(ExpertActivity.this));
                // A reload keeps the one divider the first load added.
                if (rcvActivityExpert.getItemDecorationCount() == 0)
                    rcvActivityExpert.addItemDecoration(new DividerItemDecoration(ExpertActivity.this, LinearLayoutManager.VERTICAL));
                //填充数据
                final ExpertAdapter expertAdapter = new ExpertAdapter(ExpertActivity.this, R.layout.item_activity_expert, expertList);
                expertAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position is looked up in expertList, which is the same sorted list
                        // the adapter was built with.
                        Expert.ExpertsBean expertsBean = expertList.get(position);
                        // The id goes out as a string, for example 42 becomes "42".
                        startActivity(new Intent(ExpertActivity.this, ExpertDetailActivity.class).putExtra("id", expertsBean.getId() + ""));
                    }
                });
                // The empty view comes from getEmptyView, so a tap on it reloads the list.
                expertAdapter.setEmptyView(getEmptyView());
                rcvActivityExpert.setAdapter(expertAdapter);

                sbActivityExpert.setOnTouchingLetterChangedListener(new OnLetterChangedListener() {
                    @Override
                    public void onLetterChanged(String s) {
                        // Only the first character of the touched letter is used. Example: for "C"
                        // over initials A, B, C, C the result is 2. A result of -1 means no expert
                        // has that initial, and the list does not move.
                        int position = expertAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            rcvActivityExpert.scrollToPosition(position);
                        }
                    }
                });
            }

            @Override
            public void handleFailure(Throwable throwable) {
                // Only these two failure types get a toast, and every failure then goes on to the
                // base class handling.
                if (throwable instanceof ConnectException) {
                    ToastUtil.show(getString(R.string.please_check_network));
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtil.show("连接超时");
                }
                super.handleFailure(throwable);
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    /**
     * 根据姓名拼音首字母设置排序字母
     */
    private List<Expert.ExpertsBean> fillSortLetters(List<Expert.ExpertsBean> list) {
        List<Expert.ExpertsBean> experts = new ArrayList<>();
        // A null or empty response gives an empty list, so the sort and the adapter then work on
        // no experts.
        if (list == null || list.size() == 0) return new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // 汉字转换成拼音
            Expert.ExpertsBean expertsBean = list.get(i);
            String pinyin = characterParser.getPinyin(list.get(i).getName());
            // Example: a name whose pinyin is "zhang" gets "Z". A first character outside A to Z,
            // such as a digit, gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {// 转换为大写拼音
                expertsBean.setSortLetters(sortString.toUpperCase());
            } else {
                expertsBean.setSortLetters("#");
            }
            // The same bean objects are returned in input order and are changed in place. Sorting
            // is done by the caller.
            experts.add(expertsBean);
        }
        return experts;
    }

    protected View getEmptyView() {
        // The view is inflated only once and then kept, so its reload listener is attached only
        // once.
        if (emptyView == null) {
            ViewGroup contentView = findViewById(android.R.id.content);
            // Returns null when the content view is not available.
            if (contentView == null) return null;
            // Inflating against the content view with attachToRoot false gives the view that
            // parent's layout parameters without adding it to the screen.
            emptyView = LayoutInflater.from(this).inflate(R.layout.tx_empty_view, contentView, false);
            //此处处理重新加载
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
        return emptyView;
    }

}
