/*
 * Registers itself for targeted touches while on screen and forwards each touch sequence to an
 * optional delegate. A began event always goes to the delegate, and only when the delegate returns
 * true do the moved, ended and cancelled events of that sequence follow. An ended or cancelled
 * event closes the sequence.
 */
package com.peldevia.talking.fairy.ui;

import android.view.MotionEvent;

import java.util.Random;

import org.cocos2d.a.c.h;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.k.f;
import org.cocos2d.k.j;

public class FairyLayer extends org.cocos2d.d.a_2 {

	protected f screenSize;
	protected Random random;
	boolean touchHandled;
	/**
	 * Null by default, so no touch is forwarded until a subclass or caller sets it.
	 */
	protected org.cocos2d.e.a_2 delegate = null;
	
	protected FairyLayer(j color) {
		super(color);
		
        runAction(h.a(0.5f, 0));
        
        screenSize = f.a(480.0F, 800.0F);	
        
		random = new Random();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		if (delegate != null) {
			// The delegate's answer decides whether later events of this touch are forwarded; the
			// super call runs in every case.
			touchHandled = delegate.ccTouchesBegan(event);
		}
		return super.ccTouchesBegan(event);
	}
	
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (touchHandled) {
			delegate.ccTouchesCancelled(event);
			touchHandled = false;
		}
		return super.ccTouchesCancelled(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		if (touchHandled) {
			delegate.ccTouchesEnded(event);
			touchHandled = false;
		}
		return super.ccTouchesEnded(event);
	}
	
    public boolean ccTouchesMoved(MotionEvent event) {
		if (touchHandled) {
			delegate.ccTouchesMoved(event);
		}
		return super.ccTouchesMoved(event);
     }
	
    @Override
    public void onEnter() {
        super.onEnter();

        // register ourselves as a touch delegate
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -129, false);
    } 
	
    @Override
    public void onExit()
    {
    	// Unregistering here pairs with onEnter, so a layer that has left the screen gets no
    	// touches.
    	super.onExit();
    	// remove our touch delegate
    	CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
    	
    }
}
