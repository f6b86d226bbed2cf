/*
 * Shows a wearable list of strings in a config activity. A subclass supplies the values through
 * getListValues and fills each row through prepareRow, while the adapter creates one IconTextView
 * per holder and sets its spacing. The adapter is attached in onCreate, after the base activity
 * has been created.
 */
package com.solvelin.wear.faces.generic.config.components;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

import com.solvelin.wear.faces.generic.wearapp.R;
import com.solvelin.wear.faces.wearapp.BaseWearableConfigActivity;
import com.pcvirt.debug.D;

public abstract class AbstractListActivity extends BaseWearableConfigActivity {

	private static class ItemViewHolder extends WearableListView.ViewHolder {

		private final IconTextView view;

		public ItemViewHolder(IconTextView row) {
			super(row);
			view = row;
		}

	}

	private class ListAdapter extends WearableListView.Adapter {

		private final String[] mItems;

		public ListAdapter(String[] items) {
			mItems = items;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ItemViewHolder(new IconTextView(parent.getContext()));
		}

		@Override
		public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
			ItemViewHolder vh = (ItemViewHolder) holder;

			prepareRow(vh.view, mItems[position]);

			RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT,
					RecyclerView.LayoutParams.WRAP_CONTENT);

			// add a margin around view
			int itemMargin = (int) getResources().getDimension(R.dimen.digital_config_color_picker_item_margin);
			// With items a, b and c, a gets a top margin, c gets a bottom margin and b gets none.
			// A one-item list matches only the first branch, so its single row gets a top margin
			// and no bottom margin.
			if (position == 0) {
				// push first item down
				layoutParams.setMargins(0, itemMargin, 0, 0);
			} else if (position == mItems.length - 1) {
				// add margin below last item
				layoutParams.setMargins(0, 0, 0, itemMargin);
			} else {
				layoutParams.setMargins(0, 0, 0, 0);
			}
			vh.itemView.setLayoutParams(layoutParams);
		}

		@Override
		public int getItemCount() {
			return mItems.length;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		D.Activate(this);

		// The list is looked up only after this call, so the layout containing R.id.list must
		// already be set by the base activity.
		super.onCreate(savedInstanceState);

		((WearableListView) findViewById(R.id.list)).setAdapter(new ListAdapter(getListValues()));
	}

	protected abstract String[] getListValues();

	protected abstract void prepareRow(IconTextView row, String value);

}
