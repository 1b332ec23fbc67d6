/*
 * Overlays the end-of-game summary on the layer that finished. showLinkResult or showRaceResult
 * records a new high score when it is beaten, converts half the score into coins, and stores both
 * through ScoreHolder.encodeScore. One ccsmenucallback handles all three buttons by tag. Retry
 * casts the parent layer to the type given by the retry tag and replaces it with a new one, so a
 * race screen has to go through showRaceResult, which retags the button. Rank chooses the
 * leaderboard from resultMode.
 */
package com.peldevia.talking.fairy.game.board;

import com.peldevia.talking.fairy.ui.FairyLayer;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.main.MainActivity;
import com.peldevia.talking.fairy.manager.AdManager;
import com.peldevia.talking.fairy.manager.PreferenceStore;

import org.cocos2d.k.i;
import org.cocos2d.k.j;

public class ResultLayer extends FairyLayer {

    org.cocos2d.k.f screenSize2;
    ScaleButton retryButton, rankButton, homeButton;

    /**
     * ccsmenucallback routes buttons by these values; the retry button switches between the first
     * two.
     */
    private final int LINK_RETRY_TAG = 1;
    private final int RACE_RETRY_TAG = 2;
    private final int HOME_TAG = 3;
    private final int QUIT_TAG = 4;
    private final int RANK_TAG = 5;
    org.cocos2d.f.d scoreLabel, highScoreLabel;
    /**
     * 0 after showLinkResult and 1 after showRaceResult; rank uses it to pick the leaderboard.
     */
    int resultMode = 0;

    public ResultLayer(j color) {
        super(color);
        initLayout();
    }

    public static ResultLayer create() {
        return new ResultLayer(j.a(0, 0, 0, 0));
    }

    private void initLayout() {
        screenSize2 = org.cocos2d.k.f.a(480, 800);
        org.cocos2d.d.a_2 bg =
                org.cocos2d.d.a_2.a(j.a(0, 13, 40, 153));
        bg.setPosition(org.cocos2d.k.d.b());
        addChild(bg);

        // The three buttons sit on one row at fractions 0.3, 0.5 and 0.7 of screenSize2's first
        // component, with home, retry and rank in that order.
        retryButton =
                ScaleButton.create(org.cocos2d.f.j.a("btn_retry.png", true),
                        this, "ccsmenucallback");
        retryButton.setTag(LINK_RETRY_TAG);
        retryButton.setPosition(screenSize2.a * 0.5f,
                screenSize2.b * 0.4f);

        rankButton =
                ScaleButton.create(org.cocos2d.f.j.a("btn_rank2.png", true),
                        this, "ccsmenucallback");
        rankButton.setTag(RANK_TAG);
        rankButton.setPosition(screenSize2.a * 0.7f,
                screenSize2.b * 0.4f);

        homeButton =
                ScaleButton.create(org.cocos2d.f.j.a("btn_home.png", true),
                        this, "ccsmenucallback");
        homeButton.setTag(HOME_TAG);
        homeButton.setPosition(screenSize2.a * 0.3f,
                screenSize2.b * 0.4f);

        delegate = org.cocos2d.e.a_2.a(new org.cocos2d.e.c[]{retryButton, rankButton, homeButton});
        addChild(delegate, 2);

        delegate.setPosition(org.cocos2d.k.d.b());

    }

    /**
     * Used for the board result; it only adds the background image.
     */
    private void showPauseBackground() {
        org.cocos2d.f.j pauseLogo;

        pauseLogo = org.cocos2d.f.j.a("pause_bg.png", true);
        pauseLogo.setPosition(
                screenSize2.a / 2,
                screenSize2.b / 2);
        addChild(pauseLogo);
    }

    /**
     * Adds the same background and also retags retry, so a race result restarts a race instead of
     * a board.
     */
    private void showPauseMenu() {

        org.cocos2d.f.j pauseLogo;
        pauseLogo = org.cocos2d.f.j.a("pause_bg.png", true);
        pauseLogo.setPosition(
                screenSize2.a / 2,
                screenSize2.b / 2);
        addChild(pauseLogo);

        retryButton.setTag(RACE_RETRY_TAG);
    }

