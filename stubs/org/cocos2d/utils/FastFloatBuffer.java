// Stand-in for the 2D engine: a direct float buffer (bytes is what GL would read).
package org.cocos2d.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FastFloatBuffer {
	public final ByteBuffer bytes;
	private final FloatBuffer floats;

	public FastFloatBuffer(int capacity) {
		bytes = ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder());
		floats = bytes.asFloatBuffer();
	}

	public FastFloatBuffer put(float v) {
		floats.put(v);
		return this;
	}

	public FastFloatBuffer put(int index, float v) {
		floats.put(index, v);
		return this;
	}

	public void position(int p) {
		floats.position(p);
	}
}
