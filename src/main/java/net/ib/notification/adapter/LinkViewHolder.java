/*
 * Pairs one link text view with the update-list adapter that created it.
 */
package net.ib.notification.adapter;

import android.widget.TextView;

class LinkViewHolder
{
    final UpdateListAdapter owner;
    
    TextView		linkText;

    LinkViewHolder(UpdateListAdapter adapter)
    {
        this.owner = adapter;
    }
}
