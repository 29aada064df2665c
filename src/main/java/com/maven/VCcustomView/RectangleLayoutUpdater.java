/*
 * Runnable posted by RectangleLayout that applies the LayoutParams the layout computed on its
 * first layout pass.
 */
package com.maven.VCcustomView;

final class RectangleLayoutUpdater implements Runnable
{
	final RectangleLayout layout;

	RectangleLayoutUpdater(RectangleLayout layout)
	{
		this.layout = layout;
	}

	public final void run()
	{
		this.layout.setLayoutParams(this.layout.layoutParams);
	}
}
