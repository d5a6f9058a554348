/*
 * Connects an ArtSignPhotoPagerAdapter to its layout. The constructor finds sdv_photo in the given
 * view and assigns it to photoView, failing if the view is missing or is not a SimpleDraweeView.
 * unbind sets that field back to null.
 */
package com.pelrorio.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ArtSignPhotoPagerAdapter_ViewBinding implements Unbinder {
  private ArtSignPhotoPagerAdapter adapter;

  @UiThread
  public ArtSignPhotoPagerAdapter_ViewBinding(ArtSignPhotoPagerAdapter target, View source) {
    this.adapter = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.sdv_photo, "field 'photoView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtSignPhotoPagerAdapter target = this.adapter;
    // The adapter reference is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.adapter = null;

    target.photoView = null;
  }
}
