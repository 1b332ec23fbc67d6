package com.peldevia.talking.fairy.scene2;

import com.peldevia.talking.fairy.scene.PhotoLayer;

/**
 * Holds one PhotoLayer, frontPhotoName over backPhotoName. Instances come only from create.
 */
public class SpeechLayer extends org.cocos2d.d.c {
	
	private SpeechLayer(String frontPhotoName, String backPhotoName){
		
		addChild(new PhotoLayer(frontPhotoName, backPhotoName));
	}

	public static SpeechLayer create(String frontPhotoName, String backPhotoName){
		return new SpeechLayer(frontPhotoName, backPhotoName);
	}
}
