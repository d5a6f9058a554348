/*
 * Connects VideoActivityV2 to its layout by hand. The constructor finds the player view, the name
 * label and the speed label and stores them in the activity's fields. It attaches debouncing click
 * listeners that call onBack, onSpeed and onPlayOutside. Views with listeners are kept in private
 * fields so that unbind can detach the listeners. unbind also nulls the activity's fields, and a
 * second call is refused.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoActivityV2_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind treats null as already unbound.
     */
    private VideoActivityV2 activity;
    private View videoNameView;
    private View speedView;
    private View playUriView;

    @UiThread
    public VideoActivityV2_ViewBinding(VideoActivityV2 activity) {
        // Binds against the whole window, so ids anywhere in the activity's layout are found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivityV2_ViewBinding(final VideoActivityV2 target, View source) {
        super(target, source);

        this.activity = target;

        View view;
        // The player view gets no listener, so it is only assigned and not kept for unbind.
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'mPlayerView'", PlayerView.class);

        view = Utils.findRequiredView(source, R.id.tv_video_name, "field 'mVideoNameTv' and method 'onBack'");
        target.mVideoNameTv = Utils.castView(view, R.id.tv_video_name, "field 'mVideoNameTv'", TextView.class);
        videoNameView = view;
        // Clicking the name label closes the activity through onBack. The debouncing listener
        // ignores a repeat click that arrives before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'mSpeedView' and method 'onSpeed'");
        target.mSpeedView = Utils.castView(view, R.id.tv_speed, "field 'mSpeedView'", TextView.class);
        speedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed();
            }
        });

        // This control has no activity field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.tv_play_uri, "method 'onPlayOutside'");
        playUriView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayOutside();
            }
        });
    }

    @Override
    public void unbind() {
        VideoActivityV2 target = this.activity;
        // Calling unbind twice throws instead of clearing fields a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;
        target.mPlayerView = null;
        target.mVideoNameTv = null;
        target.mSpeedView = null;

        // Clearing the listeners removes the anonymous listeners' references to the activity.
        this.videoNameView.setOnClickListener(null);
        this.videoNameView = null;

        this.speedView.setOnClickListener(null);
        this.speedView = null;

        this.playUriView.setOnClickListener(null);
        this.playUriView = null;

        // The base binding is cleared last, after this class's own views.
        super.unbind();
    }
}
