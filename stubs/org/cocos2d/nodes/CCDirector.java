// Stand-in for the 2D engine: plain name of the director org.cocos2d.f.c (the same object).
package org.cocos2d.nodes;

import android.app.Activity;

import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;

public class CCDirector extends org.cocos2d.f.c {
	public static CCDirector sharedDirector() {
		return (CCDirector) e();
	}

	public Activity getActivity() {
		return b();
	}

	public void attachInView(CCGLSurfaceView view) {
		// Only stores the view; the engine's director also starts rendering into it.
		this.view = view;
	}

	public void setScreenSize(float w, float h) {
		width = w;
		height = h;
	}

	public void setAnimationInterval(double seconds) {
		intervalMs = Math.max(1, (long) (seconds * 1000));
	}

	@Override
	public CGPoint a(org.cocos2d.k.d p) {
		org.cocos2d.k.d q = super.a(p);
		return CGPoint.c(q.a, q.b);
	}
}
