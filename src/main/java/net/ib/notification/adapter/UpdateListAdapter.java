/*
 * Shows each update note string as one list row. getView reuses a recycled row or inflates
 * list_item_update, which stores an UpdateViewHolder in the row tag, so each later bind only sets
 * the tvContents text. The row count is the array length; no item object or stable id is offered.
 */
package net.ib.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ib.notification.R;

public class UpdateListAdapter extends BaseAdapter {

	private String[] items;

	private Context mContext;

	public UpdateListAdapter(Context context, String[] updates) {
		this.mContext = context;
		this.items = updates;
	}

	@Override
	public int getCount() {
		return this.items.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (convertView != null) {
			view = convertView;
		} else {
			view = inflateItemView(parent);
		}

		UpdateViewHolder viewHolder = (UpdateViewHolder) view.getTag();

		viewHolder.contentsView.setText(this.items[position]);

		return view;
	}

	/**
	 * Inflates without attaching to parent, because the list adds the returned row itself.
	 */
	private View inflateItemView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_update, parent, false);
		UpdateViewHolder holder = new UpdateViewHolder(UpdateListAdapter.this);
				
		holder.contentsView = (TextView) view.findViewById(R.id.tvContents);
		
		view.setTag(holder);
		return view;
	}
}
