/*
 * Stand-in for the Umeng feedback SDK conversation (obfuscated in the caller as
 * com.umeng.fb.d.a_2; not served on Maven Central). Keeps the replies in memory. There is no
 * feedback server here, so sync() marks the user's unsent replies as sent and reports them, and
 * reports no developer replies; both reports come on the main thread.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Reply> replies = new ArrayList<>();

    /** The live list: later replies are added to this same list. */
    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY));
    }

    public void sync(final SyncListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Reply> sent = new ArrayList<>();
                for (Reply reply : replies) {
                    if (Reply.TYPE_USER_REPLY.equals(reply.type) && !reply.sent) {
                        reply.sent = true;
                        sent.add(reply);
                    }
                }
                if (listener != null) {
                    listener.onReceiveDevReply(new ArrayList<Reply>());
                    listener.onSendUserReply(sent);
                }
            }
        });
    }
}
