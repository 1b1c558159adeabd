/*
 * Creates the game's eight display fonts from libGDX's built-in bitmap font, one instance per
 * size, and keeps them in static fields that stay null until load has run.
 */
package com.fenbelia.constantinople.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The game's fonts: each one the 15 px font that libGDX ships, scaled to its logical size times
 * Assets.ratio.
 */
public class FontAssets {

	public static BitmapFont fontMini;
	public static BitmapFont fontSmall;
	public static BitmapFont fontNormal;
	public static BitmapFont fontNormalLarger;
	public static BitmapFont fontLarge;
	public static BitmapFont fontTitle;
	public static BitmapFont fontAltNormal;
	public static BitmapFont fontGameName;

	/**
	 * Needs a live GL context, since each BitmapFont loads a texture.
	 */
	public static void load() {
		fontMini = createFont(13);
		fontSmall = createFont(16);
		fontNormal = createFont(19);
		fontNormalLarger = createFont(22);
		fontLarge = createFont(26);
		fontTitle = createFont(32);
		fontAltNormal = createFont(18);
		fontGameName = createFont(46);
	}

	private static BitmapFont createFont(float size) {
		BitmapFont font = new BitmapFont();
		// The built-in font is drawn at 15 px, so the converted size divided by 15 gives the
		// scale: a converted size of 30 gives 2.
		font.getData().setScale(Assets.convert(size) / 15f);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}
}
