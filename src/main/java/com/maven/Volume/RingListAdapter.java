/*
 * Shows the rows of a cursor whose column 0 is an id, column 1 a title and column 2 a URI, each as
 * the ringtitle TextView taken from the ringitem layout. A row whose id equals activity.selectedId
 * and whose URI equals activity.selectedUri gets the selection background and black text. Rows
 * with any other id get a grey rgb(51, 51, 51) background and light #ebebeb text. Both styles use
 * the same rounded left padding of about 10 dp.
 */
package com.maven.Volume;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

final class RingListAdapter extends CursorAdapter {
	
	final RingListActivity activity;
	private float density;

	public RingListAdapter(final RingListActivity activity, final Context context, final Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
		final Resources resource = context.getResources();
		// Adding 0.05 adds 0.5 to the padding of density * 10, so the cast to int rounds it; at
		// density 2.0 the padding is (int)(2.05*10) = 20 px.
		density = 0.05f + resource.getDisplayMetrics().density;
	}

	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		((TextView)view).setText(cursor.getString(1));
		// Column 0 is read as an int and compared with selectedId, so the id column must hold
		// integer values.
		if (activity.selectedId == cursor.getInt(0)) {

			if(activity.selectedUri.equals(cursor.getString(2))) {
				if(((TextView)view).getText().equals(cursor.getString(1)))
				{
				view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_list_select_bg));
				view.setPadding((int)(density * 10), 0, 0, 0);
				((TextView)view).setTextColor(Color.parseColor("#000000"));
				}
			}
		} else {
			view.setBackgroundDrawable(new ColorDrawable(Color.rgb(51, 51, 51)));
			view.setPadding((int)(density * 10), 0, 0, 0);
			((TextView)view).setTextColor(Color.parseColor("#ebebeb"));
		}
	}

	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// Returns the inner ringtitle TextView instead of the inflated root, so bindView can cast
		// the row view straight to TextView.
		return LayoutInflater.from(context).inflate(R.layout.ringitem, parent, false)
		.findViewById(R.id.ringtitle);
	}
}
