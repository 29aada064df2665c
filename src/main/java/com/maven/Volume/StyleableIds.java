/*
 * Holds the attribute id arrays for the slider, toggle and divider styles; an attribute's position
 * in its array is the index used to read it from obtained styled attributes.
 */
package com.maven.Volume;

public final class StyleableIds {
	  public static final int[] sliderAttrs = {R.attr.sliderBackground, R.attr.sliderKnob, R.attr.sliderKnobExpand,
		  R.attr.moreLeft, R.attr.knobOnBackground, R.attr.moreRight, R.attr.backgroundOnBackground, R.attr.textSize};
	  public static final int[] toggleAttrs = {R.attr.toggleOn, R.attr.toggleOff};
	  public static final int[] dividerAttrs = {R.attr.dividerSrc};
}
