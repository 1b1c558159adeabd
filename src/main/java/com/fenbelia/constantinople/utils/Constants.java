/*
 * Shared padding sizes and colours, the colours parsed from hex strings with Color.valueOf.
 */
package com.fenbelia.constantinople.utils;

import com.badlogic.gdx.graphics.Color;

public class Constants {

	public static final float PADDING = 10;
	public static final float PADDING_2 = 20;

	public static final Color COLOR_DEFAULT_BACKGROUND = Color.valueOf("F9EDD8");
	public static final Color COLOR_DEFAULT_TEXT = Color.valueOf("000000");
	public static final Color COLOR_ALT_TEXT = Color.valueOf("333333");
	/**
	 * Checked text uses the same value as the default background colour.
	 */
	public static final Color COLOR_DEFAULT_TEXT_CHECKED = Color.valueOf("F9EDD8");
	public static final Color COLOR_DEFAULT_TEXT_HINT = Color.valueOf("22669E");

	/**
	 * Eight hex digits, the last two giving alpha; the six-digit colours above are fully opaque.
	 */
	public static final Color COLOR_OVERLAY_BG = Color.valueOf("000000aa");

}
