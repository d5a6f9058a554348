/*
 * Pages a fixed set of drawable backgrounds in a ViewPager. The constructor copies the resource
 * ids out of a TypedArray and getCount pages over them. Each instantiateItem inflates a page, adds
 * it to the container and shows the drawable for its position, and destroyItem removes it again.
 * The page view itself serves as the key object, which isViewFromObject compares by identity.
 */
package com.pelrorio.ui.adapter;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Background pictures of the art sign preview, one page per drawable of the typed array.
 */
public class ArtSignPhotoPagerAdapter extends PagerAdapter {
    @BindView(R.id.sdv_photo)
    SimpleDraweeView photoView;

    private final int[] photoIds;

    /**
     * The drawable ids are copied out and the typed array is recycled here, so the caller must not
     * use it afterwards.
     */
    public ArtSignPhotoPagerAdapter(TypedArray photos) {
        photoIds = new int[photos.length()];
        for (int i = 0; i < photoIds.length; i++) {
            // A slot with no resource yields 0.
            photoIds[i] = photos.getResourceId(i, 0);
        }
        photos.recycle();
    }

    @Override
    public int getCount() {
        return photoIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_art_sign_photo,
                container, false);
        // The view is inflated without attaching, so the adapter adds it here and destroyItem
        // removes it.
        container.addView(view);
        // Each call rebinds photoView to the new page, so the field only ever holds the most
        // recently created page.
        ButterKnife.bind(this, view);

        photoView.setActualImageResource(photoIds[position]);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }
}
