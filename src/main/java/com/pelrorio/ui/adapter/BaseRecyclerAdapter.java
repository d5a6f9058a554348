/*
 * Generic RecyclerView adapter that leaves layout and binding to an ItemRenderer.
 * onCreateViewHolder inflates the layout the renderer names for the view type into an
 * ItemViewHolder. onBindViewHolder hands the item, holder, position and type to bindItem. The data
 * list is shared with the caller and may be null, in which case the list is empty.
 */
package com.pelrorio.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One adapter for simple lists: the renderer names the row layout and fills each row through an
 * ItemViewHolder.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder never indexes it.
     */
    private List<T> data;
    private final ItemRenderer<T> renderer;

    public BaseRecyclerAdapter(List<T> data, ItemRenderer<T> renderer) {
        this.data = data;
        this.renderer = renderer;
    }

    /**
     * The list is kept, not copied, and every row is rebound; passing the list already held just
     * refreshes.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(renderer.getItemLayoutId(viewType), parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // This class keeps RecyclerView's default getItemViewType, so renderers see type 0 unless
        // a subclass overrides it.
        renderer.bindItem(data.get(position), holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Renderers override one of the two layout methods; getItemLayoutId is the one the adapter
     * calls, and by default it answers getItemLayout.
     */
    public abstract static class ItemRenderer<T> {
        public abstract void bindItem(T item, ItemViewHolder holder, int position, int viewType);

        public int getItemLayoutId(int type) {
            // With neither method overridden the id is 0, so every renderer must override one of
            // them to have a layout to inflate.
            return getItemLayout(type);
        }

        public int getItemLayout(int viewType) {
            return 0;
        }
    }
}
