/*
 * Stand-in for the Umeng feedback SDK reply (obfuscated in the caller as com.umeng.fb.d.b, fields
 * k = content and n = type; not served on Maven Central). One message of a Conversation.
 */
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";

    public final String content;
    public final String type;

    /** Set once a sync has sent this user reply. */
    boolean sent;

    Reply(String content, String type) {
        this.content = content;
        this.type = type;
    }
}
