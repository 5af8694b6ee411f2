/*
 * Supplies a grid of color swatches from an int array. Each cell is a recycled or newly inflated
 * item whose inner view takes the color at its position as its background.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.ib.notification.R;

class ColorGridAdapter extends BaseAdapter {

	private int[] colors = null;
	private LayoutInflater inflater = null;

	public ColorGridAdapter(Context context, int[] colors_) {
		// The array is cloned, so later changes to the caller's array do not alter the grid. A
		// null argument throws here.
		this.colors = colors_.clone();
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return colors==null?0:colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors==null?null:colors[position];
	}

	@Override
	public long getItemId(int arg0) {
		// Every item reports id 0, so cells are told apart by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int color = colors[position];
		
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.grid_item_conversation_bg_chooser, null);
		}
		
		convertView.findViewById(R.id.v_grid_item_conversation_bg_chooser).setBackgroundColor(color);
		
		return convertView;
	}
}
