/*
 * Adds nothing to GridLayoutManager; its constructor gives a vertical, non-reversed grid with
 * spanCount columns.
 */
package com.pelrorio.layout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid of the online sign page; the host sets the span sizes.
 */
public class PelroRioGridLayoutManager extends GridLayoutManager {

    public PelroRioGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
