/*
 * Runs a two-car lane game: a() moves the road node down on each call, spawns rows of circle and
 * square tiles on it, and tests the tiles in the lower half of the screen against the car in their
 * half, while ccTouchesBegan switches the car on the touched half between its two columns.
 * Collecting circles raises score, which speeds up the road until score 200 and shortens car moves
 * and pickup animations until score 150. Hitting a square or letting a circle pass below its car
 * calls stopAll, and ccspoploselayer then shows the result. The fields pauseLogo, showingHelp and
 * gameOver act as shared flags: a() does nothing while either of the first two is set, and touches
 * do nothing once gameOver is set. scrollRoad recycles the three background copies as the road
 * moves.
 */
package com.peldevia.talking.fairy.game.board;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.manager.AdManager;
import com.peldevia.talking.fairy.manager.PreferenceStore;

import org.cocos2d.a.c.k;
import org.cocos2d.a.c.m;
import org.cocos2d.a.c.n;
import org.cocos2d.a.c.o;
import org.cocos2d.a.c.p;
import org.cocos2d.a.i;
import org.cocos2d.d.c;
import org.cocos2d.f.h;
import org.cocos2d.f.j;
import org.cocos2d.f.l;
import org.cocos2d.g.g;
import org.cocos2d.k.d;
import org.cocos2d.k.f;
import org.cocos2d.opengl.CCBitmapFontAtlas;

/**
 * Touch handling and the collision test both rely on tags: each lane node carries laneZero or
 * laneOne for its current column, and each tile carries circleTag or squareTag.
 */
public class CarRaceLayer extends org.cocos2d.d.b implements i {

    /**
     * circleTag and squareTag equal the two values random.nextInt(2) returns in spawnRows, so
     * every spawned tile is one of the two kinds and node1 and node2 are never left null.
     */
    private final int circleTag = 0;
    private final int squareTag = 1;
    /**
     * laneZero marks the left column of a car's half (x 60 or 300 for width 480) and laneOne the
     * right column (x 180 or 420); each touch flips the tag of the touched car.
     */
    private final int laneZero = 0;
    private final int laneOne = 1;

    /**
     * These lists hold tiles still tested by a(); a tile leaves its list when it is collected, hit
     * or scrolled off, and clearing a list does not take its nodes out of the scene.
     */
    private ArrayList leftTiles;
    private ArrayList rightTiles;
    /**
     * Scratch list filled during each tile loop and applied after it, because removing from
     * leftTiles or rightTiles inside their for-each loops would throw
     * ConcurrentModificationException.
     */
    private ArrayList removedTiles;

    f screenSize;

    /**
     * Road-space y of the next tile in each half; each spawned row adds 0.45 of the height, which
     * is 360 for a height of 800.
     */
    float leftNextY;
    float rightNextY;

    Random random;

    h leftLane;
    h rightLane;
    h road;

    CCBitmapFontAtlas comboLabel;

    /**
     * bgFront is the lowest of the three background copies; scrollRoad lifts it to the top and
     * rotates the three references.
     */
    j bgFront;
    j bgMiddle;
    j bgBack;

    int score = 0;

    boolean gameOver = false;

    /**
     * swingSpeed is the base duration of a car move; ccTouchesBegan subtracts a score bonus from
     * it and derives rotateDuration and pauseDuration from the result, so those two initial values
     * are overwritten before any use.
     */
    float swingSpeed = 0.25f;
    float rotateDuration = 0.1f;
    float pauseDuration = 0.05f;

    // pause logo
    private j pauseLogo = null;
    // sprite frame cache
    l frameCache = l.a();
    /**
     * showingHelp stays true from the first-run help display until the next touch; during that
     * time a() returns early and the pause button is ignored.
     */
    boolean showingHelp = false;
    j helpSprite = null;

    /**
     * Builds a scene holding a fresh layer, so each call gets new tile lists, a new Random and a
     * new score through the constructor.
     */
    public static c scene() {
        c scene = c.g();
        CarRaceLayer layer = new CarRaceLayer();
        scene.addChild(layer);
        return scene;
    }

