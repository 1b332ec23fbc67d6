// Stand-in for the 2D engine: the scene-graph node (tree, tags, z order, transform, visibility,
// actions, schedules). It draws nothing; the director's main loop ticks what it runs.
package org.cocos2d.f;

import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.k.d;
import org.cocos2d.k.e;
import org.cocos2d.k.i;

public class h {
	protected d anchorPoint_ = d.b();
	protected org.cocos2d.k.f contentSize_ = org.cocos2d.k.f.a(0, 0);
	/** Layers, scenes and menus place their origin at position, whatever the anchor. */
	protected boolean relativeAnchorPoint_ = true;
	private final d position = d.b();
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true, running;
	private int tag = -1, z, opacity = 255;
	private h parent;
	private final ArrayList<h> children = new ArrayList<h>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final ArrayList<Object[]> timers = new ArrayList<Object[]>();
	private boolean updates;

	public static h node() {
		return new h();
	}

	// tree

	public void addChild(h child) {
		// cocos2d's one-argument addChild keeps the child's own z order; this stub always uses 0.
		addChild(child, 0, child.tag);
	}

	public void addChild(h child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(h child, int z, int tag) {
		child.tag = tag;
		child.parent = this;
		insert(child, z);
		if (running)
			child.onEnter();
	}

	private void insert(h child, int z) {
		child.z = z;
		int at = 0;
		while (at < children.size() && children.get(at).z <= z)
			at++;
		children.add(at, child);
	}

	public void reorderChild(h child, int z) {
		children.remove(child);
		insert(child, z);
	}

	public h getParent() {
		return parent;
	}

	public List<h> getChildren() {
		return children;
	}

	public h getChildByTag(int tag) {
		for (h child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	public void removeChild(h child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (h child : new ArrayList<h>(children))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (h child : children)
			child.cleanup();
	}

	// life cycle

	public void onEnter() {
		running = true;
		for (h child : new ArrayList<h>(children))
			child.onEnter();
	}

	/** Leaving the running scene cleans the node's actions and schedules. */
	public void onExit() {
		running = false;
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		for (h child : new ArrayList<h>(children))
			child.onExit();
		// Actions and schedules are dropped here, not paused. A node that leaves the scene and
		// enters again has none left, unlike cocos2d, whose onExit only pauses them until the next
		// onEnter.
		stopAllActions();
		unscheduleAllSelectors();
	}

	public boolean isRunning() {
		return running;
	}

	public void draw(GL10 gl) {
	}

	// properties

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setPosition(float x, float y) {
		position.b(x, y);
	}

	public void setPosition(d p) {
		position.b(p.a, p.b);
	}

	public d getPosition() {
		return d.c(position.a, position.b);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_.b(x, y);
	}

	public void setAnchorPoint(d p) {
		anchorPoint_.b(p.a, p.b);
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	/** Nothing is drawn, so a colour changes nothing. */
	public void setColor(i c) {
	}

	public void setContentSize(org.cocos2d.k.f size) {
		contentSize_ = org.cocos2d.k.f.a(size.a, size.b);
	}

	public org.cocos2d.k.f getContentSize() {
		return org.cocos2d.k.f.a(contentSize_.a, contentSize_.b);
	}

	// transforms (rotation is not applied)

	private float anchorX() {
		return anchorPoint_.a * contentSize_.a;
	}

	private float anchorY() {
		return anchorPoint_.b * contentSize_.b;
	}

	public e getBoundingBox() {
		d p = toParent(0, 0);
		return e.a(p.a, p.b, contentSize_.a * scaleX, contentSize_.b * scaleY);
	}

	private d toParent(float x, float y) {
		float ox = relativeAnchorPoint_ ? 0 : anchorX(), oy = relativeAnchorPoint_ ? 0 : anchorY();
		return d.c(position.a + ox + scaleX * (x - anchorX()), position.b + oy + scaleY * (y - anchorY()));
	}

	private d fromParent(float x, float y) {
		float ox = relativeAnchorPoint_ ? 0 : anchorX(), oy = relativeAnchorPoint_ ? 0 : anchorY();
		return d.c((x - position.a - ox) / scaleX + anchorX(), (y - position.b - oy) / scaleY + anchorY());
	}

	public d convertToWorldSpace(float x, float y) {
		d p = toParent(x, y);
		return parent == null ? p : parent.convertToWorldSpace(p.a, p.b);
	}

	public d convertToNodeSpace(float x, float y) {
		d p = parent == null ? d.c(x, y) : parent.convertToNodeSpace(x, y);
		return fromParent(p.a, p.b);
	}

	public d convertTouchToNodeSpace(MotionEvent event) {
		d p = c.e().a(d.c(event.getX(), event.getY()));
		return convertToNodeSpace(p.a, p.b);
	}

	/** True when this node and all its ancestors are visible. */
	public boolean isShown() {
		for (h n = this; n != null; n = n.parent)
			if (!n.visible)
				return false;
		return true;
	}

	// actions

	public void runAction(CCAction action) {
		actions.add(action);
		action.start(this);
	}

	public void stopAllActions() {
		actions.clear();
	}

	// schedules: timers are {method, interval, elapsed}

	public void schedule(String selector, float interval) {
		unschedule(selector);
		try {
			Method m = getClass().getMethod(selector, float.class);
			timers.add(new Object[] { m, interval, 0f });
		} catch (NoSuchMethodException ex) {
			throw new IllegalArgumentException(selector, ex);
		}
	}

	public void unschedule(String selector) {
		for (Object[] t : new ArrayList<Object[]>(timers))
			if (((Method) t[0]).getName().equals(selector))
				timers.remove(t);
	}

	public void scheduleUpdate() {
		updates = true;
	}

	public void unscheduleAllSelectors() {
		timers.clear();
		updates = false;
	}

	/** Called by the director each frame: timers and the update callback. */
	public void tickSchedules(float dt) {
		if (updates && this instanceof org.cocos2d.a.i)
			((org.cocos2d.a.i) this).a(dt);
		for (Object[] t : new ArrayList<Object[]>(timers)) {
			if (!running || !timers.contains(t))
				continue;
			float interval = (Float) t[1], elapsed = (Float) t[2] + dt;
			// cocos2d instead calls the method with the whole elapsed time and then restarts
			// elapsed at zero, so there a late frame delays every later firing.
			if (elapsed >= interval) {
				// the time past the interval counts towards the next firing; a firing stands for one interval
				t[2] = interval > 0 ? elapsed - interval : 0f;
				try {
					((Method) t[0]).invoke(this, interval > 0 ? interval : elapsed);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			} else {
				t[2] = elapsed;
			}
		}
	}

	/** Called by the director each frame: steps the running actions, drops the finished ones. */
	public void tickActions(float dt) {
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!running || !actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}
}
