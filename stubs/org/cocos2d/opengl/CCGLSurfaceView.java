// Stand-in for the 2D engine: the view the game shows in. It draws nothing and hands its touch
// events to the touch dispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return CCTouchDispatcher.sharedDispatcher().dispatch(event);
	}
}
