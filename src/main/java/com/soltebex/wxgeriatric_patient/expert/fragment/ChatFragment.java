/*
 * Shows a text chat with the user named by the "userId" argument through the Hyphenate EMClient
 * chat manager. refresh rereads the whole conversation into the list shared with the adapter,
 * marks every message read and scrolls to the newest. The message listener is registered in
 * onCreateView and removed in onDestroyView. Sending clears the input and queues the message. The
 * list is reread when a send succeeds or any message arrives; a failed send only shows a toast.
 * Every callback that touches views switches to the UI thread first.
 */
package com.soltebex.wxgeriatric_patient.expert.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一位医生（参数 "userId"）的文字聊天：显示会话并标为已读，发送文字消息，收到消息时刷新
 */
public class ChatFragment extends Fragment {

    /**
     * Chat user name of the other side; it is both the conversation key and the recipient of sent
     * messages.
     */
    private String userId;
    /**
     * The adapter holds this same list instance, so refresh changes its contents in place instead
     * of replacing it.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private BaseRecyclerAdapter<EMMessage> adapter;
    private RecyclerView messageList;
    private EditText input;

    /**
     * Only received messages cause a refresh; read, delivery, command and change events are
     * ignored.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> received) {
            refreshOnUiThread();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> received) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> received) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> received) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // The fragment needs a "userId" string in its arguments before the view is created.
        userId = getArguments().getString("userId");
        messageList = view.findViewById(R.id.rv_chat_messages);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRecyclerAdapter<EMMessage>(R.layout.item_chat_message, messages) {
            @Override
            protected void convert(RecyclerViewHolder holder, EMMessage message) {
                // The message direction decides both the text alignment and the background color
                // of the row.
                boolean sent = message.direct() == EMMessage.Direct.SEND;
                TextView text = holder.getView(R.id.tv_chat_message);
                text.setText(message.getBody().getMessage());
                text.setGravity(sent ? Gravity.END : Gravity.START);
                text.setBackgroundColor(ContextCompat.getColor(context, sent ? R.color.chat_send_background : R.color.chat_receive_background));
            }
        };
        messageList.setAdapter(adapter);
        input = view.findViewById(R.id.et_chat_message);
        view.findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so whitespace-only input is ignored by send.
                send(input.getText().toString().trim());
            }
        });
        // Registered here and removed in onDestroyView; the two calls must stay paired so no
        // callback reaches a destroyed view.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // The first load runs after the adapter is attached so existing history shows at once.
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    private void send(String text) {
        if (text.isEmpty()) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, userId);
        // The callback is attached before sendMessage so no status change is missed.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // A reread after success shows the sent message with its final status.
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                // Error callbacks run off the UI thread, so the toast is posted to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.chat_send_failed);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The input is cleared right away, before the send result is known.
        input.setText("");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void refreshOnUiThread() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /** 重读会话（还没有消息时为空），显示的消息都标为已读 */
    private void refresh() {
        // The conversation is null when nothing has been sent or received yet, which leaves the
        // list empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        messages.clear();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Jumps to the newest message; an empty list has no position to scroll to.
        if (!messages.isEmpty()) {
            messageList.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Finishes the hosting activity instead of popping this fragment.
     */
    public void onBackPressed() {
        getActivity().finish();
    }
}
