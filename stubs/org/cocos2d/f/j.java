// Stand-in for the 2D engine: a sprite showing one image (or sprite frame) from the assets; its
// content size is the image's size.
package org.cocos2d.f;

import org.cocos2d.nodes.CCSpriteFrame;

public class j extends h {
	private CCSpriteFrame frame;

	public j(String name, boolean isFrame) {
		anchorPoint_.b(0.5f, 0.5f);
		setDisplayFrame(new CCSpriteFrame(name));
	}

	public static j a(String file) {
		return new j(file, false);
	}

	public static j a(String frameName, boolean isFrame) {
		return new j(frameName, isFrame);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		this.frame = frame;
		contentSize_ = org.cocos2d.k.f.a(frame.size.a, frame.size.b);
	}

	public CCSpriteFrame getDisplayFrame() {
		return frame;
	}
}
