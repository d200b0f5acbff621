/*
 * Lists the user's own questions in a pull-to-refresh list with paging. Both refresh and load-more
 * go through loadQuests, which asks either for a fresh list or for items after the last loaded id,
 * and switches further loading on or off by page size. Tapping a row stores its index and opens
 * the detail screen; a sticky EventBus event then writes like or tread changes back into that
 * stored row. The edit icon opens the publish screen, and a result code of 11 reloads the list.
 * The bus registration made in initViews is undone in onDestroy.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadingCallback;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.wxgeriatric_patient.question.adapter.QuestsAdapter;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.event.QuestItem;
import com.soltebex.wxgeriatric_patient.question.model.QuestsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe:我的提问
 */

public class MyQuestionActivity extends mBaseTxTitleActivity {

    @BindView(R.id.msrl_act_myquestion)
    LoadSwipeRefreshLayout refresh;

    /**
     * Backing list handed to the adapter; row lookups on click and the last id used for paging are
     * both read from it.
     */
    List<QuestsList.QuestsBean> quests = new ArrayList<>();

    QuestsAdapter adapter;
    private QuestionService questApi;
    /**
     * Index of the last tapped row; onLoveOrTreadEvent applies incoming changes at this index.
     */
    int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question;
    }

    @Override
    protected String getTitleText() {
        // Besides returning the title, this sets up the right edit icon, which opens the publish
        // screen with request code 10.
        ImageView rightImageView = getRightImageView();
        rightImageView.setImageResource(R.mipmap.ic_edit);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MyQuestionActivity.this, PublishActivity.class), 10);
            }
        });
        return "我的提问";
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        adapter = new QuestsAdapter(R.layout.list_item_community, quests);
        refresh.setColorSchemeResources(R.color.colorPrimary);
        // Loading more starts enabled. A short page turns it off, and a full page turns it back on.
        refresh.setCanLoadMore(true);
        refresh.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Qualified because the listener parameter named position shadows the field.
                MyQuestionActivity.this.position=position;
                Intent intent = new Intent(MyQuestionActivity.this, QuesDetActivity.class);
                intent.putExtra("quest_id", "" + quests.get(position).getId());
                startActivity(intent);
            }
        });

        // onLoadStart reloads with refresh set to true, and onLoadFinish fetches the next page
        // with refresh set to false.
        refresh.setOnLoadRefreshListener(new LoadingCallback() {
            @Override
            public void onLoadStart() {
                loadQuests(true);
            }

            @Override
            public void onLoadFinish() {
                loadQuests(false);
            }
        });
    }

    @Override
    public void initData() {
        // Starts the first load and shows the spinner; dismissProgress hides it when the call
        // ends.
        loadQuests(true);
        refresh.setRefreshing(true);
    }

    /**
     * 加载提问列表
     *
     */
    private void loadQuests(final boolean refresh) {
        if (questApi == null) {
            questApi = ServiceFactory.createService(QuestionService.class);
        }

        // With refresh true the request carries no parameters; otherwise max_id is the id of the
        // last loaded question, for example 57 if the list ends with question 57.
        Map<String, String> params = new HashMap<>();
        if (!refresh) {
            params.put("max_id", "" + quests.get(quests.size() - 1).getId());
        }
        questApi.fetchMyQuests(params).enqueue(new ErrorHandlingCallback<QuestsList>() {
            @Override
            public void onSuccess(QuestsList questsList) {
                List<QuestsList.QuestsBean> quests = questsList.getQuests();
                // A null or empty page leaves the adapter untouched; any other page goes to
                // setData together with the refresh flag.
                if (quests != null && quests.size() != 0) {
                    adapter.setData(quests, refresh);
                }
                // A null page or any size other than 20 disables loading more; for example, a page
                // of 12 turns it off.
                if (quests == null || quests.size() != 20) {
                    MyQuestionActivity.this.refresh.setCanLoadMore(false);
                } else {
                    MyQuestionActivity.this.refresh.setCanLoadMore(true);
                }
            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are dropped silently; any other error shows its
                // message as a toast.
                if (e.getResultCode() == 0) {
                    return;
                }
                ToastUtil.show(MyQuestionActivity.this, "" + e.getMessage());
            }

            @Override
            public void dismissProgress() {
                // The refresh parameter shadows the layout field, hence the qualified name; each
                // request stops only the indicator it started.
                super.dismissProgress();
                if (!refresh) {
                    MyQuestionActivity.this.refresh.setLoading(false);
                } else {
                    MyQuestionActivity.this.refresh.setRefreshing(false);
                }
            }
        });
    }
    //对点赞或者踩进行监听
    @Subscribe(sticky = true)
    public void onLoveOrTreadEvent(QuestItem event) {
        // Being sticky, an event posted before this screen registered is still delivered.
        // isChecked true carries like data and false carries tread data; the adapter's state list
        // and the bean at the stored position are both updated before the redraw.
        QuestsList.QuestsBean quest = event.getQuest();
        if(event.isChecked()){
            adapter.getLovedStates().set(position,quest.getIs_loved());

            quests.get(position).setIs_loved(quest.getIs_loved());
            quests.get(position).setLoved_id(quest.getLoved_id());
            quests.get(position).setLove(quest.getLove());
        }else{
            adapter.getTreadedStates().set(position, quest.getIs_treaded());

            quests.get(position).setIs_treaded(quest.getIs_treaded());
            quests.get(position).setTreaded_id(quest.getTreaded_id());
            quests.get(position).setTread(quest.getTread());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request returning result code 11 reloads the list, since the request code is not
        // checked.
        if(resultCode==11){
            initData();
        }
    }
}
