package com.fenbelia.constantinople;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.fenbelia.constantinople.assets.Assets;
import com.fenbelia.constantinople.screens.SplashScreen;
import com.fenbelia.constantinople.utils.ActionResolver;
import com.fenbelia.constantinople.utils.NearestResolutionFileResolver;

public class ConstantinopleGame extends Game
{
   /**
    * Overwritten in create() with the best asset resolution, so these initial values only hold
    * until then.
    */
   public static float VIRTUAL_WIDTH = 480;
   public static float VIRTUAL_HEIGHT = 800;

   public SpriteBatch batch;
   public OrthographicCamera camera;

   public float width, height;
   public Rectangle viewport;

   public Screen screenBeforePause;

   // Platform specific functionality
   public ActionResolver actionResolver;

   public ConstantinopleGame(ActionResolver actionResolver)
   {
      this.actionResolver = actionResolver;
   }

   @Override
   public void create()
   {
      // Set best resolution
      NearestResolutionFileResolver.Resolution resolution = Assets.getBestResolution();
      // Must be set before the camera is built below, which sizes itself from these values.
      VIRTUAL_WIDTH = resolution.portraitWidth;
      VIRTUAL_HEIGHT = resolution.portraitHeight;

      // Create new common camera and sprite batch objects
      camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
      // Centring the camera on half the virtual size puts world (0,0) at the bottom-left corner of
      // the view.
      camera.position.set(VIRTUAL_WIDTH / 2, VIRTUAL_HEIGHT / 2, 0);
      batch = new SpriteBatch();

      // Load statistics
      MyPrefs.getGameStatistics();
   }

   @Override
   public void dispose()
   {
      // Dispose sprite batch and assets
      batch.dispose();
      Assets.manager.dispose();
      // Nulling the manager makes a later resize() fall back to the splash screen.
      Assets.manager = null;
   }

   @Override
   public void pause()
   {
      super.pause();
      screenBeforePause = this.getScreen();
   }

   @Override
   public void resize(int width, int height)
   {
      // Keep the virtual height and scale the width to the screen's aspect ratio
      this.width = width / (height / VIRTUAL_HEIGHT);
      this.height = VIRTUAL_HEIGHT;

      // If Assets are not loaded yet, go to splash screen
      if (Assets.manager == null || !Assets.manager.update())
         this.setScreen(new SplashScreen(this));
   }
}
