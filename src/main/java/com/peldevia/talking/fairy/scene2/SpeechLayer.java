package com.peldevia.talking.fairy.scene2;

import com.peldevia.talking.fairy.scene.PhotoLayer;

/**
 * Holds one PhotoLayer built from url and name. Instances come only from create.
 */
public class SpeechLayer extends org.cocos2d.d.c {
	
	private SpeechLayer(String url, String name){
		
		addChild(new PhotoLayer(url, name));
	}

	public static SpeechLayer create(String url, String name){
		return new SpeechLayer(url, name);
	}
}
