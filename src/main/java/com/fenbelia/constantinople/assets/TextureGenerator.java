package com.fenbelia.constantinople.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class TextureGenerator {

    /**
     * Generates a single pixel texture of desired color that is stretched
     * to cover the background area.
     */
    public static Texture generateBackgroundTexture(Color color) {
        // A single pixel stretched over any area gives a solid fill.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.drawPixel(0, 0);
        Texture texture = new Texture(pixmap);
        // The texture already holds the pixel data, so the pixmap is released here. The caller
        // owns the returned texture.
        pixmap.dispose();
        return texture;
    }

    /**
     * Generates a ninepatch with customizable colors and size.
     *
     * @param innerColor color of center area
     * @param outerColor color of frame
     * @param pixels number of pixels from edge of that cannot be stretched
     * @param frameSize thickness of the frame that is to have given outerColor (frame never stretches)
     *
     */
    public static NinePatchDrawable generateNinePatch(Color innerColor, Color outerColor, int pixels, int frameSize) {
        int convertedPixels = ImageAssets.convertToInt(pixels);
        int convertedFrameSize = ImageAssets.convertToInt(frameSize);
        // The border is the sum of the two converted parts, so it matches a third of the texture.
        int ninePatchBorderSize = convertedPixels + convertedFrameSize;
        Texture texture = generateNinepatchTexture(innerColor, outerColor, convertedPixels, convertedFrameSize);
        return new NinePatchDrawable(new NinePatch(texture, ninePatchBorderSize, ninePatchBorderSize, ninePatchBorderSize, ninePatchBorderSize));
    }

    private static Texture generateNinepatchTexture(Color innerColor, Color outerColor, int pixels, int frameSize) {
        // The texture is three borders wide, so each of the nine patches is one border in size.
        // For example, pixels 2 and frame 1 give a 9x9 pixmap.
        int size = pixels + frameSize;
        size *= 3;
        Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);

        pixmap.setColor(outerColor);
        // Create standard frame
        pixmap.fillRectangle(frameSize, frameSize, pixmap.getWidth() - 2 * frameSize, pixels); // top
        pixmap.fillRectangle(frameSize, frameSize, pixels, pixmap.getHeight() - 2 * frameSize); // left
        pixmap.fillRectangle(pixmap.getWidth() - frameSize - pixels, frameSize, pixels, pixmap.getHeight() - 2 * frameSize); // right
        pixmap.fillRectangle(frameSize, pixmap.getHeight() - frameSize - pixels, pixmap.getWidth() - 2 * frameSize, pixels); // bottom

        // Fill ninepatch with center color
        if (innerColor != null) {
            // A null inner colour skips this fill.
            pixmap.setColor(innerColor);
            // The centre fill covers exactly the middle third, the stretchable patch.
            pixmap.fillRectangle(size / 3, size / 3, pixmap.getWidth() - 2 * size / 3, pixmap.getHeight() - 2 * size / 3);
        }

        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }
}
