// Stand-in for the 2D engine: a menu item; activating it calls the target's method by name with
// the item as argument.
package org.cocos2d.e;

public class c extends org.cocos2d.f.h {
	protected boolean e_2 = true;
	protected boolean selected;
	private final Object target;
	private final String selector;

	protected c(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		anchorPoint_.b(0.5f, 0.5f);
	}

	public void setEnabled(boolean enabled) {
		e_2 = enabled;
	}

	public boolean isEnabled() {
		return e_2;
	}

	/** Selected (pressed). */
	public void a() {
		selected = true;
	}

	/** Unselected (released). */
	public void b() {
		selected = false;
	}

	/** Activated: calls the target's method. */
	public void c() {
		if (!e_2 || target == null || selector == null || selector.length() == 0)
			return;
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (Exception ex) {
			throw new RuntimeException(selector, ex);
		}
	}
}
