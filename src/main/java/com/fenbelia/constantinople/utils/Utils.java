/*
 * Builds TextButtons without a skin. Each factory creates a fresh TextButtonStyle from ImageAssets
 * backgrounds and a FontAssets font, sets the text colour from Constants and pads the label's
 * bottom. The plain variants pass the enabled background as the checked image, so checking them
 * changes nothing visible. The checkable variants use buttonCheckedBg and a separate checked font
 * colour. Because every call makes a new style, editing one button's style leaves the others
 * unchanged.
 */
package com.fenbelia.constantinople.utils;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.fenbelia.constantinople.assets.FontAssets;
import com.fenbelia.constantinople.assets.ImageAssets;

public class Utils {

	// ============================================================================================================
	// Public methods
	// ============================================================================================================

	public static TextButton createNormalTextButton(String text) {
		// Constructor arguments are the up, down and checked drawables followed by the font.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(ImageAssets.buttonEnabledBg, ImageAssets.buttonPressedBg, ImageAssets.buttonEnabledBg, FontAssets.fontNormal);
		style.fontColor = Constants.COLOR_DEFAULT_TEXT;

		TextButton tb = new TextButton(text, style);
		// Bottom padding on the label cell shifts the text upward inside the button background.
		tb.getLabelCell().padBottom(ImageAssets.convert(7));
		return tb;
	}

	public static TextButton createNormalLargerTextButton(String text) {
		// Identical to createNormalTextButton except for fontNormalLarger.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(ImageAssets.buttonEnabledBg, ImageAssets.buttonPressedBg, ImageAssets.buttonEnabledBg, FontAssets.fontNormalLarger);
		style.fontColor = Constants.COLOR_DEFAULT_TEXT;

		TextButton tb = new TextButton(text, style);
		tb.getLabelCell().padBottom(ImageAssets.convert(7));
		return tb;
	}

	public static TextButton createNormalCheckableTextButton(String text) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(ImageAssets.buttonEnabledBg, ImageAssets.buttonPressedBg, ImageAssets.buttonCheckedBg, FontAssets.fontNormal);
		style.fontColor = Constants.COLOR_DEFAULT_TEXT;
		// Text changes colour when the button is checked; StatisticsScreen uses this to mark the
		// selected difficulty.
		style.checkedFontColor = Constants.COLOR_DEFAULT_TEXT_CHECKED;

		TextButton tb = new TextButton(text, style);
		tb.getLabelCell().padBottom(ImageAssets.convert(7));
		return tb;
	}

	public static TextButton createLargeCheckableTextButton(String text) {
		// Same as the normal checkable button but with fontLarge.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(ImageAssets.buttonEnabledBg, ImageAssets.buttonPressedBg, ImageAssets.buttonCheckedBg, FontAssets.fontLarge);
		style.fontColor = Constants.COLOR_DEFAULT_TEXT;
		style.checkedFontColor = Constants.COLOR_DEFAULT_TEXT_CHECKED;

		TextButton tb = new TextButton(text, style);
		tb.getLabelCell().padBottom(ImageAssets.convert(7));
		return tb;
	}

}
