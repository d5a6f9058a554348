/*
 * Shows a three-choice rating dialog (ignore, bad, praise). Once bad or praise is picked, it
 * switches to a text box whose hint and submit label match that choice. Each choice click sets
 * starLevel, logs a Umeng click event and swaps view visibility, while typing keeps comment up to
 * date. onSubmit does nothing here, so subclasses override it to send starLevel and comment. The
 * view fields are filled by ButterKnife.bind in onCreate, so the handlers can only work after the
 * dialog has been created.
 */
package com.pelrorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.UmengUtils;

public abstract class BaseCommentDialog extends Dialog {

    private static final String TAG = "BaseCommentDialog";

    /**
     * Values stored in starLevel. STATE_IGNORE (0) is the value before any choice; 1 and 5 are the
     * values a subclass may submit.
     */
    static final int STATE_IGNORE = 0;
    static final int STATE_BAD = 1;
    static final int STATE_PRAISE = 5;

    Context context;
    @BindView(R.id.vg_ignore) View ignoreView;
    @BindView(R.id.vg_bad) View badView;
    @BindView(R.id.vg_praise) View praiseView;
    @BindView(R.id.vg_edit) View editView;
    @BindView(R.id.et_content) EditText contentView;
    @BindView(R.id.tv_submit) TextView submitView;

    /**
     * Stays 0 until onFeedback or onPraise runs. It is package-private so subclasses can read it
     * when submitting.
     */
    int starLevel;
    /**
     * Null until the user types, then the trimmed text. For example, "  great app " becomes "great
     * app", and whitespace-only input becomes "".
     */
    String comment;

    BaseCommentDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.starLevel = STATE_IGNORE;
    }

    @OnClick(R.id.vg_ignore)
    void onCancel() {
        // The Umeng log uses the stored context rather than any view, so logging after dismissal
        // still has what it needs.
        dismiss();
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Ignore);
    }

    @OnClick(R.id.vg_bad)
    void onFeedback() {
        starLevel = STATE_BAD;

        // Hides all three choice rows so only the edit area remains. onPraise reaches the same
        // layout but with praise text.
        ignoreView.setVisibility(View.GONE);
        badView.setVisibility(View.GONE);
        praiseView.setVisibility(View.GONE);

        contentView.setHint(R.string.bad_comment_hint);
        submitView.setText(R.string.go_feedback);
        editView.setVisibility(View.VISIBLE);

        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.FeedBack);
    }

    @OnClick(R.id.vg_praise)
    void onPraise() {
        starLevel = STATE_PRAISE;

        ignoreView.setVisibility(View.GONE);
        badView.setVisibility(View.GONE);
        praiseView.setVisibility(View.GONE);

        contentView.setHint(R.string.praise_comment_hint);
        submitView.setText(R.string.good_comment);
        editView.setVisibility(View.VISIBLE);

        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Praise);
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onComment(CharSequence text) {
        comment = text.toString().trim();
    }

    @OnClick(R.id.tv_submit)
    void onSubmit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        // Every creation starts on the choice screen, with the edit area hidden until a choice is
        // made.
        ignoreView.setVisibility(View.VISIBLE);
        badView.setVisibility(View.VISIBLE);
        praiseView.setVisibility(View.VISIBLE);
        editView.setVisibility(View.GONE);
    }

    @Override public void show() {
        super.show();

        // Stretch the dialog to the screen width minus a margin
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Point screenSize = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(screenSize);
            // The width in pixels is the display width minus 100, never below 0. For example, a
            // 1080-pixel-wide display gives 980.
            layoutParams.width = Math.max(screenSize.x - 100, 0);
            getWindow().setAttributes(layoutParams);
        }
    }
}
