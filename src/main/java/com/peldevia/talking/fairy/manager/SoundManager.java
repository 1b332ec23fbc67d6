/*
 * Keeps a fixed table from sound keys to raw resource ids and forwards play, loop, stop and
 * preload calls for those ids to the org.cocos2d.i.a_2 singleton. Only keys 0, 5, 9, 10, 13, 14,
 * 15, 17 and 23 are mapped. Any other key finds no resource.
 */
package com.peldevia.talking.fairy.manager;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.peldevia.talking.fairy.R;

public class SoundManager {

	private static SoundManager instance = null;
	
	/**
	 * The table is static but filled in the constructor, so it stays null until getInstance first
	 * runs.
	 */
	public static SparseIntArray sounds;

	private SoundManager(){
		sounds = new SparseIntArray();
		sounds.put(0, R.raw.action1);
		sounds.put(5, R.raw.action2);
		sounds.put(17, R.raw.action3);
		sounds.put(23, R.raw.action4);
		sounds.put(9, R.raw.prologue);
		sounds.put(10, R.raw.belly);
		sounds.put(13, R.raw.touchhead);
		sounds.put(14, R.raw.turnleft);
		sounds.put(15, R.raw.turnright);
	}

	public static SoundManager getInstance(){
		
		if (SoundManager.instance == null){
			instance = new SoundManager();
		}
		
		return SoundManager.instance;
	}

	private void initVolume(){
		org.cocos2d.i.a_2 soundEngine = org.cocos2d.i.a_2.a();
		
		soundEngine.b(1f);
		soundEngine.a(1f);
	}
	
	public void play(int key){
		try{
			// SparseIntArray.get returns 0 for an unmapped key, and Android resource ids are
			// positive. An unknown key, for example 3, therefore takes the else branch.
			if (SoundManager.sounds.get(key) > 0){
				Log.e("开始播放", "**********" + key);
				int soundResource = SoundManager.sounds.get(key);
				org.cocos2d.i.a_2.a().b(org.cocos2d.f.c.e().b(), soundResource);
			}else{
				Log.e("playgame", "sound source null");
			}
		}catch(Exception ex){
			// Exceptions are logged and swallowed, so callers never see a failure.
			Log.e("game", ex.toString());
		}
		
	}
	
	public void playLooped(int key, boolean loop){

		// Unlike play and stop, this method has no try/catch, so exceptions reach the caller.
		if (SoundManager.sounds.get(key) > 0){
			org.cocos2d.i.a_2.a().a(org.cocos2d.f.c.e().b(), 
					SoundManager.sounds.get(key), loop);
		}
	}
	
	public void loadAll(Context context){
		this.initVolume();
		
		// The loop runs over the values in ascending key order and hands each resource id, with
		// the given context, to the sound singleton.
		for(int i = 0; i < SoundManager.sounds.size(); i++){
			org.cocos2d.i.a_2.a().a(context, sounds.valueAt(i));
		}
	}
	
	public void stopAll(){
		org.cocos2d.i.a_2.a().b();
		org.cocos2d.i.a_2.a().d();
	}

	public void stop(int key){
		try{
			if (SoundManager.sounds.get(key) > 0){
				Log.e("停止播放", "**********" + key);
				int soundResource = SoundManager.sounds.get(key);
				org.cocos2d.i.a_2.a().c(org.cocos2d.f.c.e().b(), soundResource);
			}
		}catch(Exception ex){
			Log.e("game", ex.toString());
		}
		
	}
	
	public void pause(){
		org.cocos2d.i.a_2.a().pauseSound();
	}

	public void resume(){
		org.cocos2d.i.a_2.a().resumeSound();
	}

	public void release(){
		org.cocos2d.i.a_2.a().c();
	}
}
