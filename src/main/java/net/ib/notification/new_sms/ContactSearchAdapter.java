/*
 * Supplies contact suggestions for a text field. runQueryOnBackgroundThread turns the typed text
 * into a phone-data query, or into a cursor of recent contacts when there is no text, and bindView
 * fills each row with a photo, number, name and type icon. Query results pass through
 * removeDuplicateRows, which copies them into a MatrixCursor built on
 * SendSMSActivity.contactColumns, so the cursors built here share one column layout.
 * convertToString relies on that layout.
 */
package net.ib.notification.new_sms;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.utils.CursorUtils;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.RecentContactsLoader;
import net.ib.notification.utils.ThemeUtils;
import app.log.Logger;

public class ContactSearchAdapter extends CursorAdapter implements Filterable {

  private Context mContext;
  
  public ContactSearchAdapter(Context context, Cursor c) {
    // The true flag tells CursorAdapter to requery automatically when the cursor reports a content
    // change.
    super(context, c, true);
    mContext = context;
  }

  @Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    return (RelativeLayout) inflater.inflate(R.layout.list_item_contact_search, parent, false);
  }

  @SuppressWarnings("deprecation")
  @Override public void bindView(View view, Context context, Cursor cursor) {
    TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
    TextView numberTextView = (TextView) view.findViewById(R.id.tv_number);
    ImageView typeImageView = (ImageView) view.findViewById(R.id.iv_type);
    ImageView contactImageView = (ImageView) view.findViewById(R.id.iv_profile);

    // Rows from the recent-contacts path carry -1 here, so they skip the photo lookup and hide the
    // image.
    int contactId = CursorUtils.getIntColumn(cursor, "contact_id");

    if (contactId > 0) {
      // The photo is looked up by the contact id, not by the phone-data row id.
      Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

      try {
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), photoUri);

        if (input != null) {
          Bitmap bitmap = BitmapFactory.decodeStream(input);
          if (bitmap != null) {
            contactImageView.setImageBitmap(bitmap);
            contactImageView.setVisibility(ImageView.VISIBLE);
          }
          input.close();

        } else {
          // input is null ...
          contactImageView.setVisibility(ImageView.GONE);
          contactImageView.setImageResource(ThemeUtils.getThemedDrawable(5));
        }

      } catch (Exception e) {
        // A failure while opening or decoding the photo is reported, and the rest of the row still
        // binds.
        Logger.reportThrowable(e);
      }
    } else {
      contactImageView.setVisibility(ImageView.GONE);
    }

    try {
      String number, displayName;
      number = CursorUtils.getStringColumn(cursor, "data1");
      if (!TextUtils.isEmpty(number)) {
        // Dashes are removed before formatting, so a number stored with or without dashes is shown
        // in the same format.
        number = PhoneNumberFormatter.formatNumber(number.replace("-", ""));
        numberTextView.setText(number);
      } else {
        numberTextView.setText("");
        Logger.errorCaller("Phone number is EMTPY!!! " + CursorUtils.getStringColumn(cursor, "contact_id"));
      }

      displayName = CursorUtils.getStringColumn(cursor, "display_name");
      // When the display name is empty, the number takes its place, so the row still has a visible
      // label.
      nameTextView.setText(!TextUtils.isEmpty(displayName) ? displayName : number);

    } catch (Exception e) {
      Logger.logThrowable(e);
    }
    
    // data2 holds the phone type of a phone-data row; recent-contact rows always supply
    // TYPE_MOBILE here.
    typeImageView.setImageResource(getTypeIcon(CursorUtils.getIntColumn(cursor, "data2")));
    typeImageView.setVisibility(ImageView.VISIBLE);
  }
  
  /**
   * Protected hook that lets a subclass map a phone type to a different icon.
   */
  protected int getTypeIcon(int type) {
    return ThemeUtils.getTypeIconDrawable(type);
  }

  @Override public String convertToString(Cursor cursor) {
    // Column 1 holds display_name in the rows this adapter builds, so the display name becomes the
    // text of a chosen suggestion.
    return cursor.getString(1);
  }

  /**
   * Runs off the UI thread. When a FilterQueryProvider is set, it replaces the built-in query
   * entirely.
   */
  @Override public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
    Cursor resultCursor;

    if (getFilterQueryProvider() != null) {
      resultCursor = getFilterQueryProvider().runQuery(constraint);
    } else if (constraint != null) {
      // Builds a positional match: character i of the input must match character i+1 of
      // display_name, either exactly or within the range clause for that character. For input "ab"
      // this gives substr(display_name,1,1) ='a' AND substr(display_name,2,1) ='b'.
      StringBuilder sql = new StringBuilder();

      int len = constraint.length();
      for (int i = 0; i < len; i++) {
        sql.append("substr(").append("display_name").append(",").append(i + 1).append(",").append(1)
            .append(")");
        // For characters that HangulMatcher.isInitialJamo accepts, getInitialRangeClause supplies
        // a between clause instead of an equality.
        if (HangulMatcher.isInitialJamo(constraint.charAt(i))) {
          sql.append(getInitialRangeClause(constraint.charAt(i)));

        } else {
          // sqlEscapeString quotes the character, so a typed apostrophe stays a literal inside the
          // SQL.
          sql.append(" =").append(DatabaseUtils.sqlEscapeString(String.valueOf(constraint.charAt(i))));
        }
        if (len != i + 1) {
          sql.append(" AND ");
        }
      }
      
      // AND binds tighter than OR, so the whole positional chain forms one alternative. The other
      // two alternatives are an upper-cased prefix match on the name and a substring match on the
      // number with dashes removed.
      sql.append(" OR ").append("UPPER(").append("display_name").append(") GLOB ?")
      .append(" OR REPLACE(").append("data1").append(",'-','') GLOB ?");
      
      // For input "Ki-m" the arguments become "KI-M*" and "*KIM*"; only the number pattern drops
      // the dashes.
      String[] args = new String[]{constraint.toString().toUpperCase()+"*",
              "*"+constraint.toString().toUpperCase().replace("-", "")+"*"};
      
      // The sort string sorts by name in locale order and also appends LIMIT 20. The cap applies
      // before duplicates are removed, so fewer than 20 suggestions can remain.
      Cursor c = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, SendSMSActivity.contactColumns, (sql == null ? null : sql.toString()), args, "display_name COLLATE LOCALIZED ASC LIMIT 20");

      resultCursor = removeDuplicateRows(c);
      
    } else {
      // With no input, recent contacts are listed instead, in the order the loader returns them.
      List<PhoneBookData> recentList = RecentContactsLoader.getRecentContacts(mContext);
      MatrixCursor recentCursor = new MatrixCursor(SendSMSActivity.contactColumns);
      for (int i = 0; i < recentList.size(); i++) {
        PhoneBookData contact = recentList.get(i);
        // Row ids count from 1. photo_id and contact_id are -1, which makes bindView hide the
        // photo.
        recentCursor.addRow(new Object[]{i + 1, contact.getName(), contact.getPhoneNumber(), -1, -1, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
      }
      resultCursor = recentCursor;
    }

    return resultCursor;
  }

  /**
   * Copies the query cursor into a new MatrixCursor and keeps only the first row for each trimmed
   * name plus dash-free number, then closes the source. Returns an empty cursor when c is null or
   * has no rows.
   */
  private Cursor removeDuplicateRows(Cursor c) {
    
    MatrixCursor removedDupCursor = new MatrixCursor(SendSMSActivity.contactColumns);
    
    if (c != null) {
      
      if (c.moveToFirst() && c.getCount() > 0) {
        
        HashMap<String, Boolean> table = new HashMap<String, Boolean>();
        
        do {
          String name = c.getString(c.getColumnIndex("display_name"));
          name = name.trim();
          String number = c.getString(c.getColumnIndex("data1"));
          number = number.trim().replace("-", "");
          
          // Example: name " Kim " with number "010-1234" gives the key "Kim0101234", so the same
          // name and number written with or without dashes count as one entry. The row that is
          // kept still holds the original untrimmed values.
          if (!table.containsKey(name + number)) {
            removedDupCursor.addRow(new Object[] {
              c.getLong(c.getColumnIndex(ContactsContract.Data._ID)),
              c.getString(c.getColumnIndex("display_name")),
              c.getString(c.getColumnIndex("data1")),
              c.getInt(c.getColumnIndex("photo_id")),
              c.getInt(c.getColumnIndex("contact_id")),
              c.getInt(c.getColumnIndex("data2"))
            });
            table.put(name + number, true);
          }
          
        } while (c.moveToNext());
        
      }
      // The source cursor is closed here, so callers must use only the returned copy.
      c.close();
    }
    
    return removedDupCursor;
  }
  
  /**
   * Maps each character listed in the switch to a between clause over a fixed character range; the
   * caller compares it with a one-character substring of display_name. Any other character yields
   * null.
   */
  private String getInitialRangeClause(char consonant) {
    String statement = null;
    switch (consonant) {
      case '\u3131':
        statement = " between '\uac00' and '\uae4b'";
        break;
      case '\u3134':
        statement = " between '\ub098' and '\ub2e3'";
        break;
      case '\u3137':
        statement = " between '\ub2e4' and '\ub52f'";
        break;
      case '\u3139':
        statement = " between '\ub77c' and '\ub9c7'";
        break;
      case '\u3141':
        statement = " between '\ub9c8' and '\ubc13'";
        break;
      case '\u3142':
        statement = " between '\ubc14' and '\ube5f'";
        break;
      case '\u3145':
        statement = " between '\uc0ac' and '\uc2f7'";
        break;
      case '\u3147':
        statement = " between '\uc544' and '\uc78f'";
        break;
      case '\u3148':
        statement = " between '\uc790' and '\uc9db'";
        break;
      case '\u314a':
        statement = " between '\ucc28' and '\uce73'";
        break;
      case '\u314b':
        statement = " between '\uce74' and '\ud0bf'";
        break;
      case '\u314c':
        statement = " between '\ud0c0' and '\ud30b'";
        break;
      case '\u314d':
        statement = " between '\ud30c' and '\ud557'";
        break;
      case '\u314e':
        statement = " between '\ud558' and '\ud7a3'";
        break;
      case '\u3132':
        statement = " between '\uae4c' and '\ub097'";
        break;
      case '\u3138':
        statement = " between '\ub530' and '\ub77b'";
        break;
      case '\u3143':
        statement = " between '\ube60' and '\uc0ab'";
        break;
      case '\u3146':
        statement = " between '\uc2f8' and '\uc543'";
        break;
      case '\u3149':
        statement = " between '\uc9dc' and '\ucc27'";
        break;
      default:
        break;
    }
    return statement;
  }
}
