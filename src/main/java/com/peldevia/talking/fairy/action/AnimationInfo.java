/*
 * Holds one animation's id, asset path prefix, frame count, an int array, a kind bit, a
 * blocked-kinds value and a PlayMode; all are set only in the constructor and read through
 * getters, and getFrames returns the stored array itself.
 */
package com.peldevia.talking.fairy.action;

public class AnimationInfo {
	private int id;
	private String path;
	private int frameCount;
	private int[] frames;
	private int kindBit;

	private int blockedKinds;
	private PlayMode mode;

	public AnimationInfo(int id, String path, int frameCount, int[] frames,
			int kindBit, int blockedKinds, PlayMode mode) {
		this.id = id;
		this.path = path;
		this.frameCount = frameCount;
		this.frames = frames;
		this.kindBit = kindBit;
		this.blockedKinds = blockedKinds;
		this.mode = mode;
	}

	public String getPath() {
		return path;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getKindBit() {
		return kindBit;
	}
	
	public int getBlockedKinds(){
		return blockedKinds;
	}

	public PlayMode getMode() {
		return mode;
	}

	public int getId() {
		return id;
	}
	
	public int[] getFrames() {
		return frames;
	}

}
