/*
 * Shows the replies to a question, each with an avatar, name, relative time, text, optional
 * picture grid and praise box, and lets a logged-in user praise, tread or undo either through
 * QuestionService. lovedStates and treadedStates mirror each reply's server state by position;
 * their entries are added only by setReplies, which must run before any row is toggled. A toggle
 * disables its box, sends createOperate or cancelOperate, and on success updates the bean and the
 * mirror and rebinds. Tapping a picture opens BrowseImgActivity at that image.
 */
package com.soltebex.wxgeriatric_patient.question.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.question.activity.BrowseImgActivity;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.model.PraseBean;
import com.soltebex.wxgeriatric_patient.question.model.Reply;
import com.soltebex.wxgeriatric_patient.question.other.BaseListAdapter;
import com.soltebex.wxgeriatric_patient.question.other.ViewHolder;
import com.soltebex.wxgeriatric_patient.question.util.TimeFormatter;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyAdapter extends BaseListAdapter<Reply.RepliesBean>
        implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private final Activity activity;
    private QuestionService api;
    /**
     * Position-indexed copies of is_loved and is_treaded as last confirmed; onCheckedChanged
     * compares against them to tell a user toggle from a rebind.
     */
    List<Integer> lovedStates = new ArrayList<>();
    List<Integer> treadedStates = new ArrayList<>();

    public ReplyAdapter(Context context, List<Reply.RepliesBean> list) {
        super(context, list);
        activity = (Activity) context;
    }

    @Override
    protected void initHolder(ViewHolder holder, View convertView) {
        holder.icon = convertView.findViewById(R.id.iv_head);
        holder.title = convertView.findViewById(R.id.tv_name);
        holder.subtitle = convertView.findViewById(R.id.tv_time);
        // The holder's time field holds the reply content view, and subtitle holds the time view.
        holder.time = convertView.findViewById(R.id.tv_content);
        holder.gridView = convertView.findViewById(R.id.gv_picture);
        holder.checkBox = convertView.findViewById(R.id.cb_praise);
        holder.selectBox = convertView.findViewById(R.id.cb_tread);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_reply;
    }

    @Override
    public void bindView(ViewHolder holder, Reply.RepliesBean item, int position) {
        ImageLoader.getInstance().loadAvatar(context, holder.icon, item.getAvatar());
        holder.title.setText(item.getName());
        holder.subtitle.setText(TimeFormatter.formatRelativeTime(item.getCreate_time()));
        holder.time.setText(item.getContent());

        List<String> imgs = item.getImgs();
        if (imgs == null || imgs.size() == 0) {
            holder.gridView.setVisibility(View.GONE);
        } else {
            holder.gridView.setVisibility(View.VISIBLE);
            // Example: one picture gives a 2-column grid, and five pictures give a 3-column grid
            // of two rows.
            if (imgs.size() == 1) {
                holder.gridView.setNumColumns(2);
            } else {
                holder.gridView.setNumColumns(3);
            }
            ThumbPictureAdapter adapter = new ThumbPictureAdapter(activity, item.getImgs());
            holder.gridView.setAdapter(adapter);
            // The list is stored on the grid so the shared onItemClick can find which reply's
            // pictures were tapped; the cast there needs getImgs to return an ArrayList.
            holder.gridView.setTag(imgs);
            holder.gridView.setOnItemClickListener(this);
        }
        // The tread box is always hidden, yet it is bound and guarded the same way as the praise
        // box.
        holder.selectBox.setVisibility(View.GONE);
        // Example: a loved reply leaves praise enabled and tread disabled, and a treaded reply the
        // reverse, so only one of the two can be active.
        if (item.getIs_loved() == 1) {
            holder.checkBox.setEnabled(true);
            holder.selectBox.setEnabled(false);
        } else if (item.getIs_treaded() == 1) {
            holder.checkBox.setEnabled(false);
            holder.selectBox.setEnabled(true);
        } else {
            holder.checkBox.setEnabled(true);
            holder.selectBox.setEnabled(true);
        }

        // The tag is set before setChecked because a reused row still has the listener from its
        // last binding; setChecked may fire onCheckedChanged, which then reads this new position
        // and returns early, since checked already matches the mirror.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(item.getIs_loved() != 0);
        // A count of 0 shows empty text rather than 0.
        if (item.getLove() == 0) {
            holder.checkBox.setText("");
        } else {
            holder.checkBox.setText("" + item.getLove());
        }
        holder.checkBox.setOnCheckedChangeListener(this);

        holder.selectBox.setTag(position);
        holder.selectBox.setChecked(item.getIs_treaded() != 0);
        if (item.getTread() == 0) {
            holder.selectBox.setText("");
        } else {
            holder.selectBox.setText("" + item.getTread());
        }

        holder.selectBox.setOnCheckedChangeListener(this);
        TextSizeManager.getInstance().applySmallSize(holder.title);
        TextSizeManager.getInstance().applyExtraSmallSize(holder.subtitle);
        TextSizeManager.getInstance().applyDefaultSize(holder.time);
        TextSizeManager.getInstance().applyExtraSmallSize(holder.checkBox);
        TextSizeManager.getInstance().applyExtraSmallSize(holder.selectBox);
    }

    //图片放大
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position here is the tapped picture's index within the grid, not the reply's row.
        ArrayList<String> list = (ArrayList<String>) adapterView.getTag();

        Intent intent = new Intent(activity, BrowseImgActivity.class);
        intent.putStringArrayListExtra("key_1", list);
        intent.putExtra("key_2", position);
        activity.startActivity(intent);
    }

    @Override

    public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {
        // Example: the user ticks praise on row 2, where lovedStates holds 0; checked maps to 1,
        // which differs, so the request goes ahead, while a programmatic setChecked back to the
        // stored value maps to an equal number and returns.
        final int position = (int) compoundButton.getTag();
        final Reply.RepliesBean bean = items.get(position);
        switch (compoundButton.getId()) {
            case R.id.cb_praise:
                if (lovedStates.get(position) == (checked ? 1 : 0)) {
                    return;
                }

                if (!UserManager.getInstance().isLoggedIn()) {
                    // Reverting re-enters this method with checked equal to the mirror, so that
                    // second call returns at the first check.
                    compoundButton.setChecked(!checked); // 恢复原状
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The box stays disabled until the request's callback runs, so a second tap cannot
                // send a duplicate request; a rebind of the row also resets enabled from the bean.
                compoundButton.setEnabled(false);
                // 点赞
                if (checked) {
                    vote(compoundButton, bean, position, true);
                    // 取消点赞
                } else {
                    cancelVote(compoundButton, bean, position, true);
                }
                break;

            case R.id.cb_tread:
                if (treadedStates.get(position) == (checked ? 1 : 0)) {
                    return;
                }

                if (!UserManager.getInstance().isLoggedIn()) {
                    compoundButton.setChecked(!checked); // 恢复原状
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }

                compoundButton.setEnabled(false);
                if (checked) {
                    vote(compoundButton, bean, position, false);
                } else {
                    cancelVote(compoundButton, bean, position, false);
                }
                break;
        }
    }

    private void cancelVote(final CompoundButton button, final Reply.RepliesBean bean,
                            final int position, final boolean isLove) {
        // The service is created on the first vote or cancel and reused after that.
        if (api == null) {
            api = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> params = new HashMap<>();
        // Undo sends the id of the earlier praise or tread record that vote stored; operate 3 goes
        // with the praise box and 4 with the tread box in both calls.
        params.put("category", "4");
        if (isLove) {
            params.put("id", "" + bean.getLoved_id());
            params.put("operate", "3");
        } else {
            params.put("id", "" + bean.getTreaded_id());
            params.put("operate", "4");
        }

        api.cancelOperate(params).enqueue(new ErrorHandlingCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean data) {
                button.setEnabled(true);
                if (isLove) {
                    bean.setLoved_id(data.getId());
                    // The stored id is replaced with the one from the response, the count drops by
                    // one and the mirror is reset to 0 before the rebind shows it.
                    bean.setLove(bean.getLove() - 1);
                    bean.setIs_loved(0);
                    lovedStates.set(position, 0);
                    notifyDataSetChanged();
                } else {
                    bean.setTreaded_id(data.getId());
                    bean.setTread(bean.getTread() - 1);
                    bean.setIs_treaded(0);
                    treadedStates.set(position, 0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(TxException e) {
                button.setEnabled(true);
                // Rebinding sets the box back to the stored state.
                notifyDataSetChanged();
            }
        });
    }

    private void vote(final CompoundButton button, final Reply.RepliesBean bean,
                      final int position, final boolean isLove) {
        if (api == null) {
            api = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> params = new HashMap<>();
        // A new record names the reply by its id under oid, and the response id is saved so
        // cancelVote can send it later.
        params.put("oid", "" + bean.getId());
        params.put("category", "4");
        if (isLove) {
            params.put("operate", "3");
        } else {
            params.put("operate", "4");
        }

        api.createOperate(params).enqueue(new ErrorHandlingCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean data) {
                button.setEnabled(true);
                if (isLove) {
                    bean.setLoved_id(data.getId());
                    // Example: a reply with love 4 goes to 5, is_loved becomes 1, and the rebind
                    // disables the tread box.
                    bean.setLove(bean.getLove() + 1);
                    bean.setIs_loved(1);
                    lovedStates.set(position, 1);
                    notifyDataSetChanged();
                } else {
                    bean.setTreaded_id(data.getId());
                    bean.setTread(bean.getTread() + 1);
                    bean.setIs_treaded(1);
                    treadedStates.set(position, 1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(TxException e) {
                button.setEnabled(true);
                // Rebinding sets the box back to the stored state.
                notifyDataSetChanged();
            }
        });
    }

    public void setReplies(List<Reply.RepliesBean> replies) {
        // Both mirrors are rebuilt in the same order as items, so index i of each matches reply i.
        lovedStates.clear();
        treadedStates.clear();
        for (int i = 0; i < replies.size(); ++i) {
            lovedStates.add(replies.get(i).getIs_loved());
            treadedStates.add(replies.get(i).getIs_treaded());
        }
        items.clear();
        items.addAll(replies);
        notifyDataSetChanged();
    }

}
