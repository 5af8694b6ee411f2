/*
 * Lists font size choices as radio rows, draws each name at the sample size for its position, and
 * checks the row whose position equals the stored text size preference. The names are copied at
 * construction, so later edits to the caller's array don't change the list. Positions 0 to 3 map
 * to the small, normal, large and huge sample dimensions; any later position uses normal.
 */
package net.ib.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;

public class FontChooserAdapter extends BaseAdapter {
  private Context context = null;
  private LayoutInflater inflater = null;

  private String[] fonts = null;

  public FontChooserAdapter( Context context, String[] fontList ) {

    this.context = context;

    fonts = fontList.clone();

    inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
  }

  @Override
  public int getCount() {
    return fonts == null ? 0 : fonts.length;
  }

  @Override
  public Object getItem( int position ) {

    return fonts == null ? null : fonts[position];
  }

  @Override
  public long getItemId( int position ) {

    return 0;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {

    View view = convertView;

    if ( view == null ) {
      // A recycled row is reused as it is; its text, size and check state are all set again below,
      // so nothing carries over from another position.
      view = inflater.inflate( R.layout.list_item_font_chooser, null );
    }

    TextView fontText = (TextView) view.findViewById( R.id.tv_font_chooser_item );
    RadioButton fontRadio = (RadioButton) view.findViewById( R.id.rb_font_chooser_item );

    fontText.setText( fonts[position] );

    float scale;

    switch ( position ) {
      case 0:
        scale = context.getResources().getDimensionPixelSize( R.dimen.font_scale_sample_small );
        break;

      case 1:
        scale = context.getResources().getDimensionPixelSize( R.dimen.font_scale_sample_normal );
        break;

      case 2:
        scale = context.getResources().getDimensionPixelSize( R.dimen.font_scale_sample_large );
        break;

      case 3:
        scale = context.getResources().getDimensionPixelSize( R.dimen.font_scale_sample_huge );
        break;

      default:
        scale = context.getResources().getDimensionPixelSize( R.dimen.font_scale_sample_normal );
    }

    fontText.setTextSize( scale );

    // The stored size is compared as a position index, so the order of fontList must match the
    // values that preference holds.
    fontRadio.setChecked( AppPreferences.getTextViewSize() == position );

    return view;
  }

}