    public void showLinkResult(int score) {
        resultMode = 0;
        showPauseBackground();
        // Replaced only when strictly greater, so an equal score writes nothing.
        if (GameConfig.linkHighScore.getScore() < score) {
            GameConfig.linkHighScore.setScore(score);
            PreferenceStore.getInstance().put(
                    "vdsgs", ScoreHolder.encodeScore(
                            GameConfig.linkHighScore.getScore()));

        }

        org.cocos2d.f.j coinIcon = org.cocos2d.f.j.a("jb.png", true);
        coinIcon.setPosition(screenSize2.a * 0.4f,
                screenSize2.b * 0.57f);
        addChild(coinIcon);
        // Integer halving: a score of 25 earns 12 coins.
        ScoreHolder harvestScores = new ScoreHolder(score / 2);
        org.cocos2d.f.d harvestLabel =
                org.cocos2d.f.d.a("" + harvestScores.getScore(),
                        GameConfig.defaultFontName, 30);
        harvestLabel.setPosition(screenSize2.a * 0.5f,
                coinIcon.getPosition().b);
        addChild(harvestLabel);
        // With x anchored at 0, the number starts at 0.5 and sits to the right of the coin icon at
        // 0.4.
        harvestLabel.setAnchorPoint(0, 0.5f);

        scoreLabel = org.cocos2d.f.d.a(String.format("Score %d", score),
                GameConfig.defaultFontName, 30);
        scoreLabel.setPosition(screenSize2.a / 2,
                screenSize2.b * 0.64f);
        addChild(scoreLabel);

        // Read after the update, so it shows the larger of the old high score and this score.
        highScoreLabel = org.cocos2d.f.d.a(String.format("High Score %d",
                GameConfig.linkHighScore.getScore()),
                GameConfig.defaultFontName, 30);
        highScoreLabel.setPosition(screenSize2.a / 2,
                screenSize2.b * 0.5f);
        addChild(highScoreLabel);

        harvestLabel.setColor(i.g);
        scoreLabel.setColor(i.g);
        highScoreLabel.setColor(i.g);


        // Coins are added and saved on every result, whether or not the high score changed.
        GameConfig.coins.setScore(
                GameConfig.coins.getScore() +
                        harvestScores.getScore());
        PreferenceStore.getInstance().put(
                "qsedx", ScoreHolder.encodeScore(
                        GameConfig.coins.getScore()));

    }

    /**
     * Same steps as showLinkResult, but for the race high score and its own stored entry.
     */
    public void showRaceResult(int score) {
        resultMode = 1;
        showPauseMenu();
        if (GameConfig.raceHighScore.getScore() < score) {
            GameConfig.raceHighScore.setScore(score);
            PreferenceStore.getInstance().put(
                    "dfgfd", ScoreHolder.encodeScore(
                            GameConfig.raceHighScore.getScore()));

        }

        org.cocos2d.f.j coinIcon = org.cocos2d.f.j.a("jb.png", true);
        coinIcon.setPosition(screenSize2.a * 0.4f,
                screenSize2.b * 0.57f);
        addChild(coinIcon);
        ScoreHolder harvestScores = new ScoreHolder(score / 2);
        org.cocos2d.f.d harvestLabel =
                org.cocos2d.f.d.a("" + harvestScores.getScore(),
                        GameConfig.defaultFontName, 30);
        harvestLabel.setPosition(screenSize2.a * 0.5f,
                coinIcon.getPosition().b);
        addChild(harvestLabel);
        harvestLabel.setAnchorPoint(0, 0.5f);

        scoreLabel = org.cocos2d.f.d.a(String.format("Score %d", score),
                GameConfig.defaultFontName, 30);
        scoreLabel.setPosition(screenSize2.a / 2,
                screenSize2.b * 0.64f);
        addChild(scoreLabel);

        highScoreLabel = org.cocos2d.f.d.a(String.format("High Score %d",
                GameConfig.raceHighScore.getScore()),
                GameConfig.defaultFontName, 30);

        highScoreLabel.setPosition(screenSize2.a / 2,
                screenSize2.b * 0.5f);
        addChild(highScoreLabel);

        harvestLabel.setColor(i.g);
        scoreLabel.setColor(i.g);
        highScoreLabel.setColor(i.g);


        GameConfig.coins.setScore(
                GameConfig.coins.getScore() +
                        harvestScores.getScore());
        PreferenceStore.getInstance().put(
                "qsedx", ScoreHolder.encodeScore(
                        GameConfig.coins.getScore()));

    }

    public void ccsmenucallback(Object sender) {
        // Every button created in initLayout is a ScaleButton, so the cast holds for them.
        int tag = ((ScaleButton) sender).getTag();
        MainActivity activity = (MainActivity) org.cocos2d.f.c.e().b();
        switch (tag) {
            case LINK_RETRY_TAG:
                // Only valid while this layer's parent is a BoardLayer; the old board and its
                // children are removed before a new one is attached.
                BoardLayer board = (BoardLayer) this.getParent();
                board.removeAllChildren(true);
                board.removeFromParentAndCleanup(true);
                org.cocos2d.f.c.e().d().addChild(new BoardLayer());
                break;
            case RACE_RETRY_TAG:
                // Same replacement for a CarRaceLayer parent, which is reachable only after
                // showPauseMenu retagged the button.
                CarRaceLayer race = (CarRaceLayer) this.getParent();
                race.removeAllChildren(true);
                race.removeFromParentAndCleanup(true);
                org.cocos2d.f.c.e().d().addChild(new CarRaceLayer());
                break;
            case RANK_TAG:
                // A resultMode outside 0 and 1 opens no leaderboard.
                if (resultMode == 1) {
                    activity.showRunningLeaderboard(GameConfig.raceHighScore.getScore());
                } else if (resultMode == 0) {
                    activity.showLinkLeaderboard(GameConfig.linkHighScore.getScore());
                }
                break;
            case HOME_TAG:
                // Home and quit both hand mode 4 to AdManager and change nothing on this layer.
                AdManager.getInstance().setMode(4);
                break;
            case QUIT_TAG:
                AdManager.getInstance().setMode(4);
                break;
            default:
                break;

        }
    }
}
