/*
 * Holds the row views of one search hit, so that bindView fills them without looking each view up
 * again.
 */
package net.ib.notification.refactor.search;

import android.widget.ImageView;
import android.widget.TextView;

class ResultViewHolder {

    final SearchResultAdapter adapter;

    TextView numberView;
    TextView messageView;
    TextView dateView;
    ImageView transferIcon;

    ResultViewHolder(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}
