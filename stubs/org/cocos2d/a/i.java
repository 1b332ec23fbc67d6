// Stand-in for the 2D engine: the per-frame update callback of scheduleUpdate.
package org.cocos2d.a;

public interface i {
	void a(float dt);
}
