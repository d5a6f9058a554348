/*
 * Stand-in for the Umeng feedback SDK agent (obfuscated in the caller as com.umeng.fb.a_2; the
 * SDK is not served on Maven Central). Written from UMengFeedBackActivity's use only: it hands out
 * the app's one feedback conversation, kept in memory for the life of the process.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static Conversation defaultConversation;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        synchronized (FeedbackAgent.class) {
            if (defaultConversation == null) {
                defaultConversation = new Conversation();
            }
            return defaultConversation;
        }
    }
}