    /**
     * The steps run in this order because createLanes and createRoad read screenSize, which
     * initFields sets first.
     */
    public CarRaceLayer() {
        super();

        initFields();
        createLanes();
        createRoad();
    }

    private void initFields() {
        leftTiles = new ArrayList();
        rightTiles = new ArrayList();
        removedTiles = new ArrayList();
        screenSize = f.a(480, 800);
        random = new Random();
        // With the size 480 by 800, leftNextY starts at 960, above the screen, and rightNextY at
        // 960 + 40 + nextInt(160), between 1000 and 1159, so the rows of the two halves are
        // staggered.
        leftNextY = screenSize.b * 1.2f;
        rightNextY = random.nextInt((int) (screenSize.b * 0.2f)) + screenSize.b * 0.05f + leftNextY;
    }

    private void createLanes() {
        // left lane
        leftLane = h.node();
        // The left car starts at x 60, y 160 with tag laneZero; its x must equal the left-half
        // tile columns set in spawnRows, or the collision test in a() never matches.
        leftLane.setPosition(screenSize.a * 0.125f, screenSize.b * 0.2f);
        leftLane.setScale(0.85f);
        leftLane.setTag(laneZero);
        addChild(leftLane, 2);

        g trail = g.b("tail.plist");
        trail.setPosition(leftLane.getContentSize().a / 2, leftLane.getContentSize().b / 2);
        leftLane.addChild(trail);
        trail.c();

        j leftCar = j.a("xc_00000.png", true);
        leftCar.setPosition(leftLane.getContentSize().a / 2, leftLane.getContentSize().b / 2);
        leftLane.addChild(leftCar);
        leftCar.setScale(0.85f);

        org.cocos2d.f.a_2 carFrames = org.cocos2d.f.a_2.a("");
        // Collects frames xc_00000.png to xc_00009.png from frameCache for the looping car
        // animation.
        for (int i = 0; i < 10; i++) {
            carFrames.a(frameCache.b(String.format("xc_%05d.png", i)));
        }
        org.cocos2d.a.c.a_2 leftCarAnimation = org.cocos2d.a.c.a_2.a(0.5f, carFrames, false);
        org.cocos2d.a.a.c leftCarForever = org.cocos2d.a.a.c.a(leftCarAnimation);
        leftCar.runAction(leftCarForever);

        // right lane
        rightLane = h.node();
        // The right car starts at x 420 with tag laneOne, the right column of its half, at the
        // same y as the left car.
        rightLane.setPosition(screenSize.a * 0.875f, leftLane.getPosition().b);
        rightLane.setScale(0.85f);
        rightLane.setTag(laneOne);
        addChild(rightLane, 2);

        g rightTrail = g.b("tail.plist");
        rightTrail.setPosition(rightLane.getContentSize().a / 2, 0);
        rightLane.addChild(rightTrail);
        rightTrail.c();

        j rightCar = j.a("xc_00000.png", true);
        rightCar.setPosition(leftLane.getContentSize().a / 2, leftLane.getContentSize().b / 2);
        rightLane.addChild(rightCar);
        rightCar.setScale(0.85f);

        org.cocos2d.a.a.c rightCarForever = org.cocos2d.a.a.c.a(leftCarAnimation.f());
        rightCar.runAction(rightCarForever);
    }

