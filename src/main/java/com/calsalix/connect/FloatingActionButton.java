/*
 * Round action button built entirely in its inflation constructor, which is its only constructor,
 * so it is made from XML layouts. It draws an oval with a gradient shader as its background and
 * shows white centred text.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's round action button (chat, save): an oval with the top-to-bottom gradient of
 * GradientShaderFactory, light above and dark below, with its content description as the word on it.
 */
public class FloatingActionButton extends TextView {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		int light = getResources().getColor(R.color.hirenods_color);
		int dark = getResources().getColor(R.color.status_bar);
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		// Three light stops are passed before two dark ones.
		oval.setShaderFactory(new GradientShaderFactory(this, light, light, light, dark, dark));
		setBackground(oval);
		// A TextView does not take clicks by default.
		setClickable(true);
		// The word comes from android:contentDescription in the layout; without it the button
		// shows no text.
		setText(getContentDescription());
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}
}
