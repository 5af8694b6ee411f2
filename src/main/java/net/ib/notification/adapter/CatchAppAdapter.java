/*
 * Lists resolved activities, one row per ResolveInfo, showing the activity's icon and label loaded
 * through the package manager. The caller passes the list with a Context; rows are inflated from
 * list_item_catch_app only when no recycled row is offered. A null list counts as empty.
 */
package net.ib.notification.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ib.notification.R;

public class CatchAppAdapter extends BaseAdapter {
  private Context context = null;
  private PackageManager packageManager;
  private LayoutInflater inflater = null;

  private List<ResolveInfo> resolveInfos;

  public CatchAppAdapter( Context context, List<ResolveInfo> resolveInfos ) {

    this.context = context;
    this.resolveInfos = resolveInfos;

    // The package manager comes from the application context and is fetched once here, then reused
    // by every getView call.
    this.packageManager = this.context.getApplicationContext().getPackageManager();

    inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
  }

  @Override
  public int getCount() {
    return resolveInfos == null ? 0 : resolveInfos.size();
  }

  @Override
  public Object getItem( int position ) {
    return resolveInfos == null ? null : resolveInfos.get( position );
  }

  @Override
  public long getItemId( int position ) {
    return 0;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {

    View view = convertView;

    if ( view == null ) {
      view = inflater.inflate( R.layout.list_item_catch_app, null );
    }

    // No null check on the list is needed here: with a null list getCount is 0, so the list never
    // asks for a row.
    ResolveInfo ri = resolveInfos.get( position );

    ImageView appIcon = (ImageView) view.findViewById( R.id.iv_icon );
    TextView appText = (TextView) view.findViewById( R.id.tv_name );

    appIcon.setImageDrawable( ri.activityInfo.loadIcon( this.packageManager ) );
    appText.setText( ri.activityInfo.loadLabel( this.packageManager ) );

    return view;
  }
}
