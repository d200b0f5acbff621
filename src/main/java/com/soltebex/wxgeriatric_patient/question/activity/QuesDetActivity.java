/*
 * Shows one question's detail: a header with the author, text and thumbnails, and below it one
 * list that switches between replies, praises and treads. onResume takes the question id from a
 * push-notification click or from the intent and calls requestQuestDetail. When that request
 * succeeds it builds quest, fills the header, fetches both vote lists and shows the replies. A
 * praise or tread tap changes the list, its count and the checkbox at once, then sends a create or
 * cancel request. A success updates quest and posts it on EventBus, while a failure restores the
 * list from a snapshot.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.notify.model.MyNotify;
import com.soltebex.wxgeriatric_patient.question.adapter.PraiseAdapter;
import com.soltebex.wxgeriatric_patient.question.adapter.ReplyAdapter;
import com.soltebex.wxgeriatric_patient.question.adapter.ThumbPictureAdapter;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.event.QuestItem;
import com.soltebex.wxgeriatric_patient.question.event.RepliesResult;
import com.soltebex.wxgeriatric_patient.question.model.Praise;
import com.soltebex.wxgeriatric_patient.question.model.PraseBean;
import com.soltebex.wxgeriatric_patient.question.model.QuestsList.QuestsBean;
import com.soltebex.wxgeriatric_patient.question.model.Reply;
import com.soltebex.wxgeriatric_patient.question.util.TimeFormatter;
import com.soltebex.wxgeriatric_patient.question.view.MyGridView;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity serves as its own listener for bar clicks, thumbnail clicks and tab changes.
 */
