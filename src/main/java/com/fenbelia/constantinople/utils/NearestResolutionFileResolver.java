package com.fenbelia.constantinople.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * Resolves files in the folder of the resolution nearest to the screen's portrait size, and falls
 * back to the plain path when that folder has no such file.
 */
public class NearestResolutionFileResolver extends ResolutionFileResolver {

	public NearestResolutionFileResolver(FileHandleResolver baseResolver, Resolution... descriptors) {
		super(baseResolver, descriptors);
	}

	@Override
	public FileHandle resolve(String fileName) {
		FileHandle handle = baseResolver.resolve(resolve(new FileHandle(fileName), choose(descriptors).folder));
		return handle.exists() ? handle : baseResolver.resolve(fileName);
	}

	/**
	 * Returns the entry whose portrait size differs least from the screen's, width and height
	 * differences added.
	 */
	public static Resolution choose(Resolution... descriptors) {
		int width = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		int height = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Resolution best = descriptors[0];
		for (Resolution other : descriptors) {
			if (distance(other, width, height) < distance(best, width, height)) {
				best = other;
			}
		}
		return best;
	}

	private static int distance(Resolution resolution, int width, int height) {
		return Math.abs(resolution.portraitWidth - width) + Math.abs(resolution.portraitHeight - height);
	}
}
