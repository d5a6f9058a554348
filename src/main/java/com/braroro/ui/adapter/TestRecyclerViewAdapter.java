package com.braroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braroro.fonttypefacedemo.R;

import java.util.List;

/**
 * Adapter showing a big card for the first item and small cards for all
 * other items. The view type is decided in getItemViewType and used in
 * onCreateViewHolder to pick the layout.
 */
public class TestRecyclerViewAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	static final int TYPE_HEADER = 0;
	static final int TYPE_CELL = 1;

	/**
	 * Only the size of contents is read; the items themselves are never used.
	 */
	List<Object> contents;

	public TestRecyclerViewAdapter(List<Object> contents) {
		this.contents = contents;
	}

	@Override
	public int getItemViewType(int position) {
		// We return TYPE_HEADER as the view type for the first item, and
		// TYPE_CELL for all other items. onCreateViewHolder later checks
		// this view type to figure out which view to create.
		switch (position) {
		case 0:
			return TYPE_HEADER;
		default:
			return TYPE_CELL;
		}
	}

	// The number of items equals the number of entries in contents.
	@Override
	public int getItemCount() {
		return contents.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		// The header uses list_item_card_big, every other item uses
		// list_item_card_small.
		switch (viewType) {
		// getItemViewType only returns these two values, so holder is always assigned.
		case TYPE_HEADER: {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_card_big, parent, false);
			holder = new RecyclerView.ViewHolder(view) {
			};
			break;
		}
		case TYPE_CELL: {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_card_small, parent, false);
			holder = new RecyclerView.ViewHolder(view) {
			};
			break;
		}
		}

		return holder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		// Neither type binds any data; each card shows its layout as inflated, whatever its
		// position.
		switch (getItemViewType(position)) {
		case TYPE_HEADER:
			return;
		case TYPE_CELL:
			return;
		}
	}
}
