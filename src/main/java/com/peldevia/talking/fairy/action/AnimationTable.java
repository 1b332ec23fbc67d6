/*
 * Turns an animation id into a freshly built AnimationInfo through a switch over ids 1 to 18, each
 * giving a path prefix, frame count, frame array, kind bit and play mode. getIdleAnimation maps an
 * idle index onto three of those ids. Among the listed ids only 13 uses PlayMode.stay and only 14
 * uses PlayMode.loop.
 */
package com.peldevia.talking.fairy.action;

public class AnimationTable {
	
	/**
	 * Builds a new AnimationInfo on every call. frames always has eight slots, and entries not set
	 * stay 0. Only case 1 has a nonzero blockedKinds.
	 */
	public static AnimationInfo getAnimation(int id) {
		AnimationInfo l;
		int[] frames = new int[8];
		// kindBit takes only the values 1 (ids 6 to 8), 2 (id 13), 4 (ids 14 and 18), 8 (ids 2 to
		// 5, 9 to 12 and 15 to 17) and 16 (id 1 and the default).
		switch (id) {
			case 1:
			//ANIMATION_PROLAUGE_BEHAVIOR
				frames[0] = 1;
				// The blockedKinds value 8 given here equals the kind bit shared by ids 2 to 5, 9
				// to 12 and 15 to 17.
				l = new AnimationInfo(id, "prologue/prologue_", 24, frames,
						16, 8, PlayMode.normal);
			break;
			case 2:
			//ANIMATION_MAIN1_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "action1/action1_", 79, frames, 8, 0,
						PlayMode.normal);
				break;
			case 3:
			//ANIMATION_MAIN2_BEHAVIOR
				frames[0] = 1;
				// Id 3 is the only entry with a second nonzero frames slot, 48, out of its 94
				// frames.
				frames[1] = 48;
				l = new AnimationInfo(id, "action2/action2_", 94, frames, 8, 0,
						PlayMode.normal);
				break;
			case 4:
			//ANIMATION_MAIN3_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "action3/action3_", 57, frames, 8, 0,
						PlayMode.normal);
				break;
			case 5:
			//ANIMATION_MAIN4_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "action4/action4_", 68, frames, 8, 0,
						PlayMode.normal);
				break;
			case 6:
			//ANIMATION_IDEL1_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "idle1/idle1_", 14, frames, 1, 0,
						PlayMode.normal);
				break;
			case 7:
			//ANIMATION_IDEL2_BEHAVIOR
				frames[0] = 1;
				// Id 7 is the only entry built with a frameCount of 0.
				l = new AnimationInfo(id, "idle2/idle2_", 0, frames, 1, 0,
						PlayMode.normal);
				break;
			case 8:
			//ANIMATION_IDEL3_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "idle3/idle3_", 17, frames, 1, 0,
						PlayMode.normal);
				break;
			case 9:
			//ANIMATION_BELLY_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "belly/touchbelly_", 24, frames, 8, 0,
						PlayMode.normal);
				break;
			case 10:
			//ANIMATION_FEET_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "feet/touchfeet1_", 23, frames, 8, 0,
						PlayMode.normal);
				break;
			case 11:
			//ANIMATION_FEET2_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "feet2/touchfeet2_", 23, frames, 8, 0,
						PlayMode.normal);
				break;
			case 12:
			//ANIMATION_HEAD_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "head/touchhead_", 32, frames, 8, 0,
						PlayMode.normal);
				break;
			case 13:
			//ANIMATION_LISTEN
				frames[0] = 1;
				l = new AnimationInfo(id, "listen/listen_", 9, frames, 2, 0,
						PlayMode.stay);
				break;
			case 14:
			//ANIMATION_SPEAK
				frames[0] = 1;
				l = new AnimationInfo(id, "speak/speak_", 8, frames, 4, 0,
						PlayMode.loop);
				break;
			case 15:
			//ANIMATION_TURNLEFT
				frames[0] = 1;
				l = new AnimationInfo(id, "turnl/turnleft_", 19, frames, 8, 0,
						PlayMode.normal);
				break;
			case 16:
			//ANIMATION_TURNRIGHT
				frames[0] = 1;
				l = new AnimationInfo(id, "turnr/turnright_", 21, frames, 8, 0,
						PlayMode.normal);
				break;
			case 17:
			//ANIMATION_MAIN5_BEHAVIOR
				frames[0] = 1;
				l = new AnimationInfo(id, "action5/action5_", 41, frames, 8, 0,
						PlayMode.normal);
				break;
			case 18:	//ANIMATION_SPEAKEND
				// Id 18 is the only entry whose frames[0] is negative, -1 against 1 or 3
				// everywhere else.
				frames[0] = -1;
				l = new AnimationInfo(id, "speakend/speakend_", 3, frames, 4,
						0, PlayMode.normal);
				break;
			// Unknown ids return an entry that reports id 1 and the prologue path, but with
			// frameCount 35, frames[0] 3 and blockedKinds 0, so getId cannot tell it from case 1.
			default:
				frames[0] = 3;
				l = new AnimationInfo(1, "prologue/prologue_", 35, frames, 16,
						0, PlayMode.normal);
				break;
		}
		return l;
	}
	
	/**
	 * Index 0 gives id 6, 1 gives id 7, and 2 or any other value, negatives included, gives id 8,
	 * so the result is never null.
	 */
	public static AnimationInfo getIdleAnimation(int idle){
		AnimationInfo aninfo;

		switch (idle) {
			case 0:
				aninfo = AnimationTable.getAnimation(6);
				break;
			case 1:
				aninfo = AnimationTable.getAnimation(7);
				break;
			case 2:
				aninfo = AnimationTable.getAnimation(8);
				break;
			default:
				aninfo = AnimationTable.getAnimation(8);
				break;
		}
		return aninfo;
	}
}
