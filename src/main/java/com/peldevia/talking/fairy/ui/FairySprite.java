/*
 * Sprite that carries an index: createFor(-1) gives a bottom.png sprite with opacity 0 and index
 * -1, and any other index n loads sprite_n.png and keeps n for getIndex.
 */
package com.peldevia.talking.fairy.ui;

import org.cocos2d.f.j;

public class FairySprite extends j {

	private int index;
	
	private FairySprite() {
		super("bottom.png", true);
		setOpacity(0);
		setIndex(-1);
	}
	
	public static FairySprite create() {
		return new FairySprite();
	}
	
	private FairySprite(int index) {
		// Example: index 4 loads sprite_4.png.
		super(String.format("sprite_%d.png", index),true);
		setIndex(index);
	}
	
	public static FairySprite createFor(int index) {
		return (index == -1) ? FairySprite.create() : new FairySprite(index);
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
}
