/*
 * Builds the main game layer: it loads four plist files, reloads saved settings and adds the
 * background, fairy, action menu and panel as children. showMainView and showPanelView set the
 * same flags to opposite values, so either the fairy or the panel is visible and active, never
 * both. onEnter resets the panel to its hidden state.
 */
package com.peldevia.talking.fairy.scene2;

import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.scene.BackgroundLayer;
import com.peldevia.talking.fairy.scene.FairySprite;
import com.peldevia.talking.fairy.scene.MenuLayer;
import com.peldevia.talking.fairy.scene.PanelLayer;
import com.peldevia.talking.fairy.scene.SideMenuLayer;

public class GameLayer extends org.cocos2d.d.c {

	private BackgroundLayer background;
	private FairySprite fairy;
	private SideMenuLayer menu;
	private MenuLayer actions;
	private PanelLayer panel;

	private GameLayer(){
		this.loadPlists();
		// Every new GameLayer re-reads coins and high scores from preferences and replaces the
		// values already in memory.
		GameConfig.loadSettings();
		
		background = new BackgroundLayer();
		fairy = new FairySprite();
		menu = new SideMenuLayer();
		actions = new MenuLayer();
		panel = new PanelLayer();
		
		addChild(background);
		addChild(fairy);
		addChild(actions);
		addChild(panel);
	}

	public static org.cocos2d.d.c create(){
		return new GameLayer();
	}
	
	private void loadPlists(){
		org.cocos2d.f.l.a().a("btns.plist");
		org.cocos2d.f.l.a().a("game.plist");
		org.cocos2d.f.l.a().a("coin.plist");
		org.cocos2d.f.l.a().a("family.plist");
	}
	
	public void hideActions(){
		actions.hide();
	}
	
	public void showActions(){
		actions.show();
	}
	
	public void showMainView(){	
		background.setActive(true);
		panel.setActive(false);
		panel.setVisible(false);
		panel.content.setActive(false);
		fairy.setVisible(true);
		fairy.setActive(true);
	}

	public void showPanelView(){
		background.setActive(false);
		panel.setActive(true);
		panel.setVisible(true);
		panel.content.setActive(true);
		fairy.setVisible(false);
		fairy.setActive(false);
	}
	
	public void toggleVideo(){
		actions.toggleVideo();
	}
	
	@Override
	public void onEnter(){
		super.onEnter();
		// Only the panel is reset here, and the background and fairy flags keep whatever state
		// they already had.
		panel.setActive(false);
		panel.setVisible(false);
		panel.content.setActive(false);
	}

	@Override
	public void onExit(){ 
		super.onExit();
	}
	
}
