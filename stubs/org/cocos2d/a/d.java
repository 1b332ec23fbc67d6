// Stand-in for the 2D engine: a progress bar over an image, showing a percentage.
package org.cocos2d.a;

public class d extends org.cocos2d.f.j {
	private float percentage;
	private int type;

	protected d(String file) {
		super(file, false);
	}

	public static d a(String file) {
		return new d(file);
	}

	public void b(int type) {
		this.type = type;
	}

	public void a(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}
}
