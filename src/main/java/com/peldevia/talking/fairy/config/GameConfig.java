/*
 * Holds game-wide settings and player progress as static fields that scenes read and write
 * directly. loadSettings fills coins and both high scores by passing encoded strings from
 * PreferenceStore through ScoreHolder.decodeScore, then reads payMode and rateFlag, so
 * PreferenceStore.init must already have run. The item arrays pair by index: propSlots, homeSlots
 * and voiceSlots each hold one entry per name in propNames, homeNames and voiceNames, and every
 * entry starts at -1.
 */
package com.peldevia.talking.fairy.config;

import com.peldevia.talking.fairy.game.board.ScoreHolder;
import com.peldevia.talking.fairy.main.MainActivity;
import com.peldevia.talking.fairy.manager.AdManager;
import com.peldevia.talking.fairy.manager.PreferenceStore;

/**
 * Static state shared across scenes. The coins, high scores, payMode and rateFlag keep their
 * defaults until loadSettings runs.
 */
public class GameConfig {
	
	
	public static ScoreHolder linkHighScore;
	public static ScoreHolder raceHighScore;
	public static ScoreHolder coins;
	
	public static float scale = 1.0f;
	public static float scaleY = 1.0f;
	
	/**
	 * This path is computed once, when the class loads, and does not change afterwards.
	 */
	public static final String videoDirectory = VideoPaths.getVideoDirectory();
	
	/**
	 * The market link is built from the package name of MainActivity.
	 */
	public static final String marketUrl = "market://details?id=" + MainActivity.class.getPackage().getName();
	
	public static int level = 1;
	
	
	public static boolean soundOn = true;
	
	public static boolean musicOn = true;
	
	public static int difficulty = 2;

	public static String fontName = "calibrib.ttf";
	/**
	 * This copies the initial value of fontName at class load, so later assignments to fontName
	 * leave defaultFontName unchanged.
	 */
	public static String defaultFontName = GameConfig.fontName;
	
	public static int tileKinds = 7;
	
	/**
	 * The five coin amounts are fixed: 600, 5000, 36000, 80000 and 180000.
	 */
	public static final ScoreHolder[] coinPackages = {new ScoreHolder(600), 
		new ScoreHolder(5000), new ScoreHolder(36000), 
		new ScoreHolder(80000), new ScoreHolder(180000)};

		
	public static float speedScale = 0.625f;
	
	public static final String[] propNames = new String[]{"Gift", "Spree", "Pumpkin", "Balloon", "Fire hydrant", "Lantern"};
	public static final String[] homeNames = new String[]{"Snow"};
	
	public static final String[] voiceNames = new String[]{"Rough", "Original"};
	
	public static int[] propSlots = new int[]{-1, -1, -1, -1, -1, -1};
	public static int[] homeSlots = new int[]{-1};
	public static int[] voiceSlots = new int[]{-1, -1};

	public static int selectedHome = -1;
	public static int selectedVoice = -1;
	
	public static String payMode = "";
	
	public static String rateFlag = "";
	
	public static boolean paid = false;
	
	public static void loadSettings(){
		
		// Passing a String default makes PreferenceStore.get call getString, which returns "" for
		// an absent key. The cast relies on the key holding a String.
		String encodedCoins = (String)PreferenceStore.getInstance().get("qsedx", "");
		// A decoded score of 0 makes coins start at 100. The two high scores keep a
		// decoded 0.
		if(ScoreHolder.decodeScore(encodedCoins) == 0){
			coins = new ScoreHolder(100);
		}else{
			coins = new ScoreHolder(ScoreHolder.decodeScore(encodedCoins));
		}
		
		String encodedRaceScore = (String)PreferenceStore.getInstance().get("dfgfd", "");
		raceHighScore = new ScoreHolder(ScoreHolder.decodeScore(encodedRaceScore));
		String encodedLinkScore = (String)PreferenceStore.getInstance().get("vdsgs", "");
		linkHighScore = new ScoreHolder(ScoreHolder.decodeScore(encodedLinkScore));
		
		payMode = (String)PreferenceStore.getInstance().get("fesa", "");
		// This hidden-banner broadcast is sent at load time. sendAdBroadcast would force the
		// banner hidden for "pub" anyway.
		if(payMode.equals("pub")){
			AdManager.getInstance().sendAdBroadcast(false, "1");
		}
		
		rateFlag = (String)PreferenceStore.getInstance().get("vdsx", "");
	}
}
