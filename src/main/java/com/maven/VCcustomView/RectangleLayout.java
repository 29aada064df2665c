/*
 * A LinearLayout that, on its first layout pass, derives its width from its laid-out height as
 * ratioWidth * height / ratioHeight. Instead of changing its params inside onLayout, it stores the
 * new LayoutParams in a field and posts a RectangleLayoutUpdater that applies them on a later turn
 * of the UI thread.
 */
package com.maven.VCcustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.maven.Volume.StyleableIds;

public class RectangleLayout extends LinearLayout {
	private boolean firstLayout = true;
	private int ratioHeight;
	private int ratioWidth;

	private int layoutHeight;

	LinearLayout.LayoutParams layoutParams = null;

	public RectangleLayout(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

		TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableIds.toggleAttrs);
		// Index 1 gives the height part of the ratio and index 0 the width part; both default to
		// 1, which gives a square.
		ratioHeight = attributes.getInteger(1, 1);
		ratioWidth = attributes.getInteger(0, 1);
		attributes.recycle();
	}

	// On the first layout pass, resize the width to keep the configured width:height ratio
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if (this.firstLayout)
		{
			int totalHeight = bottom - top;
			this.layoutHeight = totalHeight;
			// Integer division truncates. For example, ratio 4:3 and height 100 gives 4 * 100 / 3
			// = 133.
			int width = this.ratioWidth * totalHeight / this.ratioHeight;

			this.layoutParams = new LinearLayout.LayoutParams(width, totalHeight);
			post(new RectangleLayoutUpdater(this));

			// Cleared so that the layout pass the posted update triggers does not compute and post
			// again.
			this.firstLayout = false;
		}
		super.onLayout(changed, left, top, right, bottom);
	}
}
