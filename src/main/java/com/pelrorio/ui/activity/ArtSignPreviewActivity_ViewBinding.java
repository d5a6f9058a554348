/*
 * Connects ArtSignPreviewActivity's bound view fields and click handlers to the views in its
 * layout, and undoes the connection in unbind. The constructor finds each required view, casts it
 * into the activity's matching field where there is one, keeps a reference to the view and gives
 * it a debouncing click listener that calls onBack, onShare, onTakePhoto or onPickPhoto. unbind
 * clears those fields and listeners and then hands over to the base binding.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class ArtSignPreviewActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private ArtSignPreviewActivity target4;
    private View titleClickView;
    private View shareButton;
    private View takePhotoButton;
    private View pickPhotoButton;
    private View secondShareButton;
    private View backButton;

    @UiThread
    public ArtSignPreviewActivity_ViewBinding(ArtSignPreviewActivity activity) {
        // Uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // A second call throws, because target4 is set to null the first time.
        ArtSignPreviewActivity act = target4;
        if (act == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target4 = null;

        act.mTitleView = null;
        act.mShareView = null;
        act.mTakePhotoView = null;
        act.mPickPhotoView = null;
        act.mContentShareView = null;

        // The kept view references exist so their listeners can be removed here.
        titleClickView.setOnClickListener(null);
        titleClickView = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
        takePhotoButton.setOnClickListener(null);
        takePhotoButton = null;
        pickPhotoButton.setOnClickListener(null);
        pickPhotoButton = null;
        secondShareButton.setOnClickListener(null);
        secondShareButton = null;
        backButton.setOnClickListener(null);
        backButton = null;

        super.unbind();
    }

    @UiThread
    public ArtSignPreviewActivity_ViewBinding(final ArtSignPreviewActivity target, View source) {
        super(target, source);
        this.target4 = target;
        View view;

        view = Utils.findRequiredView(source, R.id.tv_left_title, "field 'mTitleView' and method 'onBack'");
        target.mTitleView = Utils.castView(view, R.id.tv_left_title, "field 'mTitleView'", TextView.class);
        titleClickView = view;
        // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
        // double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_right, "field 'mShareView' and method 'onShare'");
        target.mShareView = Utils.castView(view, R.id.iv_right, "field 'mShareView'", ImageView.class);
        shareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShare();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_banner_action_take_photo, "field 'mTakePhotoView' and method 'onTakePhoto'");
        target.mTakePhotoView = Utils.castView(view, R.id.button_banner_action_take_photo, "field 'mTakePhotoView'", ImageView.class);
        takePhotoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTakePhoto();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_banner_action_pick_photo, "field 'mPickPhotoView' and method 'onPickPhoto'");
        target.mPickPhotoView = Utils.castView(view, R.id.button_banner_action_pick_photo, "field 'mPickPhotoView'", ImageView.class);
        pickPhotoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPickPhoto();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mContentShareView' and method 'onShare'");
        target.mContentShareView = Utils.castView(view, R.id.iv_share, "field 'mContentShareView'", ImageView.class);
        secondShareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShare();
            }
        });

        // iv_left has no field in the activity, so only the view and its listener are kept.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBack();
            }
        });
    }
}
