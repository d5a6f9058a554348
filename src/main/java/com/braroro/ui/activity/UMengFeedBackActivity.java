/*
 * Shows a feedback chat screen backed by the Umeng feedback SDK. onCreate binds the views, then
 * loads the default conversation and hands its reply list to a ListView adapter. Sending trims the
 * typed text, adds it to the conversation as a user reply and syncs. Every onResume also syncs,
 * and both sync callbacks refresh the adapter. The adapter shows a fixed greeting row first,
 * followed by the conversation's replies shifted down one row and split into developer and user
 * bubbles by reply type.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braroro.fonttypefacedemo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 用户反馈界面
 */
public class UMengFeedBackActivity extends Activity {

    private final String logTag = "FeedbackActivity";
    private ImageView backButton;//返回按钮
    private TextView titleText;//界面标题
    private ImageView sendButton;//发送按钮
    private ListView replyList;//反馈信息列表
    private EditText contentEdit;//内容填写窗口
    private Activity activity;//引用当前activity
    private ReplyAdapter replyAdapter;//回复内容列表适配器
    private List<Reply> replies;//回复内容
    private FeedbackAgent feedbackAgent;//反馈Agent，用来获取对话
    private Conversation feedbackConversation;//对话，保存和发送反馈内容

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Both buttons share this listener, so the branch is picked by comparing the clicked view
        // with the stored button fields.
        public void onClick(View v) {
            if (v == backButton) {
                activity.finish();
            } else if (v == sendButton) {
                // Hiding the keyboard can throw, for example when getCurrentFocus() returns null;
                // the exception is swallowed so the reply is still sent.
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                sendReply();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_feedback);
        // Stored so the click listener and the adapter can reach this Activity.
        this.activity = this;
        // initViews must run first, because initFeedback sets the adapter on replyList, which
        // stays null until initViews looks it up.
        initViews();
        initFeedback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng页面统计
        MobclickAgent.onResume(this);
        // Syncing on each resume lets developer replies that arrived while the screen was hidden
        // reach the list.
        listenForUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng页面统计
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_tv);
        backButton = (ImageView) findViewById(R.id.title_back);
        contentEdit = (EditText) findViewById(R.id.feedback_content_et);
        replyList = (ListView) findViewById(R.id.feedback_listview);
        sendButton = (ImageView) findViewById(R.id.send_button);
        sendButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        titleText.setText(R.string.feedback_title);
        backButton.setImageResource(R.drawable.icon_back);
    }

    /**
     * Any failure while loading the conversation prints the trace and closes the screen, since
     * sending and the adapter both depend on feedbackConversation and replies.
     */
    private void initFeedback() {
        try {
            feedbackAgent = new FeedbackAgent(this);
            feedbackConversation = feedbackAgent.getDefaultConversation();
            replies = feedbackConversation.getReplyList();
            replyAdapter = new ReplyAdapter();
            replyList.setAdapter(replyAdapter);
            // Rows are the greeting plus one per reply, so replies.size() + 1 points the selection
            // at the bottom of the list.
            replyList.setSelection(replies.size() + 1);
        } catch (Exception exp) {
            exp.printStackTrace();
            activity.finish();
        }
    }

    /**
     * Whitespace-only input trims to empty and only shows a toast. Otherwise the field is cleared,
     * the text is added as a user reply, and a sync sends it; the list then refreshes in the
     * callback.
     */
    private void sendReply() {
        final String replyContent = contentEdit.getEditableText().toString().trim();
        if (TextUtils.isEmpty(replyContent)) {
            Toast.makeText(activity, R.string.feedback_remind_empty_text, Toast.LENGTH_SHORT).show();
        } else {
            contentEdit.getEditableText().clear();
            feedbackConversation.addUserReply(replyContent);
            listenForUpdates();
        }
    }

    /**
     * Both callbacks refresh only when the SDK passes a non-null list, and the adapter then
     * re-reads the replies field rather than the list passed in.
     */
    private void listenForUpdates() {
        SyncListener listener = new SyncListener() {
            @Override
            public void onReceiveDevReply(final List<Reply> list) {
                if (list != null)
                    replyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSendUserReply(final List<Reply> list) {
                if (list != null)
                    replyAdapter.notifyDataSetChanged();
            }
        };
        feedbackConversation.sync(listener);
    }


    /**
     * 反馈消息ListView的适配器
     */
    private class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no reply list there is still one row, so the greeting shows. Otherwise the
            // count is one more than the replies, e.g. 2 replies give 3 rows.
            if (replies == null) {
                return 1;
            } else {
                return replies.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return feedbackConversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = View.inflate(activity, R.layout.umeng_fb_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.userReplyText = (TextView) view.findViewById(R.id.user_umeng_fb_reply_content);
                viewHolder.devReplyText = (TextView) view.findViewById(R.id.umeng_fb_reply_content);
                viewHolder.myLayout = (RelativeLayout) view.findViewById(R.id.my_layout);
                viewHolder.userLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
                viewHolder.userIcon = (ImageView) view.findViewById(R.id.user_icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // A recycled row keeps its old visibility, so both bubbles are hidden first and
            // exactly one is made visible below.
            viewHolder.myLayout.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.GONE);

            // Row 0 is the greeting string shown as a developer bubble. Row n shows reply n-1,
            // e.g. row 3 shows replies.get(2).
            if (position == 0) {
                viewHolder.devReplyText.setSelected(true);
                viewHolder.devReplyText.setText(R.string.feedback_text1);
                viewHolder.myLayout.setVisibility(View.VISIBLE);
            } else {
                Reply reply = replies.get(position - 1);
                // Only the type "dev_reply" uses the developer bubble; any other type, including
                // null, is shown as a user reply.
                if ("dev_reply".equals(reply.type)) {
                    viewHolder.devReplyText.setText(reply.content);
                    viewHolder.devReplyText.setSelected(true);
                    viewHolder.myLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.userReplyText.setText(reply.content);
                    // Clears the selected state a recycled developer row may have left set.
                    viewHolder.devReplyText.setSelected(false);
                    viewHolder.userLayout.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        /**
         * 控件缓存优化
         */
        private class ViewHolder {
            TextView devReplyText;//开发者填写的反馈
            TextView userReplyText;//用户反馈
            RelativeLayout userLayout;//用户反馈布局
            RelativeLayout myLayout;//开发者填写的反馈布局
            ImageView userIcon;//用户图标
        }
    }
}
