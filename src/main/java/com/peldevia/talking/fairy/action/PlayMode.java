package com.peldevia.talking.fairy.action;

/**
 * Every table entry uses normal, except listen (stay) and speak (loop).
 */
public enum PlayMode {
	normal, stay /*保存在最后一帧*/, loop /*循环播放*/;
}
