/*
 * Caches a row's child views for BaseRecyclerAdapter renderers. findView looks an id up in the row
 * once and keeps the result in a SparseArray. The set helpers cast that view to the widget type
 * they need before setting text, a colour, an image resource or an image url.
 */
package com.pelrorio.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder of BaseRecyclerAdapter. Child views are looked up by id on first use and kept, so
 * renderers can ask for the same view on every bind.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and kept as long as the holder, so a recycled row reuses its earlier
     * lookups.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Returns null when the row has no view with this id.
     */
    public View findView(int id) {
        View view = views.get(id);
        // A stored null also reads as missing, so an id the row lacks is searched again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Same as findView.
     */
    public View getView(int id) {
        return findView(id);
    }

    /**
     * The id must name a TextView in the row; any other view fails the cast, and a missing one
     * gives a NullPointerException.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) findView(id)).setImageResource(resId);
    }

    /**
     * The view must be a SimpleDraweeView. aspectRatio is width / height; a null url clears the
     * image.
     */
    public void setImage(int id, String url, float aspectRatio) {
        SimpleDraweeView imageView = (SimpleDraweeView) findView(id);
        imageView.setAspectRatio(aspectRatio);
        imageView.setImageURI(url);
    }

    /**
     * Same as setImage.
     */
    public void loadImage(int id, String url, float aspectRatio) {
        setImage(id, url, aspectRatio);
    }
}
