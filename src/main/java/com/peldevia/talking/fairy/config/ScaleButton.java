/*
 * Extends a base button so that it grows while pressed and defers the parent's c() behaviour. a()
 * stores the current scale and multiplies it by 1.2, and b() restores the stored scale, so 1.0
 * becomes 1.2 and then 1.0 again. c() is overridden with an empty body, so the parent's c() runs
 * only through ccsActivate, which b() queues in an action and then calls super.b().
 */
package com.peldevia.talking.fairy.config;

import org.cocos2d.a.c.o;
import org.cocos2d.f.h;

public class ScaleButton extends org.cocos2d.e.d {
	
	float baseScaleX;
	float baseScaleY;

	protected ScaleButton(h normalImage, h selectedImage,
			h disabledImage, h target, String selector) {
		super(normalImage, selectedImage, disabledImage, target, selector);
		
	}
	
	public static ScaleButton create(h image, h target, String selector){
		// The same image is used for the normal and selected states, and no disabled image is
		// given.
		return new ScaleButton(image, image, null, target, selector);
	}
	
	// Enlarges the button while it is pressed.
	@Override
	public void a(){
		super.a();
		if(e_2){
			baseScaleX = this.getScaleX();
			baseScaleY = this.getScaleY();
			this.setScaleX(baseScaleX * 1.2f);
			this.setScaleY(baseScaleY * 1.2f);
		}
		
	}
	
	// Restores the scale and activates the button after a short delay.
	@Override
	public void b(){
		if(e_2){
			this.setScaleX(baseScaleX);
			this.setScaleY(baseScaleY);
			this.runAction(o.a(org.cocos2d.a.c.e.d(0.1f), 
					org.cocos2d.a.b.a_2.a(this, "ccsActivate")));
		}
		
		super.b();
	}
	
	@Override
	public void c(){
	}
	
	/**
	 * b() refers to this method by the string "ccsActivate", so the method name and that string
	 * must stay identical.
	 */
	public void ccsActivate(){
		super.c();
	}

}
