// Stand-in for the Easemob (Hyphenate) SDK's EMConnectionListener: the chat connection came up or went down.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
