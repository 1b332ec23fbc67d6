// Stand-in for the 2D engine: a texture. Its loader runs at once; only the image's size is kept.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.k.f;

public class CCTexture2D implements GLResourceHelper$Resource {
	private static int names;
	private final int name = ++names;
	private int width, height;

	public void setLoader(GLResourceHelper$GLResourceLoader loader) {
		loader.load(this);
	}

	public Bitmap.Config pixelFormat() {
		return Bitmap.Config.ARGB_8888;
	}

	public void initWithImage(Bitmap image) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public int pixelsWide() {
		return width;
	}

	public int pixelsHigh() {
		return height;
	}

	public f getContentSize() {
		return f.a(width, height);
	}

	public int name() {
		return name;
	}

	public void releaseTexture(GL10 gl) {
	}
}