    private void createRoad() {
        // Every tile and background is added to road, so moving road scrolls them together; a()
        // converts tile positions to world space for its checks.
        road = h.node();
        addChild(road);

        bgBack = j.a("twocar.jpg");
        // The copies are stacked at y 0, 800 and 1600, so two screens of background lie above the
        // first one.
        bgBack.setPosition(0, screenSize.b * 2);
        bgBack.setAnchorPoint(d.b());
        road.addChild(bgBack, -1);

        bgMiddle = j.a("twocar.jpg");
        bgMiddle.setPosition(0, screenSize.b);
        bgMiddle.setAnchorPoint(d.b());
        road.addChild(bgMiddle, -1);

        bgFront = j.a("twocar.jpg");
        bgFront.setPosition(d.b());
        bgFront.setAnchorPoint(d.b());
        road.addChild(bgFront, -1);

        // The callback is passed as the string ccsmenucallback, so renaming that method means
        // changing this string too.
        ScaleButton pauseSprite = ScaleButton.create(j.a("btn_pause.png", true),
                this, "ccsmenucallback");
        pauseSprite.setPosition(screenSize.a * 0.9f, screenSize.b * 0.95f);
        pauseSprite.setScale(0.6f);

        org.cocos2d.e.a_2 pauseMenu = org.cocos2d.e.a_2.a(new org.cocos2d.e.c[]{pauseSprite});
        addChild(pauseMenu, 2);
        pauseMenu.setPosition(d.b());

        // label
        comboLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                String.format("%d", score), "comboFont.fnt");
        comboLabel.setPosition(screenSize.a * 0.5f, screenSize.b * 0.95f);
        addChild(comboLabel, 2);

