package com.fenbelia.constantinople.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenbelia.constantinople.ConstantinopleGame;
import com.fenbelia.constantinople.utils.ActionResolver;

/**
 * Starts the game in a 480x800 portrait window. On the desktop the store page is opened like any
 * other link.
 */
public class DesktopLauncher implements ActionResolver {

	public static final String MARKET_URI = "https://example.com/store/constantinople";

	static {
		// Links go to xdg-open on Linux; without this, libGDX tries AWT's desktop browser first.
		System.setProperty("java.awt.headless", "true");
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new ConstantinopleGame(new DesktopLauncher()), createConfiguration());
	}

	public static Lwjgl3ApplicationConfiguration createConfiguration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Constantinople");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		return config;
	}

	@Override
	public void launchMarket() {
		Gdx.net.openURI(MARKET_URI);
	}
}
