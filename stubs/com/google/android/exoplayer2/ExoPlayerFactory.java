/*
 * Stand-in for com.google.android.exoplayer2.ExoPlayerFactory, which ExoPlayer 2.19.1 (the version
 * this app builds with) no longer has. The factory method VideoActivityV2 calls hands on to
 * 2.19.1's builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
