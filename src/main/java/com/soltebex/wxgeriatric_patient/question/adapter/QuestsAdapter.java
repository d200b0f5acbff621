/*
 * Binds question rows in a RecyclerView and handles their taps. Each row gets an avatar, texts, a
 * thumbnail grid, a comment icon and vote boxes; grid taps open the image browser and the comment
 * icon opens the comment screen. lovedStates and treadedStates hold each item's vote flags by
 * position, and setData fills them alongside items. A vote change updates the bean and its state
 * entry, redraws, then sends the request, and an error reply puts the flag back through setVote.
 * The tread box is bound hidden, so a row offers only the like box.
 */
package com.soltebex.wxgeriatric_patient.question.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.BaseRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.ViewHolder;
import com.soltebex.wxgeriatric_patient.question.activity.BrowseImgActivity;
import com.soltebex.wxgeriatric_patient.question.activity.CommentActivity;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.model.PraseBean;
import com.soltebex.wxgeriatric_patient.question.model.QuestsList;
import com.soltebex.wxgeriatric_patient.question.util.TimeFormatter;
import com.soltebex.wxgeriatric_patient.question.view.MyGridView;
import com.soltebex.wxgeriatric_patient.question.view.TouchInvalidListener;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题列表的适配器
 * <p>
 * 点赞逻辑：点赞后另一个checkbox变灰不可点，取消点赞另一个checkbox恢复可点
 */

public class QuestsAdapter extends BaseRecyclerAdapter<QuestsList.QuestsBean> implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TouchInvalidListener {
    /**
     * Created on the first vote request and reused for later ones.
     */
    private QuestionService questApi;
    /**
     * 记录当前item点赞状态
     */
    private List<Integer> lovedStates = new ArrayList<>();
    /**
     * 记录当前item点踩状态
     */
    private List<Integer> treadedStates = new ArrayList<>();


    /**
     * Rows must arrive through setData so that both state lists have an entry for each position,
     * because onCheckedChanged reads those lists by position.
     */
    public QuestsAdapter(int layoutId, List list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, QuestsList.QuestsBean bean, int position) {
        TextView tvName = holder.findView(R.id.tv_name);
        TextView tvTime = holder.findView(R.id.tv_time);
        TextView tvTitle = holder.findView(R.id.tv_title);
        TextView tvContent = holder.findView(R.id.tv_content);
        TextView tvBrowseNum = holder.findView(R.id.tv_browse_num);
        ImageView ivImage = holder.findView(R.id.iv_image);
        ImageView ivComment = holder.findView(R.id.iv_comment);
        MyGridView gvPicture = holder.findView(R.id.gv_picture);
        CheckBox cbPraise = holder.findView(R.id.cb_praise);
        CheckBox cbTread = holder.findView(R.id.cb_tread);


        ImageLoader.getInstance().loadAvatar(context, ivImage, bean.getAvatar());
        ivComment.setVisibility(View.VISIBLE);
        // The whole bean is the tag, so onClick can pass both its id and the bean to the comment
        // screen.
        ivComment.setTag(bean);
        ivComment.setOnClickListener(this);
        tvName.setText(bean.getName());
        tvTime.setText(TimeFormatter.formatRelativeTime(bean.getCreate_time()));
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getContent());
        tvBrowseNum.setText("浏览" + bean.getBrowse() + "次");
        final List<String> imgs = bean.getImgs();
        // One image gets 2 columns and more images get 3. A null or empty list hides the grid and
        // clears its adapter.
        if (imgs != null && imgs.size() != 0) {
            gvPicture.setVisibility(View.VISIBLE);
            if (imgs.size() == 1) {
                gvPicture.setNumColumns(2);
            } else {
                gvPicture.setNumColumns(3);
            }
            // A new thumbnail adapter is made on every bind. The image list becomes the grid's tag
            // so onItemClick can read it back.
            ThumbPictureAdapter ada = new ThumbPictureAdapter(context, imgs);
            gvPicture.setAdapter(ada);
            gvPicture.setTag(imgs);
            gvPicture.setOnItemClickListener(this);
            gvPicture.setOnTouchInvalidPositionListener(this);
        } else {
            gvPicture.setVisibility(View.GONE);
            gvPicture.setAdapter(null);
        }
        // 恢复点赞踩的状态
        if (bean.getIs_loved() == 1) {
            // 已点赞
            cbPraise.setEnabled(true);
            // The liked case is checked first. A liked row disables the tread box and a treaded
            // row disables the like box, so a row can hold only one active vote.
            cbTread.setEnabled(false);
        } else if (bean.getIs_treaded() == 1) {
            // 已经点踩
            cbPraise.setEnabled(false);
            cbTread.setEnabled(true);
        } else {
            // 都没有
            cbPraise.setEnabled(true);
            cbTread.setEnabled(true);
        }
        cbPraise.setVisibility(View.VISIBLE);
        // The tag is set before setChecked. A recycled box still has this adapter as its listener,
        // so setChecked can fire onCheckedChanged. That call reads the new position, finds the
        // state entry equal, and returns.
        cbPraise.setTag(position);
        // Any nonzero is_loved value counts as checked.
        cbPraise.setChecked(bean.getIs_loved() == 0 ? false : true);
        cbPraise.setOnCheckedChangeListener(this);
        cbTread.setVisibility(View.GONE);
        cbTread.setTag(position);
        // The hidden tread box is still kept in step with the bean's flag and tagged with its
        // position.
        cbTread.setChecked(bean.getIs_treaded() == 0 ? false : true);
        cbTread.setOnCheckedChangeListener(this);

