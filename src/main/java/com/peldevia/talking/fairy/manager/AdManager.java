/*
 * Maps mode numbers to newly created layers, passes each one to the same
 * org.cocos2d.f.c.e().b(...) call, and sends broadcast intents for the banner and for
 * interstitials. Each switch moves currentMode into previousMode before storing the new mode.
 * Every broadcast checks GameConfig.payMode. When it equals "pub", banners are sent with isShow
 * "0" and interstitials are skipped.
 */
package com.peldevia.talking.fairy.manager;

import android.content.Intent;
import android.graphics.Bitmap;

import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.scene2.FairyLayer;
import com.peldevia.talking.fairy.scene2.GameLayer;
import com.peldevia.talking.fairy.scene2.SpeechLayer;
import com.peldevia.talking.fairy.shop.BitmapLayer;
import com.peldevia.talking.fairy.shop.ShopLayer;
import com.peldevia.talking.fairy.shop.ShopLayer2;

import java.util.Random;

/**
 * Singleton that records scene modes. setMode uses 1, 2, 4 and 6, showPhoto records 3, and
 * showPhotoPuzzle records 5.
 */
public class AdManager {

	/**
	 * The instance is created lazily on the first getInstance call.
	 */
	private static AdManager instance = null;
	public int currentMode = 1;
	public int previousMode = 1;
	
	private AdManager(){}
	
	public static AdManager getInstance(){
		if (AdManager.instance == null){
			instance = new AdManager();
		}
		
		return AdManager.instance;
	}
	
	/**
	 * Sounds always stop first. An unlisted mode switches no scene but is still recorded as
	 * currentMode.
	 */
	public void setMode(int mode){
		SoundManager.getInstance().stopAll();
		// A new Random is created on every call, and it is only used for mode 4.
		Random random = new Random();
		switch (mode) {
			case 1:
				org.cocos2d.f.c.e().b(GameLayer.create());
				sendAdBroadcast(true, "1");
				break;
			case 2:
				org.cocos2d.f.c.e().b(FairyLayer.create());
				sendAdBroadcast(true, "1");
				showInterstitial();
				break;
			case 4:
				org.cocos2d.f.c.e().b(ShopLayer.create());
				sendAdBroadcast(true, "1");
				// nextInt(2) returns 0 or 1, so about half of the switches to mode 4 show an
				// interstitial.
				if(random.nextInt(2) == 1)
					showInterstitial();
				break; 
			case 6:
				org.cocos2d.f.c.e().b(ShopLayer2.createScene());
				sendAdBroadcast(false, "1");
				break;
			default:
				break;
		}
		// previousMode takes the old currentMode even when mode repeats it.
		previousMode = currentMode;
		currentMode = mode;
	}
	
	public void showPhotoPuzzle(Bitmap bitmap){
		org.cocos2d.f.c.e().b(BitmapLayer.create(bitmap));
		sendAdBroadcast(false, "1");
		previousMode = currentMode;
		currentMode = 5;
	}
	
	public void showPhoto(String frontPhotoName, String backPhotoName){
		org.cocos2d.f.c.e().b(SpeechLayer.create(frontPhotoName, backPhotoName));
		sendAdBroadcast(false, "1");
		previousMode = currentMode;
		currentMode = 3;
		showInterstitial();
	}
	
	public void sendAdBroadcast(boolean show, String position){
		if(GameConfig.payMode.equals("pub")){
			// The "pub" payMode overrides the caller's show argument.
			show = false;
		}
		final Intent intent = new Intent("com.peldevia.talking.fairy.ads");
		if(show){
			// Both extras are strings, "1" or "0", not booleans, so receivers must read them as
			// strings.
			intent.putExtra("isShow", "1");
		}else{
			intent.putExtra("isShow", "0");
		}
		// The position is passed on unchanged. Every call in this class passes "1".
		intent.putExtra("gravity", position);
		org.cocos2d.f.c.e().b().sendBroadcast(intent);
	}
	
	public void showInterstitial(){
		if(!GameConfig.payMode.equals("pub")){
			final Intent intent = new Intent("com.peldevia.talking.fairy.interstitial");
			org.cocos2d.f.c.e().b().sendBroadcast(intent);
		}
	}
}
