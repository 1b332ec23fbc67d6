/*
 * Hosts the game in a full-screen cocos2d GL view with a banner ad layer stacked over it, starts
 * the first game layer, and ties sound, stats and the director to the activity lifecycle. Its
 * public methods submit scores and open Play Games leaderboards, and post progress and toast work
 * to the UI thread through small Runnable classes. A leaderboard asked for while signed out is
 * stored in pendingLeaderboardId and pendingScore, a connection is started, and onConnected
 * finishes the request. Sign-in failures are resolved through BaseGameUtils with request code
 * 9001, and the result comes back to onActivityResult.
 */
package com.peldevia.talking.fairy.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.stats.agent.StatsAgent;
import com.stats.agent.StatsConfig;
import com.peldevia.talking.fairy.R;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.shop.CoinPanel;
import com.peldevia.talking.fairy.shop.ShopLayer;
import com.peldevia.talking.fairy.shop.ShopLayer2;
import com.peldevia.talking.fairy.manager.PreferenceStore;
import com.peldevia.talking.fairy.manager.SoundManager;
import com.peldevia.talking.fairy.scene2.GameLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private CCGLSurfaceView glSurfaceView;
	/**
	 * Registered in onCreate; unregistered in onDestroy and by ExitConfirmListener.
	 */
	BroadcastReceiver receiver;
	ProgressDialog progressDialog;
	/**
	 * Both are built in onCreate, and AdsReceiver reads them to move the banner; the bottom params
	 * are the banner's first placement.
	 */
	RelativeLayout.LayoutParams topLayoutParams;
	RelativeLayout.LayoutParams bottomLayoutParams;
	private GoogleApiClient apiClient;
	/**
	 * Set when a connection fails with error code 1 and never cleared; while it is true, both
	 * leaderboard methods show a toast and never connect.
	 */
	private boolean noService = false;
	/**
	 * An empty string means no leaderboard is waiting to be shown.
	 */
	private String pendingLeaderboardId = "";
	private long pendingScore = 0;
	/**
	 * Set by a leaderboard request made while signed out, so onConnectionFailed still starts a
	 * resolution after the automatic attempt is used up.
	 */
	private boolean signInClicked = false;
	/**
	 * True while a resolution activity is running, which stops onConnectionFailed from starting a
	 * second one; onActivityResult clears it.
	 */
	private boolean isResolving = false;
	// 允许自动启动登录的布尔标记这样我们不会一遍又一遍地尝试登录。
	private boolean autoStartSignIn = true;
	private String adsAppKey = "";

	/**
	 * Built once in onCreate as a spinner that the user cannot cancel; shown and hidden through
	 * showProgressDialog and dismissProgressDialog.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("converting video");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
	}

	/**
	 * Posted to the UI thread so callers on other threads can use it.
	 */
	public void showProgressDialog() {
		runOnUiThread(new ProgressShowTask(this));
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once; a leaderboard that is still pending is then shown by onConnected.
		apiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Only a leaderboard asked for while signed out is shown, and only once.
		if (pendingLeaderboardId.equals(""))
			return;
		// The score is submitted before the board opens, so the board can include it; the result
		// for request code 10 is ignored, because onActivityResult handles only 9001.
		Games.Leaderboards.submitScore(apiClient,
				pendingLeaderboardId, pendingScore);
		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient,pendingLeaderboardId), 10);	
		// Clearing the id means a later reconnect, for example after a suspension, does not reopen
		// the board.
		pendingLeaderboardId = "";
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result.getErrorCode() == 1) {
			noService = true;
		}
		// When there is no resolution, the error dialog is shown with request code 0 and the flags
		// are left unchanged.
		if (!result.hasResolution()) {
			// 为显示Google API的冒出对话框 我们需要把我们的活动上下文
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,0).show();
		} else if (!isResolving) {
			// Both flags are cleared here, so a later failure with no new leaderboard request
			// starts no second resolution.
			if (signInClicked || autoStartSignIn) {
				autoStartSignIn = false;
				signInClicked = false;
				// Takes the helper's return value, so it stays false when no resolution activity
				// was started.
				isResolving = BaseGameUtils.resolveConnectionFailure(this, apiClient,
								result, 9001, getString(R.string.signin_other_error));
			}
		}
	}

	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	/**
	 * Handles three cases: no service shows a toast, a connected client submits and opens the
	 * board at once, and otherwise the request is stored and a connection starts. For example, a
	 * score of 120 while signed out is kept in pendingScore, and onConnected later submits 120 and
	 * opens the board.
	 */
	public void showRunningLeaderboard(int score) {
		String leaderboardID = this.getString(R.string.leaderboard_running_high_score);
		if (noService) {
			Toast.makeText(this, "No service so " + "you can not view leaderboard!", Toast.LENGTH_SHORT).show();
		} else if (apiClient.isConnected()) {
			Games.Leaderboards.submitScore(apiClient, leaderboardID, score);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardID), 10);
		} else {
			signInClicked = true;
			// Connecting also sends a failure that can be resolved to onConnectionFailed, where
			// signInClicked allows the sign-in resolution.
			apiClient.connect();//FOR SIGN IN			
			pendingLeaderboardId=leaderboardID;
			pendingScore=score;
		}
	}
	
	public void showVideoSavedToast() {
		runOnUiThread(new VideoSavedToastTask(this));
	}

	/**
	 * Same flow as showRunningLeaderboard, but for the link high-score leaderboard.
	 */
	public void showLinkLeaderboard(int score) {
		String leaderboardID = this.getString(R.string.leaderboard_link_high_score);
		if (noService) {
			Toast.makeText(this, "No service so " + "you can not view leaderboard!", Toast.LENGTH_SHORT).show();
		} else if (apiClient.isConnected()) {			
			Games.Leaderboards.submitScore(apiClient, leaderboardID, score);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardID), 10);
		} else {
			signInClicked = true;
			apiClient.connect();//FOR SIGN IN			
			pendingLeaderboardId=leaderboardID;
			pendingScore=score;
		}
	}
	
	public void showInterstitialAd(){
		AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true); 
    }
	
	/**
	 * Refreshes the coin labels on the shop layers found under tags 99 and 100 and on each layer's
	 * child panel under tag 50, skipping any that are not present.
	 */
	public void saveGameState() {
		ShopLayer shopLayer = (ShopLayer) CCDirector.sharedDirector().d().getChildByTag(99);
		if (shopLayer != null) {
			shopLayer.updateCoinLabel();
			CoinPanel panel = (CoinPanel) shopLayer.getChildByTag(50);
			if (panel != null) {
				panel.updateCoinLabel();
			}
		}
		ShopLayer2 shopLayer2 = (ShopLayer2) CCDirector.sharedDirector().d().getChildByTag(100);
		if (shopLayer2 != null) {
			shopLayer2.updateCoinLabel();
			CoinPanel panel = (CoinPanel) shopLayer2.getChildByTag(50);
			if (panel != null) {
				panel.updateCoinLabel();
			}
		}
		if (GameConfig.payMode.equals("")) {
			GameConfig.payMode = "";
			PreferenceStore.getInstance().put("fesa", GameConfig.payMode);
		}
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the sign-in resolution request is handled; both flags are reset so that later
		// failures are judged again.
		if (requestCode == 9001) {
		    signInClicked = false;
		    isResolving = false;
		    if (resultCode == RESULT_OK) {
		        // A successful sign-in reconnects, and onConnected then shows any leaderboard that
		        // is pending.
		        apiClient.connect();
		    } else {		 
		        // 登录失败
					BaseGameUtils.showActivityResultError(
							this, 
							requestCode,resultCode, 
							R.string.signin_failure,
							R.string.signin_other_error);
		    }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The client is only built here; it first connects on a leaderboard request, after a
		// suspension, or after a successful resolution.
		apiClient=new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
		.build();
		
		glSurfaceView = new CCGLSurfaceView(this);
		
		topLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		bottomLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		boolean testAdsMogo = false;
		AdsMogoLayout adsLayout = new AdsMogoLayout(this, adsAppKey, testAdsMogo);
		
		// The GL view is added first, so the ad layout is drawn above it, starting at the bottom.
		RelativeLayout childLayout = new RelativeLayout(this);
		childLayout.addView(glSurfaceView);
		childLayout.addView(adsLayout, bottomLayoutParams);
		setContentView(childLayout);
		
		initProgressDialog();
		// Preferences and sounds are set up before the first game layer is created below.
		PreferenceStore.getInstance().init(this);
		CCDirector.sharedDirector().attachInView(glSurfaceView);	
		// Sets a 480 by 800 design size, with both GameConfig scales fixed at 1.
		CCDirector.sharedDirector().setScreenSize(480f, 800f);
		GameConfig.scale = 1;
		GameConfig.scaleY = 1;
		SoundManager.getInstance().loadAll(this);
		CCDirector.sharedDirector().a(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);	
		// The receiver is created after the ad layout because it keeps that layout in order to
		// move and hide it.
		receiver=new AdsReceiver(this, adsLayout);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peldevia.talking.fairy.ads");
		intentFilter.addAction("com.peldevia.talking.fairy.interstitial");
		registerReceiver(receiver, intentFilter);
		CCDirector.sharedDirector().a(GameLayer.create());

		// The interstitial manager is given its settings and the activity before the default
		// interstitial is initialised.
		AdsMogoInterstitialManager.setDefaultInitManualRefresh(false);
		AdsMogoInterstitialManager.setDefaultInitAppKey(adsAppKey); 
		AdsMogoInterstitialManager.setInitActivity(this);
		AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
		StatsConfig.setAppKey("");
    	StatsConfig.setChannel("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		CCDirector.sharedDirector().i();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is consumed and opens the exit dialog instead of closing the activity; other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			runOnUiThread(new ExitDialogTask(this));
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stats and sound are paused here and resumed in onResume.
		StatsAgent.onPause(this);
		SoundManager.getInstance().pause();
		CCDirector.sharedDirector().k();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
		SoundManager.getInstance().resume();
		CCDirector.sharedDirector().l();
	}
	
	@Override
	protected void onStop() {	 
	    super.onStop();
	    // The client disconnects on stop and nothing reconnects it on start, so the next
	    // leaderboard request connects again.
	    if (apiClient.isConnected()) {
	    	apiClient.disconnect();
	    }
	}
	

}