        TextSizeManager.getInstance().applyDefaultSize(tvName);
        TextSizeManager.getInstance().applyExtraSmallSize(tvTime);
        TextSizeManager.getInstance().applyDefaultSize(tvTitle);
        TextSizeManager.getInstance().applyDefaultSize(tvContent);
        TextSizeManager.getInstance().applySmallSize(tvBrowseNum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the image list set in convert. The tapped position is passed along as key_2.
        ArrayList<String> imgs = (ArrayList<String>) parent.getTag();
        Intent intent = new Intent(context, BrowseImgActivity.class);
        intent.putStringArrayListExtra("key_1", imgs);
        intent.putExtra("key_2", position);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the comment icon is handled here, and its tag is the bean set in convert.
        switch (v.getId()) {
            case R.id.iv_comment: {
                // 跳转评论页
                if (!UserManager.getInstance().isLoggedIn()) {
                    // A logged-out user gets a toast instead of the comment screen.
                    ToastUtil.show(context, R.string.toast_login);
                    return;
                }
                QuestsList.QuestsBean bean = (QuestsList.QuestsBean) v.getTag();
                Intent intent = new Intent(context, CommentActivity.class);
                // The result returns under request code 1, and the cast below requires context to
                // be an Activity.
                intent.putExtra("key_1", bean.getId());
                intent.putExtra("question", bean);
                ((Activity) context).startActivityForResult(intent, 1);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The position comes from the tag set in convert. items and both state lists are indexed
        // by it.
        int position = (int) buttonView.getTag();
        final QuestsList.QuestsBean bean = items.get(position);
        // 不同的按钮 不同的操作
        switch (buttonView.getId()) {
            case R.id.cb_tread: {
                // Returns when the box already matches the recorded state. This drops events fired
                // while binding and by the revert below. For example, a state of 1 with isChecked
                // true gives 1 == 1, so nothing is sent.
                if (treadedStates.get(position) == (isChecked ? 1 : 0)) return;
                if (!UserManager.getInstance().isLoggedIn()) {
                    // Reverting the box fires this listener again with the old value. That value
                    // now matches the state list, so the call stops at the guard.
                    buttonView.setChecked(!isChecked);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // 踩
                if (isChecked) {
                    submitVote(buttonView, bean, position, false);
                } else {
                    // 取消踩
                    cancelVote(buttonView, bean, position, false);
                }
                break;
            }
            case R.id.cb_praise: {
                if (lovedStates.get(position) == (isChecked ? 1 : 0)) return;
                // 赞
                if (!UserManager.getInstance().isLoggedIn()) {
                    buttonView.setChecked(!isChecked);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Disables the box while the vote is handled. submitVote and cancelVote enable it
                // again before sending.
                buttonView.setEnabled(false);
                if (isChecked) {
                    submitVote(buttonView, bean, position, true);
                } else {
                    // 取消赞
                    cancelVote(buttonView, bean, position, true);
                }
                break;
            }
        }
    }

    // 取消赞踩
    private void cancelVote(final CompoundButton buttonView, final QuestsList.QuestsBean bean, final int position, final boolean isLoved) {
        // 通知item界面变化
        buttonView.setEnabled(true);
        // The bean and state list change before the request is sent, so the box flips at once.
        // They are restored if the request fails.
        if (isLoved) {
            bean.setIs_loved(0);
            lovedStates.set(position, 0);
        } else {
            bean.setIs_treaded(0);
            treadedStates.set(position, 0);
        }
        // Redraws every row so convert can reset the other box's enabled state from the new
        // flags.
        notifyDataSetChanged();

        // 请求网络取消赞踩等
        if (questApi == null) {
            // Built on first use and cached in the field that submitVote also uses.
            questApi = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> map = new HashMap<>();
        if (isLoved) {
            // A cancel sends the stored vote record id with operate 3 for a like or 4 for a tread.
            // submitVote sends the question id under oid instead.
            map.put("id", "" + bean.getLoved_id());
            map.put("operate", "3");
        } else {
            map.put("id", "" + bean.getTreaded_id());
            map.put("operate", "4");
        }
        // On success the returned id replaces the stored record id, and the count drops by one.
        questApi.cancelOperate(map).enqueue(new ErrorHandlingCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean prase) {
                // 更新点赞数据
                if (isLoved) {
                    bean.setLoved_id(prase.getId());
                    bean.setLove(bean.getLove() - 1);
                } else {
                    bean.setTreaded_id(prase.getId());
                    bean.setTread(bean.getTread() - 1);
                }
            }

            @Override
            public void onError(TxException exception) {
                // The server keeps the vote, so the box shows it again.
                setVote(bean, position, isLoved, 1);
            }

            @Override
            public void handleFailure(Throwable t) {
                if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
                }
                super.handleFailure(t);
            }
        });
    }

    /** Sets the bean's and the state list's like (or tread) flag and redraws the rows. */
    private void setVote(QuestsList.QuestsBean bean, int position, boolean isLoved, int vote) {
        if (isLoved) {
            bean.setIs_loved(vote);
            lovedStates.set(position, vote);
        } else {
            bean.setIs_treaded(vote);
            treadedStates.set(position, vote);
        }
        notifyDataSetChanged();
    }

    // 提交赞踩
    private void submitVote(final CompoundButton buttonView, final QuestsList.QuestsBean bean, final int position, final boolean isLoved) {
        // 通知item刷新界面
        buttonView.setEnabled(true);
        if (isLoved) {
            bean.setIs_loved(1);
            lovedStates.set(position, 1);
        } else {
            bean.setIs_treaded(1);
            treadedStates.set(position, 1);
        }
        notifyDataSetChanged();

        // 发送网络请求提交
        if (questApi == null) {
            questApi = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> map = new HashMap<>();
        // oid is the question id, and category is always 2. operate uses the same 3 and 4 codes as
        // cancelVote.
        map.put("oid", "" + bean.getId());
        map.put("category", "2");
        if (isLoved) {
            map.put("operate", "3");
        } else {
            map.put("operate", "4");
        }
        questApi.createOperate(map).enqueue(new ErrorHandlingCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean prase) {
                buttonView.setEnabled(true);
                // 更新点赞数据
                if (isLoved) {
                    // The returned id is stored so that a later cancel can name this vote. The
                    // like count goes up by one.
                    bean.setLoved_id(prase.getId());
                    bean.setLove(bean.getLove() + 1);
                } else {
                    bean.setTreaded_id(prase.getId());
                    bean.setTread(bean.getTread() + 1);
                }
            }

            @Override
            public void onError(TxException exception) {
                // Nothing was stored, so the box is cleared again.
                setVote(bean, position, isLoved, 0);
            }

            @Override
            public void handleFailure(Throwable t) {
                if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
                }
                super.handleFailure(t);
            }
        });
    }

    @Override
    public boolean onInvalidTouch(int position) {
        // Returns false for every position.
        return false;
    }

    /**
     * Returns the live lists and not copies, so a caller that changes them also changes what the
     * guards in onCheckedChanged compare against.
     */
    public List<Integer> getLovedStates() {
        return lovedStates;
    }
    public List<Integer> getTreadedStates() {
        return treadedStates;
    }

    public void setData(List<QuestsList.QuestsBean> data, boolean isRefresh) {
        // A refresh clears items and both state lists together, so positions stay aligned.
        // Otherwise the new page is appended: 10 rows plus a page of 5 puts the new items at
        // positions 10 to 14 in all three lists.
        if (isRefresh) {
            lovedStates.clear();
            treadedStates.clear();
            items.clear();
        }
        // State entries are added in data order, so index i in each state list refers to the same
        // question as in items.
        for (int i = 0; i < data.size(); i++) {
            lovedStates.add(data.get(i).getIs_loved());
            treadedStates.add(data.get(i).getIs_treaded());
        }
        items.addAll(data);
        notifyDataSetChanged();
    }
}
