package com.peldevia.talking.fairy.config;

import com.peldevia.talking.fairy.game.board.ScoreHolder;
import com.peldevia.talking.fairy.main.MainActivity;
import com.peldevia.talking.fairy.manager.AdManager;
import com.peldevia.talking.fairy.manager.PreferenceStore;

/**
 * Static state shared across scenes. The counters, payMode and videoName keep their defaults until
 * loadSettings runs.
 */
public class GameConfig {
	
	
	public static ScoreHolder coinCounter;
	public static ScoreHolder coinCounterTwo;
	public static ScoreHolder scoreCounter;
	
	public static float scale = 1.0f;
	public static float scaleY = 1.0f;
	
	/**
	 * Computed once, when the class loads, from the external storage root.
	 */
	public static final String videoDirectory = VideoPaths.getVideoDirectory();
	
	/**
	 * Built from the package name of MainActivity.
	 */
	public static final String marketUrl = "market://details?id=" + MainActivity.class.getPackage().getName();
	
	public static int level = 1;
	
	
	public static boolean soundOn = true;
	
	public static boolean musicOn = true;
	
	public static int difficulty = 2;

	public static String fontName = "calibrib.ttf";
	public static String defaultFontName = GameConfig.fontName;
	
	public static int maxLives = 7;
	
	public static final ScoreHolder[] counters = {new ScoreHolder(600), 
		new ScoreHolder(5000), new ScoreHolder(36000), 
		new ScoreHolder(80000), new ScoreHolder(180000)};

		
	public static float volumeScale = 0.625f;
	
	public static final String[] giftNames = new String[]{"Gift", "Spree", "Pumpkin", "Balloon", "Fire hydrant", "Lantern"};
	public static final String[] snowNames = new String[]{"Snow"};
	
	public static final String[] styleNames = new String[]{"Rough", "Original"};
	
	public static int[] slotsA = new int[]{-1, -1, -1, -1, -1, -1};
	public static int[] slotsB = new int[]{-1};
	public static int[] slotsC = new int[]{-1, -1};

	public static int selectedA = -1;
	public static int selectedB = -1;
	
	public static String payMode = "";
	
	public static String videoName = "";
	
	public static boolean paid = false;
	
	/**
	 * Runs on every GameLayer construction, so the stored values are re-read each time.
	 */
	public static void loadSettings(){
		
		String encodedScore = (String)PreferenceStore.getInstance().get("qsedx", "");
		// A decoded score of 0 makes scoreCounter start at 100. The two coin counters keep a
		// decoded 0.
		if(ScoreHolder.decodeScore(encodedScore) == 0){
			scoreCounter = new ScoreHolder(100);
		}else{
			scoreCounter = new ScoreHolder(ScoreHolder.decodeScore(encodedScore));
		}
		
		String encodedScore2 = (String)PreferenceStore.getInstance().get("dfgfd", "");
		coinCounterTwo = new ScoreHolder(ScoreHolder.decodeScore(encodedScore2));
		String encodedScore3 = (String)PreferenceStore.getInstance().get("vdsgs", "");
		coinCounter = new ScoreHolder(ScoreHolder.decodeScore(encodedScore3));
		
		// AdManager checks payMode, so its "pub" behaviour applies only after this line. In that
		// mode the banner is hidden at once.
		payMode = (String)PreferenceStore.getInstance().get("fesa", "");
		if(payMode.equals("pub")){
			AdManager.getInstance().sendAdBroadcast(false, "1");
		}
		
		videoName = (String)PreferenceStore.getInstance().get("vdsx", "");
	}
}
