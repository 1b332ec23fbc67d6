// Stand-in for the 2D engine: a sprite frame, an image named by its asset file (or a bitmap under
// a key) with its size.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.k.f;

public class CCSpriteFrame {
	private static final HashMap<String, f> sizes = new HashMap<String, f>();
	public final String name;
	public final f size;
	/** The bitmap shown, for a frame made from one; null for an asset. */
	public final Bitmap image;

	public CCSpriteFrame(String name) {
		this.name = name;
		this.size = sizeOf(name);
		this.image = null;
	}

	public CCSpriteFrame(Bitmap image, String key) {
		this.name = key;
		this.size = f.a(image.getWidth(), image.getHeight());
		this.image = image;
	}

	/** Reads the image's size from the assets; "" is an empty image. */
	static synchronized f sizeOf(String name) {
		if (name.length() == 0)
			return f.a(0, 0);
		f size = sizes.get(name);
		if (size == null) {
			try {
				InputStream in = org.cocos2d.f.c.e().b().getAssets().open(name);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, o);
				in.close();
				size = f.a(o.outWidth, o.outHeight);
			} catch (Exception ex) {
				throw new IllegalArgumentException("no image asset " + name, ex);
			}
			sizes.put(name, size);
		}
		return size;
	}
}
