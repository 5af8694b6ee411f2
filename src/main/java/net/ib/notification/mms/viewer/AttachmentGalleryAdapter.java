/*
 * Supplies one cell per attachment to a gallery, showing the attachment's URI in the cell's image
 * view with id iv_album_cell_gallery_zoom.
 */
package net.ib.notification.mms.viewer;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.ib.mms.ui.UriAttachment;
import net.ib.notification.R;

public class AttachmentGalleryAdapter extends ArrayAdapter<UriAttachment>{

	private ArrayList<UriAttachment> attachments;

	private int resourceId;

	private int transType = 0; // 0 : uri, 1 : path

	public AttachmentGalleryAdapter(Context context, int textViewResourceId, ArrayList<UriAttachment> attachmentsIn, int transTypeIn) {
		super(context, textViewResourceId, attachmentsIn);

		attachments = attachmentsIn;
		resourceId = textViewResourceId;
		transType = transTypeIn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ImageView imageView;

		// A recycled convertView is reused as is; only when none is offered is a new cell inflated
		// from resourceId, with no parent.
		if (v == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = layoutInflater.inflate(resourceId, null);
		}

		imageView = (ImageView) v.findViewById(R.id.iv_album_cell_gallery_zoom);

		// position indexes the same list passed to the superclass, so it runs from 0 to getCount()
		// - 1.
		Uri uri = attachments.get(position).getUri();

		if (transType == 0) {
			imageView.setImageURI(uri);
		}
		else {
			imageView.setImageURI(uri);
		}

		return v;
	}

}
