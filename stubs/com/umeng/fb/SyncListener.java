/*
 * Stand-in for the Umeng feedback SDK sync callback (obfuscated in the caller as com.umeng.fb.c_2;
 * not served on Maven Central). Conversation.sync reports through it.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    /** Replies received from the developer side since the last sync. */
    void onReceiveDevReply(List<Reply> replies);

    /** The user's replies sent by this sync. */
    void onSendUserReply(List<Reply> replies);
}
