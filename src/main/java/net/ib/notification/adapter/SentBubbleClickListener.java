/*
 * In select mode, forwards a click on a sent bubble to the list as an item click for the captured
 * row view and position, with id -1; requires setListView.
 */
package net.ib.notification.adapter;

import android.view.View;

class SentBubbleClickListener implements View.OnClickListener
{
	final MessageReceiver adapter;
    final View	itemView;
    final int	position;

    SentBubbleClickListener(MessageReceiver adapter, View view, int position)
    {
    	this.adapter = adapter;
        this.itemView = view;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        this.adapter.listView.performItemClick(this.itemView, this.position, -1);
    }
}
