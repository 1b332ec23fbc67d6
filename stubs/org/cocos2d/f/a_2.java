// Stand-in for the 2D engine: an animation, a list of sprite frames.
package org.cocos2d.f;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSpriteFrame;

public class a_2 {
	private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	public static a_2 a(String name) {
		return new a_2();
	}

	public void a(CCSpriteFrame frame) {
		frames.add(frame);
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames;
	}
}
