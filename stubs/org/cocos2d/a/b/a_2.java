// Stand-in for the 2D engine: call a method of the target by name, with no argument.
package org.cocos2d.a.b;

import org.cocos2d.actions.base.CCInstantAction;

public class a_2 extends CCInstantAction {
	protected final Object receiver;
	protected final String selector;

	protected a_2(Object receiver, String selector) {
		this.receiver = receiver;
		this.selector = selector;
	}

	public static a_2 a(Object receiver, String selector) {
		return new a_2(receiver, selector);
	}

	@Override
	protected void execute() {
		try {
			receiver.getClass().getMethod(selector).invoke(receiver);
		} catch (Exception ex) {
			throw new RuntimeException(selector, ex);
		}
	}
}
