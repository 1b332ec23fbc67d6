// Stand-in for the 2D engine: call a method of the target by name, with the node that runs it.
package org.cocos2d.a.b;

public class b extends a_2 {
	protected b(Object receiver, String selector) {
		super(receiver, selector);
	}

	public static b b(Object receiver, String selector) {
		return new b(receiver, selector);
	}

	@Override
	protected void execute() {
		try {
			receiver.getClass().getMethod(selector, Object.class).invoke(receiver, target);
		} catch (Exception ex) {
			throw new RuntimeException(selector, ex);
		}
	}
}
