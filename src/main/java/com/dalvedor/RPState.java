package com.dalvedor;

/**
 * The recorder's phases: waiting for words, hearing them, or saying them back.
 */
public enum RPState {
	IDLE, LISTENING, SPEAKING
}
