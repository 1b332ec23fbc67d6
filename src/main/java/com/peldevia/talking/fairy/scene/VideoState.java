/*
 * The two recording states that MenuLayer's video button switches between.
 */
package com.peldevia.talking.fairy.scene;

public enum VideoState {
	vedioing,
	vediostop,
}
