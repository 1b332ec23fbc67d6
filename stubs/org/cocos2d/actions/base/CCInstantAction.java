// Stand-in for the 2D engine: an action that takes no time and acts once.
package org.cocos2d.actions.base;

public abstract class CCInstantAction extends CCAction {
	private boolean done;

	@Override
	public void start(org.cocos2d.f.h node) {
		super.start(node);
		done = false;
	}

	@Override
	public void step(float dt) {
		if (!done) {
			done = true;
			execute();
		}
	}

	@Override
	public boolean isDone() {
		return done;
	}

	protected abstract void execute();
}
