/*
 * Fills a CCTexture2D from an asset image: TextureSprite makes one loader per texture file and
 * installs it with setLoader, and load decodes the bitmap in the texture's own pixel format.
 */
package com.peldevia.talking.fairy.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper$GLResourceLoader;
import org.cocos2d.opengl.GLResourceHelper$Resource;

/**
 * Loads texture from assets
 *
 */
class AssetTextureLoader implements
		GLResourceHelper$GLResourceLoader {
	final TextureSprite owner;
	private final String assetPath;
	
	AssetTextureLoader(TextureSprite owner, String assetPath) {
		this.owner = owner;
		this.assetPath = assetPath;
		
	}
	@Override
	public void load(GLResourceHelper$Resource res) {		
		try {
			InputStream is = org.cocos2d.f.c.e().b().getAssets().open(assetPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Each dimension is halved, so a 512 by 256 asset becomes a 256 by 128 bitmap.
			options.inSampleSize = 2;
			options.inPreferredConfig = ((CCTexture2D) res).pixelFormat();
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			((CCTexture2D) res).initWithImage(bitmap );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
