/*
 * Maps an action id and a cue index to the sound that playCue plays. Only cue 0 of ids 1, 2, 3, 4,
 * 5, 9, 12, 15 and 16 has a sound; every other pair returns -5, which plays nothing.
 */
package com.peldevia.talking.fairy.action;

public class StateMapper {
	
	/**
	 * Example: soundFor(3, 0) gives 5, which is played looped, and soundFor(3, 1) gives -5.
	 */
	public static int soundFor(int actionId, int cueIndex) {
		int soundId = -5;
		switch(actionId) {
			case 1:
				soundId = cueIndex != 0 ? -5 : 9;
				break;
			case 2:
				soundId = cueIndex != 0 ? -5 : 0;
				break;
			case 3:
				soundId = cueIndex != 0 ? -5 : 5;
				break;
			case 4:
				soundId = cueIndex != 0 ? -5 : 17;
				break;
			case 5:
				soundId = cueIndex != 0 ? -5 : 23;
				break;
			case 9:
				soundId = cueIndex != 0 ? -5 : 10;
				break;
			case 12:
				soundId = cueIndex != 0 ? -5 : 13;
				break;
			case 15:
				soundId = cueIndex != 0 ? -5 : 14;
				break;
			case 16:
				soundId = cueIndex != 0 ? -5 : 15;
				break;
			default:
				soundId = -5;
				break;
		}
		return soundId;
	}
}
