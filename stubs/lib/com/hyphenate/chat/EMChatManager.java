// Stand-in for the Easemob (Hyphenate) SDK's EMChatManager: conversations per peer user kept in memory;
// sending stores the message, receiveTextMessage is how a message from a peer arrives.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with this peer, or null when no message was sent or received yet. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /** Stores the message in the conversation with its receiver and reports success to its status callback. */
    public void sendMessage(EMMessage message) {
        if (EMClient.getInstance().getCurrentUser() == null) {
            message.reportError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        // The status callback runs on the calling thread before sendMessage returns; the Easemob
        // SDK sends over the network and reports the result later.
        conversation(message.getTo()).add(message);
        message.reportSuccess();
    }

    /** A text message from a peer arrives: stored unread in that conversation, then onMessageReceived. */
    public EMMessage receiveTextMessage(String from, String text) {
        EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), text, EMMessage.Direct.RECEIVE);
        conversation(from).add(message);
        List<EMMessage> received = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(received);
        }
        return message;
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized EMConversation conversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
