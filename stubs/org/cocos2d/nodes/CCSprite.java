// Stand-in for the 2D engine: plain name of the sprite org.cocos2d.f.j.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

public class CCSprite extends org.cocos2d.f.j {
	protected CCSprite(String name, boolean isFrame) {
		super(name, isFrame);
	}

	public static CCSprite sprite(String file) {
		return new CCSprite(file, false);
	}

	public static CCSprite sprite(String frameName, boolean isFrame) {
		return new CCSprite(frameName, isFrame);
	}

	/** A sprite showing the bitmap, whose size it takes. */
	public static CCSprite sprite(Bitmap image, String key) {
		CCSprite sprite = new CCSprite("", false);
		sprite.setDisplayFrame(new CCSpriteFrame(image, key));
		return sprite;
	}
}
