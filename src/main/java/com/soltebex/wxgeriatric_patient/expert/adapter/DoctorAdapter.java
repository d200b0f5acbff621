/*
 * Adapter rows for doctors that show the name, the avatar and a summary of the chat with that
 * doctor. The conversation is looked up with the doctor id as a string. When a conversation
 * exists, the row shows the last message with smileys rendered and an unread badge. Otherwise it
 * shows a fixed placeholder text and no badge.
 */
package com.soltebex.wxgeriatric_patient.expert.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.expert.model.Doctors;
import com.soltebex.wxgeriatric_patient.expert.util.ChatRecordHelper;

import java.util.List;

public class DoctorAdapter extends BaseRecyclerAdapter<Doctors.DoctorsBean> {
    private ChatRecordHelper conversationHelper;


    public DoctorAdapter(int layoutId, List<Doctors.DoctorsBean> items) {
        super(layoutId, items);
        // One helper per adapter serves the conversation lookup for every row.
        conversationHelper = new ChatRecordHelper();
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Doctors.DoctorsBean item) {
        holder.setText(R.id.doctor_name, item.getName());
        /** Doctor头像 */
        String avatar = item.getAvatar();
        // The avatar is loaded only for a non-empty URL. Otherwise a recycled row drops the load it
        // had and shows the default avatar.
        if (avatar != null&&!"".equals(avatar)) {
            ImageLoader.getInstance().loadRoundedDefault(context, holder.getView(R.id.doctor_photo), avatar);
        } else {
            Glide.clear((ImageView) holder.getView(R.id.doctor_photo));
            holder.setImageResource(R.id.doctor_photo, R.mipmap.default_circle_avatar);
        }

        EMConversation conversation = null;
        try {
            // A lookup that throws is logged and then handled the same as finding no conversation.
            conversation = conversationHelper.findConversation(item.getId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (conversation != null) {
            holder.setText(R.id.doctor_section, EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), context)));
            holder.setVisible(R.id.unread, true);
            // The badge is capped: 150 unread shows "99" and 5 shows "5". A count of zero is
            // hidden just below.
            holder.setText(R.id.unread, (conversation.getUnreadMsgCount() > 99 ? 99 : conversation.getUnreadMsgCount()) + "");

            // The badge is first made visible and then hidden again at zero, so each bind sets its
            // visibility for the current count.
            if (conversation.getUnreadMsgCount() == 0) {
                holder.setVisible(R.id.unread, false);
            }
        } else {
            holder.setText(R.id.doctor_section, "未查到聊天记录");
            holder.setVisible(R.id.unread, false);
        }
    }

}