public class QuesDetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.lv_reply)
    ListView lvReply;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.cb_tread)
    CheckBox cbTread;
    @BindView(R.id.ll_tread)
    LinearLayout llTread;
    @BindView(R.id.cb_praise)
    CheckBox cbPraise;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;

    /**
     * Created lazily by whichever request method runs first, then shared by all of them.
     */
    private QuestionService questApi;
    ReplyAdapter replyAdapter;
    /**
     * The same list object is handed to ReplyAdapter, which is asked to refill it through
     * setReplies.
     */
    List<Reply.RepliesBean> replyList = new ArrayList<>();
    /**
     * Both vote lists are edited in place, so notifyDataSetChanged on their PraiseAdapter is
     * enough to show a change.
     */
    List<Praise.LoveBean> praiseList = new ArrayList<>();
    List<Praise.LoveBean> treadList = new ArrayList<>();
    private PraiseAdapter praiseAdapter, treadAdapter;
    /**
     * These stay null until fillHeader runs, which happens only after the first successful detail
     * response.
     */
    RadioButton commentRadio, praiseRadio, treadRadio;
    private View headerView;
    int questType;
    /**
     * Null until the detail arrives, and onResume uses that null to decide whether to load.
     */
    QuestsBean quest;
    private String questId;


    @Override
    public void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        titleView.setText("详情");
        // A missing extra gives 0, which matches neither 3 nor 4 in the comment-bar check.
        questType = getIntent().getIntExtra("key_2", 0);
        llComment.setVisibility(View.VISIBLE);
        llTread.setVisibility(View.GONE);
        // The bars stay disabled until the detail arrives, because their click handling reads
        // quest.
        llComment.setEnabled(false);
        llPraise.setEnabled(false);
        llTread.setEnabled(false);
        // Passing lvReply with attachToRoot false gives the header list layout params without
        // attaching it. As a list header it stays on top whichever adapter the tabs set.
        headerView = getLayoutInflater().inflate(R.layout.list_item_question, lvReply, false);
        lvReply.addHeaderView(headerView);
        replyAdapter = new ReplyAdapter(this, replyList);
        lvReply.setAdapter(replyAdapter);
        praiseAdapter = new PraiseAdapter(this, praiseList);
        treadAdapter = new PraiseAdapter(this, treadList);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews, so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With isPraise true only the id is sent; false adds type 4 for the tread list. A success
     * replaces the list contents and writes the size to the tab, so 3 entries show as 赞 followed
     * by a tab and 3. Errors are ignored and leave the list as it was.
     */
    private void loadLoveList(final boolean isPraise) {
        if (questApi == null) {
            questApi = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", questId + "");
        if (!isPraise) {
            params.put("type", "4");//4踩列表
        }
        questApi.fetchPraise(params).enqueue(new ErrorHandlingCallback<Praise>(this) {
            @Override
            public void onSuccess(Praise praise) {
                if (isPraise) {
                    praiseList.clear();
                    praiseList.addAll(praise.getLove());
                    praiseRadio.setText(TextUtils.concat("赞\t" + praise.getLove().size()));

                } else {
                    treadList.clear();
                    treadList.addAll(praise.getLove());
                    treadRadio.setText(TextUtils.concat("踩\t" + praise.getLove().size()));

                }
            }

            @Override
            public void onError(TxException e) {
            }
        });
    }


    public void requestQuestDetail() {
        if (questApi == null) {
            questApi = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("quest_id", questId + "");
        // An anonymous request sends only quest_id, and the uid is added only for a logged-in
        // user.
        if (UserManager.getInstance().isLoggedIn()) {
            params.put("uid", UserManager.getInstance().getUser(User.class).getUid() + "");
        }
        questApi.fetchReply(params).enqueue(new ErrorHandlingCallback<Reply>(this) {
            @Override
            public void onSuccess(Reply values) {
                quest = convertToQuest(values.getQuest());
                // Enabling the bars only here keeps onClick from running while quest is still
                // null.
                llPraise.setEnabled(true);
                llTread.setEnabled(true);
                llComment.setEnabled(true);
                // Shows the comment bar for question type 3 or 4 when aid is negative.
                if ((questType == 3 || questType == 4) && quest.getAid() < 0) {
                    llComment.setVisibility(View.VISIBLE);
                }
                // Any nonzero flag counts as checked.
                cbPraise.setChecked(quest.getIs_loved() != 0);
                cbTread.setChecked(quest.getIs_treaded() != 0);
                // fillHeader must run first, because it assigns the radio buttons that the list
                // callbacks and the comment count write to.
                fillHeader();
                loadLoveList(true);
                loadLoveList(false);
                replyAdapter.setReplies(values.getReplies());
                // The count is read from replyList after setReplies, that is, from the list shared
                // with the adapter.
                commentRadio.setText("评论\t" + replyList.size());
            }

            @Override
            public void onError(TxException e) {
            }
        });
    }

    /**
     * Looks up the header views, hooks the tab group to onCheckedChanged, and fills the text,
     * avatar and thumbnails from quest. The tread tab is hidden, so only the comment and praise
     * tabs are offered.
     */
    final void fillHeader() {
        ImageView ivImage = headerView.findViewById(R.id.iv_image);
        TextView tvName = headerView.findViewById(R.id.tv_name);
        TextView tvTime = headerView.findViewById(R.id.tv_time);
        TextView tvTitle = headerView.findViewById(R.id.tv_title);
        TextView tvContent = headerView.findViewById(R.id.tv_content);
        RadioGroup rgIndicator = headerView.findViewById(R.id.rg_indicator);
        commentRadio = headerView.findViewById(R.id.rb_comment);
        praiseRadio = headerView.findViewById(R.id.rb_praise);
        treadRadio = headerView.findViewById(R.id.rb_tread);
        treadRadio.setVisibility(View.GONE);
        rgIndicator.setOnCheckedChangeListener(this);
        rgIndicator.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadAvatar(this, ivImage, quest.getAvatar());
        tvName.setText(quest.getName());
        tvTime.setText(TimeFormatter.formatRelativeTime(quest.getCreate_time()));
        tvTitle.setText(quest.getTitle());
        tvContent.setText(quest.getContent());
        List<String> images = quest.getImgs();
        // The grid appears only when there is at least one image. One image uses 2 columns and
        // more use 3, so 4 images make two rows of up to 3.
        if (images != null && images.size() > 0) {
            MyGridView gvPicture = headerView.findViewById(R.id.gv_picture);
            gvPicture.setVisibility(View.VISIBLE);
            if (images.size() == 1) {
                gvPicture.setNumColumns(2);
            } else {
                gvPicture.setNumColumns(3);
            }
            gvPicture.setAdapter(new ThumbPictureAdapter(this, quest.getImgs()));
            // A thumbnail tap reaches onItemClick with that image's position.
            gvPicture.setOnItemClickListener(this);
        }

        TextSizeManager.getInstance().applyDefaultSize(tvName);
        TextSizeManager.getInstance().applyExtraSmallSize(tvTime);
        TextSizeManager.getInstance().applyDefaultSize(tvTitle);
        TextSizeManager.getInstance().applyDefaultSize(tvContent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void onClick(View view) {
        // Any click from a user who is not logged in only shows a toast.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.show(this, R.string.toast_login);
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_comment:
                intent = new Intent(this, CommentActivity.class);
                // CommentActivity receives both the id and the whole quest object.
                intent.putExtra("key_1", quest.getId());
                intent.putExtra("question", quest);
                startActivity(intent);
                break;
            case R.id.ll_praise:
                // A praise tap is ignored while a tread is checked, and the tread branch does the
                // reverse, so the two never both become checked through taps.
                if (cbTread.isChecked()) {
                    return;
                }
                // Checked means already praised, so the click cancels. Otherwise it creates a
                // praise. The list and count change immediately, before the server answers, and
                // go back if the request fails.
                if (cbPraise.isChecked()) {
                    cancelVote(true);
                    // The current user's entry is found by name, compared without regard to case.
                    String name = UserManager.getInstance().getUser(User.class).getName();
                    for (int i = 0; i < praiseList.size(); i++) {
                        if (praiseList.get(i).getName().toLowerCase().equals(name.toLowerCase())) {
                            praiseList.remove(i);
                        }
                    }

                } else {
                    submitVote(true);
                    // The new entry goes at index 0, so it appears first in the list.
                    praiseList.add(0, new Praise.LoveBean(UserManager.getInstance().getUser(User.class).getAvatar(), UserManager.getInstance().getUser(User.class).getName()));
                }
                // The shown count comes from the list size, not from quest's love count.
                praiseRadio.setText("赞\t" + praiseList.size());
                // The checkbox flips only after the request is sent. On failure restoreVote sets
                // it again from quest.
                cbPraise.setChecked(!cbPraise.isChecked());
                praiseAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_tread:
                // Mirrors the praise branch for treads, blocked while a praise is checked.
                if (cbPraise.isChecked()) {
                    return;
                }
                if (cbTread.isChecked()) {
                    cancelVote(false);
                    String name = UserManager.getInstance().getUser(User.class).getName();
                    for (int i = 0; i < treadList.size(); i++) {
                        if (treadList.get(i).getName().toLowerCase().equals(name.toLowerCase())) {
                            treadList.remove(i);
                        }
                    }
                } else {
                    submitVote(false);
                    treadList.add(0, new Praise.LoveBean(UserManager.getInstance().getUser(User.class).getAvatar(), UserManager.getInstance().getUser(User.class).getName()));
                }
                treadRadio.setText("踩\t" + treadList.size());
                cbTread.setChecked(!cbTread.isChecked());
                treadAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * Cancels the current user's praise (operate 3) or tread (operate 4). The id is the one stored
     * on quest, taken from the detail response or from the last submitVote.
     */
    private void cancelVote(final boolean isPraise) {
        // Uses the same operate codes as submitVote, 3 for praise and 4 for tread, but sends the
        // stored vote id instead of the question id.
        if (questApi == null) {
            questApi = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> params = new HashMap<>();
        if (isPraise) {
            params.put("id", quest.getLoved_id() + "");
            params.put("operate", "3");
        } else {
            params.put("id", quest.getTreaded_id() + "");
            params.put("operate", "4");
        }
        // onClick changes the list after this call, so this copy is the list before the tap.
        final List<Praise.LoveBean> before = new ArrayList<>(isPraise ? praiseList : treadList);
        questApi.cancelOperate(params).enqueue(new ErrorHandlingCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean bean) {
                // A success stores the returned id, lowers the count by 1 (love 5 becomes 4) and
                // clears the flag.
                if (isPraise) {
                    quest.setLoved_id(bean.getId());
                    quest.setLove(quest.getLove() - 1);
                    quest.setIs_loved(0);
                } else {
                    quest.setTreaded_id(bean.getId());
                    quest.setTread(quest.getTread() - 1);
                    quest.setIs_treaded(0);
                }
                // Posts the updated quest with its kind, so EventBus subscribers see the new
                // counts.
                EventBus.getDefault().post(new QuestItem(isPraise, quest));
            }

            @Override
            public void onError(TxException e) {
                restoreVote(isPraise, before);
            }
        });
    }

    /**
     * Sends the question id as oid with category 2 and operate 3 for praise or 4 for tread.
     */
    private void submitVote(final boolean isPraise) {
        if (questApi == null) {
            questApi = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("oid", quest.getId() + "");
        params.put("category", "2");
        if (isPraise) {
            params.put("operate", "3");
        } else {
            params.put("operate", "4");
        }
        // The copy is taken before onClick inserts the new entry, so a failure can drop that entry
        // again.
        final List<Praise.LoveBean> before = new ArrayList<>(isPraise ? praiseList : treadList);
        questApi.createOperate(params).enqueue(new ErrorHandlingCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean bean) {
                if (isPraise) {
                    // The stored id is what cancelVote later sends to cancel. The count goes
                    // up by 1, for example tread 2 becomes 3.
                    quest.setLoved_id(bean.getId());
                    quest.setLove(quest.getLove() + 1);
                    quest.setIs_loved(1);
                } else {
                    quest.setTreaded_id(bean.getId());
                    quest.setTread(quest.getTread() + 1);
                    quest.setIs_treaded(1);
                }
                EventBus.getDefault().post(new QuestItem(isPraise, quest));
            }

            @Override
            public void onError(TxException e) {
                restoreVote(isPraise, before);
            }
        });
    }

    /**
     * Puts the box, the list and its count back as they were before a tap the server did not take.
     * quest still holds the stored state, as only a success changes it.
     */
    private void restoreVote(boolean isPraise, List<Praise.LoveBean> before) {
        // For example, the praise list A, B becomes me, A, B after a tap. A failed request puts
        // back A, B with count 2 and sets the box from is_loved.
        if (isPraise) {
            praiseList.clear();
            praiseList.addAll(before);
            praiseRadio.setText("赞\t" + praiseList.size());
            cbPraise.setChecked(quest.getIs_loved() != 0);
            praiseAdapter.notifyDataSetChanged();
        } else {
            treadList.clear();
            treadList.addAll(before);
            treadRadio.setText("踩\t" + treadList.size());
            cbTread.setChecked(quest.getIs_treaded() != 0);
            treadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called through EventBus with the updated replies; it refills the adapter, scrolls toward the
     * end and updates the comment count.
     */
    @Subscribe
    public void onCommentEvent(RepliesResult e) {
        replyAdapter.setReplies(e.getReplies());
        lvReply.setSelection(replyList.size() - 1);
        commentRadio.setText("评论\t"+e.getReplies().size());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer gets the full image list and the tapped position, which indexes that same
        // list because the grid adapter was built from it.
        Intent intent = new Intent(this, BrowseImgActivity.class);
        intent.putStringArrayListExtra("key_1", quest.getImgs());
        intent.putExtra("key_2", position);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Each tab swaps the adapter on the same ListView, and the header stays. Replies get a
        // divider height of 10, and the vote lists get none.
        switch (id) {
            case R.id.rb_comment:
                lvReply.setDividerHeight(10);
                lvReply.setAdapter(replyAdapter);
                break;
            case R.id.rb_tread:
                lvReply.setDividerHeight(0);
                lvReply.setAdapter(treadAdapter);
                break;
            case R.id.rb_praise:
                lvReply.setDividerHeight(0);
                lvReply.setAdapter(praiseAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the detail response's question field by field into the list model. That makes quest
     * the same type as the one sent to CommentActivity and posted in QuestItem.
     */
    public QuestsBean convertToQuest(Reply.QuestBean questBean) {
        QuestsBean questsBean = new QuestsBean();
        questsBean.setAvatar(questBean.getAvatar());
        questsBean.setCreate_time(questBean.getCreate_time());
        questsBean.setContent(questBean.getContent());
        questsBean.setTitle(questBean.getTitle());
        questsBean.setImgs(questBean.getImgs());
        questsBean.setAid(questBean.getAid());
        questsBean.setAttention(questBean.getAttention());
        questsBean.setBrowse(questBean.getBrowse());
        questsBean.setComment(questBean.getComment());
        questsBean.setGroup(questBean.getGroup());
        questsBean.setGroup_name(questBean.getGroup_name());
        questsBean.setId(questBean.getId());
        questsBean.setUser_name(questBean.getUser_name());
        questsBean.setName(questBean.getName());
        questsBean.setLove(questBean.getLove());
        questsBean.setLoved_id(questBean.getLoved_id());
        questsBean.setIs_loved(questBean.getIs_loved());
        questsBean.setTread(questBean.getTread());
        questsBean.setTreaded_id(questBean.getTreaded_id());
        questsBean.setIs_treaded(questBean.getIs_treaded());
        return questsBean;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while quest is null. Later resumes do not refetch, but a failed first request
        // is tried again on the next resume.
        if (quest == null) {
            // A non-null result means the screen was opened from a notification click, and its
            // custom content is parsed as JSON into MyNotify. If that parse gives null, the method
            // returns without requesting anything.
            XGPushClickedResult click = XGPushManager.onActivityStarted(this);
            if (click != null) {
                MyNotify myNotify = JsonUtils.fromJson(click.getCustomContent(), new TypeToken<MyNotify>() {
                });
                if (myNotify == null) {
                    return;
                }
                questId = myNotify.getId();
            } else {
                questId = getIntent().getStringExtra("quest_id");
            }
            requestQuestDetail();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onActivityStarted in onResume for the push library's tracking.
        XGPushManager.onActivityStoped(this);
    }
}
