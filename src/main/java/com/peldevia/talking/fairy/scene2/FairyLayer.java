/*
 * A layer whose only child is one HeroLayer, and it is built only through create. init and onExit
 * add no behaviour of their own.
 */
package com.peldevia.talking.fairy.scene2;

import com.peldevia.talking.fairy.scene.HeroLayer;

public class FairyLayer extends org.cocos2d.d.c {
	
	private FairyLayer(){
		this.init();
		this.addChild(new HeroLayer());
	}

	public static FairyLayer create(){
		return new FairyLayer();
	}
	
	private void init(){
	}
	
	@Override
	public void onExit(){
		super.onExit();
	}
}
