package com.peldevia.talking.fairy.action;

/**
 * Holds the values as given, with no checks. The frames array is stored and returned without
 * copying, so changes by a caller show through.
 */
public class AnimationInfo {
	private int id;
	private String path;
	private int frameCount;
	private int[] frames;
	private int interval;

	private int holdFrame;
	private PlayMode mode;

	public AnimationInfo(int id, String path, int frameCount, int[] frames,
			int interval, int holdFrame, PlayMode mode) {
		this.id = id;
		this.path = path;
		this.frameCount = frameCount;
		this.frames = frames;
		this.interval = interval;
		this.holdFrame = holdFrame;
		this.mode = mode;
	}

	public String getPath() {
		return path;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getInterval() {
		return interval;
	}
	
	public int getHoldFrame(){
		return holdFrame;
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
