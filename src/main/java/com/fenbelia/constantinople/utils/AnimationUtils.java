/*
 * Factory of scene2d Actions for fades, shakes and a pulsing scale. Each call builds a new
 * sequence, so every actor gets its own instance. Movement and scale offsets pass through
 * ImageAssets.convert, while durations are fixed in seconds. infoShakes composes horizontalShake
 * with the delays it is given.
 */
package com.fenbelia.constantinople.utils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.fenbelia.constantinople.assets.ImageAssets;

public class AnimationUtils {

	// ============================================================================================================
	// Public methods
	// ============================================================================================================

	public static Action fadeOutAndRemove() {
		// Fades over 0.2 s and then removes the actor from its parent, so the actor is gone once
		// the sequence ends.
		return Actions.sequence(Actions.fadeOut(0.2f, Interpolation.fade), Actions.removeActor());
	}

	public static Action fadeIn() {
		// Alpha is forced to zero first so the fade always starts transparent, whatever the
		// actor's current alpha. A 0.05 s pause then comes before the 0.2 s fade.
		return Actions.sequence(Actions.alpha(0), Actions.delay(0.05f), Actions.fadeIn(0.2f, Interpolation.fade));
	}

	public static Action horizontalShake() {
		// Moves by -5, +10, -10, +10, -10 and +5 before conversion, which sums to zero so the
		// actor ends where it started. The whole shake takes 0.5 s.
		return Actions.sequence(
			Actions.moveBy(ImageAssets.convert(-5), 0, 0.05f),
			Actions.moveBy(ImageAssets.convert(10), 0, 0.1f),
			Actions.moveBy(ImageAssets.convert(-10), 0, 0.1f),
			Actions.moveBy(ImageAssets.convert(10), 0, 0.1f),
			Actions.moveBy(ImageAssets.convert(-10), 0, 0.1f),
			Actions.moveBy(ImageAssets.convert(5), 0, 0.05f)
		);
	}

	public static Action verticalShakeStartUp() {
		// Up, down, up, down in 0.15 s steps, 0.6 s in total, with a zero net offset before
		// conversion.
		return Actions.sequence(
			Actions.moveBy(0, ImageAssets.convert(10), 0.15f),
			Actions.moveBy(0, ImageAssets.convert(-10), 0.15f),
			Actions.moveBy(0, ImageAssets.convert(10), 0.15f),
			Actions.moveBy(0, ImageAssets.convert(-10), 0.15f)
		);
	}

	public static Action verticalShakeStartDown() {
		return Actions.sequence(
			Actions.moveBy(0, ImageAssets.convert(-10), 0.15f),
			Actions.moveBy(0, ImageAssets.convert(10), 0.15f),
			Actions.moveBy(0, ImageAssets.convert(-10), 0.15f),
			Actions.moveBy(0, ImageAssets.convert(10), 0.15f)
		);
	}

	public static Action scaleOut() {
		// scaleBy adds to the current scale. The steps alternate +0.2 and -0.2 before conversion,
		// 0.25 s each, for 1 s in total.
		return Actions.sequence(
			Actions.scaleBy(ImageAssets.convert(0.2f), ImageAssets.convert(0.2f), 0.25f),
			Actions.scaleBy(ImageAssets.convert(-0.2f), ImageAssets.convert(-0.2f), 0.25f),
			Actions.scaleBy(ImageAssets.convert(0.2f), ImageAssets.convert(0.2f), 0.25f),
			Actions.scaleBy(ImageAssets.convert(-0.2f), ImageAssets.convert(-0.2f), 0.25f)
		);
	}

	public static Action infoShakes(int firstDelay, int shakeDelay) {
		// Both delays are whole seconds. For example, infoShakes(2, 1) waits 2 s, then runs three
		// 0.5 s shakes separated by 1 s pauses, 5.5 s in total.
		return Actions.sequence(
			Actions.delay(firstDelay),
			horizontalShake(),
			Actions.delay(shakeDelay),
			horizontalShake(),
			Actions.delay(shakeDelay),
			horizontalShake());
	}

}
