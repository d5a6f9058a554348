/*
 * Wires ModifyActivity's video, image and request views into its fields and attaches two
 * listeners. A TextWatcher on the request field passes each change to onRequest, and a debouncing
 * click listener on the modify view calls onModify. The views with listeners are kept in fields so
 * that unbind can detach exactly what was attached. unbind nulls the activity's fields, removes
 * the watcher and the click listener, then runs the base unbind; a second call throws
 * IllegalStateException.
 */
package com.pelrorio.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ModifyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ModifyActivity target;

    /**
     * The request field and its watcher are kept together because removeTextChangedListener needs
     * the same watcher instance that was added.
     */
    private View view1;
    private TextWatcher view1TextWatcher;
    /**
     * The modify view has no field in the activity, so this reference is the only handle for
     * clearing its listener.
     */
    private View view2;

    @UiThread
    public ModifyActivity_ViewBinding(ModifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.vv_video, "field 'mVideoView'", VideoView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'mImageView'", SimpleDraweeView.class);

        View el = Utils.findRequiredView(source, R.id.et_request, "field 'mRequestView' and method 'onRequest'");
        target.mRequestView = Utils.castView(el, R.id.et_request, "field 'mRequestView'", EditText.class);
        this.view1 = el;
        this.view1TextWatcher = new TextWatcher() {
            // Only onTextChanged forwards; it passes the field's full current text, which
            // onRequest trims.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onRequest(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) el).addTextChangedListener(this.view1TextWatcher);

        // Found only for the click binding, so the description names the method alone.
        this.view2 = Utils.findRequiredView(source, R.id.tv_modify, "method 'onModify'");
        this.view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onModify();
            }
        });
    }

    @Override
    public void unbind() {
        ModifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.mImageView = null;
        target.mRequestView = null;

        ((TextView) this.view1).removeTextChangedListener(this.view1TextWatcher);
        this.view1TextWatcher = null;
        this.view1 = null;

        this.view2.setOnClickListener(null);
        this.view2 = null;

        super.unbind();
    }
}