        // help
        String helpstring = (String) PreferenceStore.getInstance().get(
                "carHelp", "");
        // Help appears only when the stored carHelp value is the empty default; yes is stored
        // right away, so later runs skip it even if this one ends before a touch.
        if (helpstring.equals("")) {
            showingHelp = true;
            helpSprite = j.a("help.png", true);
            addChild(helpSprite, 10);
            helpSprite.setPosition(screenSize.a / 2, screenSize.b * 0.5f);

            PreferenceStore.getInstance().put("carHelp", "yes");
        }

    }

    @Override
    public void a(float dt) {
        // While paused or showing help, nothing moves and no tile is tested; this is how both
        // screens freeze the game.
        if(this.pauseLogo != null || showingHelp){
            return;
        }
        int max_tile = 10;

        // spawnRows adds 10 tiles to each list, so a refill happens whenever fewer than 10 remain
        // on the left; the right list is filled in the same call.
        if (leftTiles.size() < max_tile) {
            spawnRows();
        }

        // move the road down, faster with a higher score
        int adjust_score = 0;
        if (this.score >= 200) {
            adjust_score = 200;
        } else {
            adjust_score = this.score;
        }
        float posx = road.getPosition().a;
        // The step per frame grows with score and stops growing at 200. With speedScale 1, score
        // 0 moves 12 units and score 200 or more moves 12 + 16 = 28.
        float posy = road.getPosition().b - (12.0f * GameConfig.speedScale + adjust_score * 0.08f);
        // Only y changes; road x keeps its value, so world x of each tile stays fixed between
        // calls.
        road.setPosition(d.c(posx, posy));

        // manage road background scrolling
        scrollRoad(12.0f * GameConfig.speedScale + adjust_score * 0.08f);

        // check collisions - tiles
        removedTiles.clear();
        // Left-half loop, mirrored below for rightLane. stopAll sets gameOver, so a loss found
        // here also makes the right-half loop break at its first tile.
        for (j tile : (ArrayList<j>) leftTiles) {
            // once the game is lost, no later tile may lose it again
            if (gameOver)
                break;

            d tilePos = road.convertToWorldSpace(tile.getPosition().a,
                    tile.getPosition().b);

            // only tiles in the lower half of the screen are checked
            if (tilePos.b < screenSize.b / 2) {

                // fail
                if (tile.getTag() == squareTag) { // square

                    float posA = tilePos.a;

                    // x is compared for exact float equality, so a square only hits when the lane
                    // sits exactly on the tile's column, and a car between columns matches no
                    // tile. Vertically the window reaches 0.4 of the lane height plus 0.4 of the
                    // tile height on each side of the lane y.
                    if (posA == leftLane.getPosition().a
                            && tilePos.b <= leftLane.getPosition().b
                            + leftLane.getContentSize().b * 0.4f
                            + tile.getContentSize().b * 0.4f
                            && tilePos.b >= leftLane.getPosition().b
                            - leftLane.getContentSize().b * 0.4f
                            - tile.getContentSize().b * 0.4f) {
                        org.cocos2d.f.a_2 explosionFrames = org.cocos2d.f.a_2.a("");
                        for (int i = 0; i < 8; i++) {
                            explosionFrames.a(frameCache.b(String.format(
                                    "baozha_%03d.png", i)));
                        }
                        org.cocos2d.a.c.a_2 boomEffect = org.cocos2d.a.c.a_2.a(0.5f, explosionFrames, false);
                        j explosion = j.a("baozha_000.png", true);
                        leftLane.addChild(explosion);
                        explosion.setPosition(leftLane.getContentSize().a / 2,
                                leftLane.getContentSize().b / 2);
                        explosion.setScale(2.0f);
                        explosion.runAction(boomEffect);
                        // remove obstacles
                        tile.removeFromParentAndCleanup(true);
                        // ccspoploselayer is named by string here and in the other three loss
                        // branches, so renaming it means changing all four strings.
                        removedTiles.add(tile);
                        // stopAll also sets gameOver, which ends this loop at the next tile.
                        stopAll();
                        org.cocos2d.a.c.e delaytime = org.cocos2d.a.c.e.d(0.5f);
                        org.cocos2d.a.b.a_2 delayfunc = org.cocos2d.a.b.a_2.a(
                                this, "ccspoploselayer");
                        o lostSeq = o.a(delaytime,
                                delayfunc);
                        this.runAction(lostSeq);
                    }
                } else if (tile.getTag() == circleTag) { // circle

                    float posA = tilePos.a;

                    // Circles use 0.3 of the tile height where squares use 0.4, so the pickup
                    // window is narrower than the hit window.
                    if (posA == leftLane.getPosition().a
                            && tilePos.b <= leftLane.getPosition().b
                            + leftLane.getContentSize().b * 0.4f
                            + tile.getContentSize().b * 0.3f
                            && tilePos.b >= leftLane.getPosition().b
                            - leftLane.getContentSize().b * 0.4f
                            - tile.getContentSize().b * 0.3f) {
                        score++;
                        int adjust_score1 = 0;
                        if (score >= 150) {
                            adjust_score1 = 150;
                        } else {
                            adjust_score1 = score;
                        }
                        comboLabel.setString(String.format("%d", score));

                        // adjust_score1 / 20 is integer division, so the durations drop by 0.01
                        // for each full 20 points. Score 45 gives 2, and the steps last 0.06, 0.10
                        // and 0.08; at the cap of 150 it gives 7, and they last 0.01, 0.05 and
                        // 0.03.
                        n scaleup = n.a(
                                0.08f - (adjust_score1 / 20 * 0.01f),
                                0.3825f);
                        n scaledown = n.a(
                                0.12f - (adjust_score1 / 20 * 0.01f),
                                0.51000005f);
                        n scalereg = n.a(
                                0.10f - (adjust_score1 / 20 * 0.01f),
                                0.34f);
                        // scaleseq ends by calling ccsremoveself by name, which removes the tile
                        // from the scene. The tile leaves leftTiles at once through removedTiles,
                        // so it is not tested again while it scales.
                        org.cocos2d.a.b.b scaleremove = org.cocos2d.a.b.b.b(this,
                                "ccsremoveself");

                        o scaleseq = o.a(scaleup,
                                scaledown, scalereg, scaleremove);
                        tile.runAction(scaleseq);
                        removedTiles.add(tile);
                    } else if (tilePos.b <= leftLane.getPosition().b
                            - leftLane.getContentSize().b * 0.3f
                            - tile.getContentSize().b) {
                        // lose on missing a circle
                        stopAll();

                        // This branch is reached by any circle not picked up, including one in the
                        // other column or one the car was still moving toward, once its y falls
                        // below the lane y minus 0.3 of the lane height minus the tile height.
                        // Here the loss sequence runs on the tile, not on the layer.
                        org.cocos2d.a.c.d delaytime = org.cocos2d.a.c.d.a(1.0f, 3);
                        org.cocos2d.a.b.a_2 delayfunc = org.cocos2d.a.b.a_2.a(
                                this, "ccspoploselayer");
                        o lostSeq = o.a(delaytime,
                                delayfunc);
                        tile.runAction(lostSeq);
                    }
                }
                // remove out of screen tiles
                if (tilePos.b < -screenSize.b * 0.05f) {
                    // The cutoff is -40 for a height of 800; these tiles go both out of road and,
                    // after the loop, out of leftTiles.
                    tile.removeFromParentAndCleanup(true);
                    removedTiles.add(tile);
                }
            }
        }
        // Removal is applied only after the loop; see removedTiles.
        for (j rt : (ArrayList<j>) removedTiles) {
            leftTiles.remove(rt);
        }
        removedTiles.clear();
        // Mirrors the left-half loop, using rightLane and the columns at x 300 and 420.
        for (j tile : (ArrayList<j>) rightTiles) {
            // once the game is lost, no later tile may lose it again
            if (gameOver)
                break;

            d tilePos = road.convertToWorldSpace(tile.getPosition().a,
                    tile.getPosition().b);

            // only tiles in the lower half of the screen are checked
            if (tilePos.b < screenSize.b / 2) {

                // fail
                if (tile.getTag() == squareTag) { // square

                    float posA = tilePos.a;

                    // Same exact-x match and 0.4 window as the left-half square test.
                    if (posA == rightLane.getPosition().a
                            && tilePos.b <= rightLane.getPosition().b
                            + rightLane.getContentSize().b * 0.4f
                            + tile.getContentSize().b * 0.4f
                            && tilePos.b >= rightLane.getPosition().b
                            - rightLane.getContentSize().b * 0.4f
                            - tile.getContentSize().b * 0.4f) {
                        org.cocos2d.f.a_2 explosionFrames = org.cocos2d.f.a_2.a("");
                        for (int i = 0; i < 8; i++) {
                            explosionFrames.a(frameCache.b(String.format(
                                    "baozha_%03d.png", i)));
                        }
                        org.cocos2d.a.c.a_2 boomEffect = org.cocos2d.a.c.a_2.a(0.5f, explosionFrames, false);
                        j explosion = j.a("baozha_000.png", true);
                        rightLane.addChild(explosion);
                        explosion
                                .setPosition(
                                        rightLane.getContentSize().a / 2,
                                        rightLane.getContentSize().b / 2);
                        explosion.setScale(2.0f);
                        explosion.runAction(boomEffect);
                        // remove obstacles
                        tile.removeFromParentAndCleanup(true);
                        removedTiles.add(tile);
                        stopAll();
                        org.cocos2d.a.c.e delaytime = org.cocos2d.a.c.e.d(0.5f);
                        org.cocos2d.a.b.a_2 delayfunc = org.cocos2d.a.b.a_2.a(
                                this, "ccspoploselayer");
                        o lostSeq = o.a(delaytime,
                                delayfunc);
                        this.runAction(lostSeq);
                    }
                } else if (tile.getTag() == circleTag) { // circle

                    float posA = tilePos.a;

                    if (posA == rightLane.getPosition().a
                            && tilePos.b <= rightLane.getPosition().b
                            + rightLane.getContentSize().b * 0.4f
                            + tile.getContentSize().b * 0.3f
                            && tilePos.b >= rightLane.getPosition().b
                            - rightLane.getContentSize().b * 0.4f
                            - tile.getContentSize().b * 0.3f) {
                        score++;
                        int adjust_score2 = 0;
                        // Same cap of 150 and integer steps of 20 as the left-half pickup.
                        if (score >= 150) {
                            adjust_score2 = 150;
                        } else {
                            adjust_score2 = score;
                        }
                        comboLabel.setString(String.format("%d", score));

                        n scaleup = n.a(
                                0.08f - (adjust_score2 / 20 * 0.01f),
                                0.3825f);
                        n scaledown = n.a(
                                0.12f - (adjust_score2 / 20 * 0.01f),
                                0.51000005f);
                        n scalereg = n.a(
                                0.10f - (adjust_score2 / 20 * 0.01f),
                                0.34f);

                        org.cocos2d.a.b.b scaleremove = org.cocos2d.a.b.b.b(this,
                                "ccsremoveself");
                        o scaleseq = o.a(scaleup,
                                scaledown, scalereg, scaleremove);
                        tile.runAction(scaleseq);
                        removedTiles.add(tile);
                    } else if (tilePos.b <= rightLane.getPosition().b
                            - rightLane.getContentSize().b * 0.3f
                            - tile.getContentSize().b) {
                        // lose on missing a circle
                        stopAll();

                        // Same missed-circle loss as the left half, with its sequence on the tile.
                        org.cocos2d.a.c.d delaytime = org.cocos2d.a.c.d.a(1.0f, 3);
                        org.cocos2d.a.b.a_2 delayfunc = org.cocos2d.a.b.a_2.a(
                                this, "ccspoploselayer");
                        o lostSeq = o.a(delaytime,
                                delayfunc);
                        tile.runAction(lostSeq);
                    }
                }
                // remove out of screen tiles
                if (tilePos.b < -screenSize.b * 0.05f) {
                    tile.removeFromParentAndCleanup(true);
                    removedTiles.add(tile);
                }
            }
        }
        // Applied after the loop for the same reason as on the left.
        for (j rt : (ArrayList<j>) removedTiles) {
            rightTiles.remove(rt);
        }
        removedTiles.clear();
    }

    /**
     * Adds 10 rows to each half in one call, each tile with a random column and a random kind.
     * leftNextY and rightNextY only grow, so each new batch starts above the previous one.
     */
    public void spawnRows() {

        for (int i = 0; i < 10; i++) {

            // left side
            int laneLeft1 = random.nextInt(2);
            int obstacleTag1 = random.nextInt(2);

            j node1 = null;
            if (obstacleTag1 == circleTag) {
                node1 = j.a("circle.png", true);
                node1.setAnchorPoint(d.c(0.5f, 0));
                node1.setScale(0.5f);
            } else if (obstacleTag1 == squareTag) {
                // Squares loop the four frames square_000.png to square_003.png; circles are
                // scaled to 0.5 and have no animation.
                node1 = j.a("square_000.png", true);
                org.cocos2d.f.a_2 squareFrames = org.cocos2d.f.a_2.a("");
                for (int frame = 0; frame < 4; frame++) {
                    squareFrames.a(frameCache.b(String.format("square_%03d.png", frame)));
                }
                org.cocos2d.a.c.a_2 squareAnimation = org.cocos2d.a.c.a_2.a(0.5f, squareFrames, false);
                org.cocos2d.a.a.c squareForever = org.cocos2d.a.a.c
                        .a(squareAnimation);
                node1.runAction(squareForever);
            }
            node1.setTag(obstacleTag1);
            road.addChild(node1);

            // Columns at x 60 and 180 equal the two x values ccTouchesBegan gives the left car,
            // which the equality test in a() needs.
            if (laneLeft1 == laneZero) {
                node1.setPosition(d.c(screenSize.a * 0.125f, leftNextY));
            } else if (laneLeft1 == laneOne) {
                node1.setPosition(d.c(screenSize.a * 0.375f, leftNextY));
            }
            // Each row sits 360 above the previous one for a height of 800.
            leftNextY += screenSize.b * 0.45f;
            leftTiles.add(node1);

            // right side
            int laneRight = random.nextInt(2);
            int obstacleTag2 = random.nextInt(2);

            j node2 = null;
            if (obstacleTag2 == circleTag) {
                node2 = j.a("circle.png", true);
                node2.setAnchorPoint(d.c(0.5f, 0));
                node2.setScale(0.5f);
            } else if (obstacleTag2 == squareTag) {
                node2 = j.a("square_000.png", true);
                org.cocos2d.f.a_2 squareFrames = org.cocos2d.f.a_2.a("");
                for (int frame = 0; frame < 4; frame++) {
                    squareFrames.a(frameCache.b(String.format("square_%03d.png", frame)));
                }
                org.cocos2d.a.c.a_2 squareAnimation = org.cocos2d.a.c.a_2.a(0.5f, squareFrames, false);
                org.cocos2d.a.a.c squareForever = org.cocos2d.a.a.c
                        .a(squareAnimation);
                node2.runAction(squareForever);
            }
            node2.setTag(obstacleTag2);
            road.addChild(node2);

            // x 300 and 420 equal the right car's two target x values.
            if (laneRight == laneZero) {
                node2.setPosition(d.c(screenSize.a * 0.625f, rightNextY));
            } else if (laneRight == laneOne) {
                node2.setPosition(d.c(screenSize.a * 0.875f, rightNextY));
            }
            rightNextY += screenSize.b * 0.45f;
            rightTiles.add(node2);
        }
    }

    /**
     * The values are scaled to hundredths and cast to int so the modulo works on integers. With
     * offset 12 (1200): road y -1596 gives scroll 159600 and remain 79600, so nothing happens; the
     * next call at -1608 gives scroll 160800 and remain 800, which is at most 1200, so the road
     * has just passed a multiple of 800 and bgFront is lifted. This only works when offset is the
     * same step a() just applied to road.
     */
    public void scrollRoad(float offset) {
        int scroll = (int) (-road.getPosition().b * 100);
        int segment = (int) (screenSize.b * 100);
        int remain = scroll % segment;
        offset *= 100;

        // Move the passed background above the other two
        if (scroll > segment && remain > 0 && remain <= offset) {
            // Lifting by three heights puts the copy above the other two: the copy at 0 goes to
            // 2400, above 800 and 1600.
            bgFront.setPosition(bgFront.getPosition().a, bgFront.getPosition().b
                    + screenSize.b * 3);
            j temp = bgFront;
            bgFront = bgMiddle;
            bgMiddle = bgBack;
            bgBack = temp;
        }
    }

    /**
     * Ends the run: it halts the actions of both lane nodes, unschedules the layer's selectors and
     * sets gameOver, which breaks the tile loops in a() and blocks touches and the pause button.
     */
    public void stopAll() {
        leftLane.stopAllActions();
        rightLane.stopAllActions();
        unscheduleAllSelectors();
        gameOver = true;
    }

    /**
     * The first touch after the help screen only dismisses it, touches after a loss do nothing,
     * and a touch while paused only removes the pause logo; these three cases return false without
     * calling super.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (showingHelp) {
            helpSprite.removeFromParentAndCleanup(true);
            helpSprite = null;
            showingHelp = false;
            return false;
        } else if (gameOver) {
            return false;
        }

        if (pauseLogo != null) {
            // click the pause logo
            removePauseLogo();
            return false;
        }

        d touchLocation = convertTouchToNodeSpace(event);

        int adjust_score = 0;
        if (score >= 150) {
            adjust_score = 150;
        } else {
            adjust_score = score;
        }
        // This is also integer division: score 37 gives 37 / 10 = 3 and speed 0.22, and the cap of
        // 150 gives 15 and speed 0.10. rotate, delay and reverse last 0.4 + 0.2 + 0.4 = 1.0 times
        // speed, the same value passed first to k.b for the move.
        float speed = this.swingSpeed - (adjust_score / 10 * 0.01f);

        rotateDuration = 0.4f * speed;
        pauseDuration = 0.2f * speed;

        // Touches on the left half of the layer steer the left car, all others the right car.
        if (touchLocation.a < screenSize.a / 2) {
            // left lane
            if (leftLane.getTag() == laneZero) {
                // move right, tilting by 30 degrees
                k moveAction = k.b(speed,
                        d.c(screenSize.a * 0.375f, leftLane.getPosition().b));
                m rotate = m.a(rotateDuration, 30);
                org.cocos2d.a.c.e delay = org.cocos2d.a.c.e.d(pauseDuration);
                m reverse = m.a(rotateDuration, 0);
                o seq = o.a(rotate, delay, reverse);
                p combine = p.a(moveAction, seq);
                leftLane.runAction(combine);
                // The tag flips at once, before the car arrives, so a second touch during a move
                // targets the other column again.
                leftLane.setTag(laneOne);
            } else {
                // move left, tilting by -30 degrees
                k moveAction = k.b(speed,
                        d.c(screenSize.a * 0.125f, leftLane.getPosition().b));

                m rotate = m.a(rotateDuration, -30);
                org.cocos2d.a.c.e delay = org.cocos2d.a.c.e.d(pauseDuration);
                m reverse = m.a(rotateDuration, 0);
                o seq = o.a(rotate, delay, reverse);
                p combine = p.a(moveAction, seq);

                leftLane.runAction(combine);
                leftLane.setTag(laneZero);
            }
        } else {

            // The right car toggles between x 300 (laneZero) and 420 (laneOne).
            if (rightLane.getTag() == laneZero) {
                // move right, tilting by 30 degrees
                k moveAction = k.b(speed,
                        d.c(screenSize.a * 0.875f, rightLane.getPosition().b));

                m rotate = m.a(rotateDuration, 30);
                org.cocos2d.a.c.e delay = org.cocos2d.a.c.e.d(pauseDuration);
                m reverse = m.a(rotateDuration, 0);
                o seq = o.a(rotate, delay, reverse);
                p combine = p.a(moveAction, seq);
                rightLane.runAction(combine);
                rightLane.setTag(laneOne);
            } else {
                // move left, tilting by -30 degrees
                k moveAction = k.b(speed,
                        d.c(screenSize.a * 0.625f, rightLane.getPosition().b));

                m rotate = m.a(rotateDuration, -30);
                org.cocos2d.a.c.e delay = org.cocos2d.a.c.e.d(pauseDuration);
                m reverse = m.a(rotateDuration, 0);
                o seq = o.a(rotate, delay, reverse);
                p combine = p.a(moveAction, seq);
                rightLane.runAction(combine);
                rightLane.setTag(laneZero);
            }
        }
        return super.ccTouchesBegan(event);
    }

    // pause button: show the pause logo, the game stands still while it is shown
    public void ccsmenucallback(Object sender) {
        // pauseLogo doubles as the pause flag read by a() and ccTouchesBegan; the guard stops a
        // second press from adding another logo and blocks pausing after a loss or during help.
        if (pauseLogo == null && !gameOver && !showingHelp) {
            pauseLogo = j.a("pauselogo.png", true);
            addChild(pauseLogo, 20);
            pauseLogo.setPosition(screenSize.a / 2, screenSize.b / 2);
        }
    }

    /**
     * Adds ResultLayer at z 20 with the final score, and when nextInt(2) returns 1, about half the
     * time, shows an interstitial through AdManager.
     */
    public void ccspoploselayer() {
        ResultLayer layer = ResultLayer.create();
        addChild(layer, 20);
        layer.showRaceResult(score);
        if (random.nextInt(2) == 1) {
            AdManager.getInstance().showInterstitial();
        }
    }

    /**
     * Called by name at the end of a collected circle's scaleseq; sender must be that tile, or the
     * cast fails.
     */
    public void ccsremoveself(Object sender) {
        ((j) sender).removeFromParentAndCleanup(true);
    }

    /**
     * Requires pauseLogo to be non-null; ccTouchesBegan only calls it after checking that.
     */
    public void removePauseLogo() {
        pauseLogo.removeFromParentAndCleanup(true);
        pauseLogo = null;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        a(true);
        scheduleUpdate();
    }

    @Override
    public void onExit() {
        super.onExit();
        a(false);
        // Clearing the lists drops only the references; the tile nodes stay children of road.
        unscheduleAllSelectors();

        leftTiles.clear();
        rightTiles.clear();
        removedTiles.clear();
    }

}
