// Stand-in for the Easemob (Hyphenate) SDK's EMOptions: SDK settings for EMClient.init; the in-memory
// stand-in reads none.
package com.hyphenate.chat;

public class EMOptions {
}
