/*
 * Runs a timed tile-matching board that is built from a shuffled pool holding a fixed count of
 * every tile kind plus empty cells. A touch on an empty cell makes selectGroup find the nearest
 * tile in each of the four grid directions. collectMatches then moves any same-kind tiles among
 * those into matched, and removeMatched scores them, marks them empty and throws them off the
 * board. A touch that finds no match costs three seconds, and a one-second scheduled tick drains
 * the timer as well. The game ends through showResult, either when the timer runs out or when
 * hasNoMoves finds no empty cell that could still match. The selected, matched and highlighted
 * lists are shared scratch state that every selectGroup call rebuilds, and that includes the
 * probes hasNoMoves makes.
 */
package com.peldevia.talking.fairy.game.board;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import com.peldevia.talking.fairy.ui.FairySprite;
import com.peldevia.talking.fairy.config.GameConfig;
import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.manager.AdManager;

import org.cocos2d.f.j;
import org.cocos2d.opengl.CCBitmapFontAtlas;

public class BoardLayer extends org.cocos2d.d.b {

    /**
     * One FairySprite per cell in row-major order: the cell at column x and row y sits at index
     * cols*y+x, and that same number is stored as the sprite's tag.
     */
    private ArrayList tiles;
    /**
     * Tiles chosen for removal by collectMatches and consumed by removeMatched.
     */
    private ArrayList matched;
    /**
     * Nearest tile found in each direction by selectGroup, so it holds at most four entries.
     */
    private ArrayList selected;
    /**
     * One marker node per cell, indexed exactly like tiles.
     */
    private ArrayList dots;
    /**
     * Markers on the paths scanned by the last selectGroup call; index 0 is always the tapped
     * cell's own marker.
     */
    private ArrayList highlighted;

    private int cols, rows;
    private float originX, originY;
    private float cellSize;
    private float cellScale;
    private org.cocos2d.k.f screenSize;

    /**
     * Running score. It is shown in comboLabel and passed to the result screen.
     */
    private int combo = 0;
    private CCBitmapFontAtlas comboLabel;

    private org.cocos2d.a.d progressBar;
    private int totalTime;
    /**
     * Seconds remaining. decreaseTime turns it into a percentage of totalTime for the progress
     * bar.
     */
    private float timeLeft;

    private boolean gameOver = false;

    private Random random;
    /**
     * A non-null value means the game is paused; ccTouchesBegan and ccsmenucallback both test it.
     */
    private j pauseLogo = null;

    /**
     * initFields must run first, because initUi reads screenSize and initBoard reads cols, rows,
     * origin, cellSize and random.
     */
    public BoardLayer() {
        initFields();
        initUi();
        initBoard();
    }

    private void initFields() {
        this.tiles = new ArrayList();
        this.matched = new ArrayList();
        this.selected = new ArrayList();
        this.dots = new ArrayList();
        this.highlighted = new ArrayList();
        this.screenSize = org.cocos2d.k.f.a(480, 800);

        // Only difficulties 1 and 2 set a grid size, and cellSize below divides by cols, so
        // difficulty must be one of these two.
        if (GameConfig.difficulty == 1) {
            cols = 8;
            rows = 10;
        }
        if (GameConfig.difficulty == 2) {
            cols = 10;
            rows = 12;
        }

        // Integer division: with 8 columns each cell is 444/8 = 55 units, and with 10 columns it
        // is 44.
        cellSize = 444 / cols;
        // Because cellSize is a float, this reduces to cellSize/44, which is 1.25 with 8 columns
        // and 1.0 with 10.
        cellScale = cellSize / 74 * 74 / 44;

        // Starts at the midpoint of screenSize's first component, backs off cols/2 cells (4*55 =
        // 220 with 8 columns) and adds half a cell, so the value is the centre of column 0.
        originX = (screenSize.a / 2 - cols / 2 * cellSize + cellSize / 2);
        // Built the same way from rows, then shifted a further quarter cell (13.75 with 55-unit
        // cells).
        originY = (screenSize.b / 2 - rows / 2 * cellSize + cellSize / 2) - (cellSize / 4);

        random = new Random();
    }

    private void initUi() {
        ScaleButton btn =
                ScaleButton.create(j.a("btn_pause.png", true),
                        this, "ccsmenucallback");
        btn.setPosition(screenSize.a * 0.9f,
                screenSize.b * 0.95f);
        btn.setScale(0.8f);

        org.cocos2d.e.a_2 delegate = org.cocos2d.e.a_2.a(new org.cocos2d.e.c[]{btn});
        delegate.setPosition(0, 0);
        addChild(delegate, 2);

        comboLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                String.format("%d", combo), "comboFont.fnt");
        comboLabel.setPosition(screenSize.a * 0.5f,
                screenSize.b * 0.87f);
        addChild(comboLabel, 10);

        progressBar = org.cocos2d.a.d.a("progress_up.png");
        progressBar.b(2);
        progressBar.a(100.0f);
        addChild(progressBar, 3);
        progressBar.setPosition(
                progressBar.getContentSize().a / 2,
                screenSize.b * 0.95f);

        j progressBg = j.a("progress_bg.png", true);
        progressBg.setPosition(progressBar.getPosition());
        addChild(progressBg, 3);
    }

    private void initBoard() {
        int counter = 0;
        int max;
        int each;
        ArrayList shapes = new ArrayList();
        ArrayList pick = new ArrayList();
        FairySprite tile;

        // Every kind gets each copies, and the remaining max cells stay empty. For an 8x10 board
        // each is 8 and the timer is 30 s; for 10x12 each is 12 and the timer is 40 s.
        each = 8;
        max = cols * rows - each * GameConfig.tileKinds;
        if (cols == 8) {
            totalTime = 30;
        } else if (cols == 10) {
            each = 12;
            max = cols * rows - each * GameConfig.tileKinds;
            totalTime = 40;
        } else {
            each = 4;
            max = cols * rows - each * GameConfig.tileKinds;
        }

        // Starts the countdown full, so decreaseTime's first percentage is just under 100.
        timeLeft = totalTime;

        // a fixed number of tiles of every kind, the rest of the board is filled with empty cells
        for (int i = 0; i < GameConfig.tileKinds; i++) {
            for (int k = 0; k < each; k++) {
                shapes.add(FairySprite.createFor(i));
                pick.add(counter++);
            }
        }
        // After this loop pick must hold exactly cols*rows entries, since the placement loop draws
        // once per cell and stops drawing only when the grid is full.
        for (int i = 0; i < max; i++) {
            shapes.add(FairySprite.create());
            pick.add(counter++);
        }

        for (int i = 0; i < rows; i++) {
            for (int k = 0; k < cols; k++) {
                int index;
                int position;
                j bottom = j.a("bottom.png", true);
                bottom.setPosition(
                        originX + cellSize * k,
                        originY + cellSize * i);
                addChild(bottom);
                bottom.setScale(cellScale);

                // Cells whose column and row have the same parity are tinted 238,238,238 to form a
                // checkerboard; the other cells keep their default colour.
                if (k % 2 == 0 && i % 2 == 0) {
                    bottom.setColor(org.cocos2d.k.i.a(238, 238, 238));

                } else if (k % 2 == 1 && i % 2 == 1) {
                    bottom.setColor(org.cocos2d.k.i.a(238, 238, 238));

                }

                // Starts at opacity 0; removeMatched acts on these markers later along the paths
                // of a successful match.
                j dot = j.a("dian.png", true);
                dot.setPosition(bottom.getPosition());
                addChild(dot);
                dot.setOpacity(0);
                dots.add(dot);

                // take a random remaining shape for this cell
                position = random.nextInt(pick.size());
                index = (Integer) pick.get(position);
                // Drawing a random position and then removing it places every pooled shape exactly
                // once, which is a shuffle without replacement.
                pick.remove(position);

                // A new sprite is made from the drawn shape's index; the pooled sprite itself is
                // never added to the scene.
                tile = FairySprite.createFor(((FairySprite) shapes.get(index)).getIndex());
                tiles.add(tile);

                if (tile != null) {
                    tile.setPosition(bottom.getPosition());
                    addChild(tile);
                }
                tile.setScale(cellScale * 0.8f);
                // The tag equals the sprite's position in tiles, and selectGroup and removeMatched
                // match markers to tiles through it.
                tile.setTag(cols * i + k);

            }
        }

    }

    /**
     * Returns the column and row under a node-space point, or (-1,-1) when it falls outside the
     * grid. Half a cell is added first because originX and originY are cell centres; with 55-unit
     * cells, a touch 30 units right of originX gives xt = 57.5 and column 1.
     */
    public org.cocos2d.k.d toGridPoint(org.cocos2d.k.d location) {
        float xt;
        float yt;
        int x, y;

        xt = location.a - originX + cellSize / 2;
        yt = location.b - originY + cellSize / 2;

        x = (int) (xt / cellSize);
        y = (int) (yt / cellSize);

        // xt and yt are tested before truncation, because the int cast rounds toward zero and
        // would map -0.5 to column 0.
        if (xt < 0 || x >= cols || yt < 0 || y >= rows) {
            return org.cocos2d.k.d.a(-1, -1);
        }

        return org.cocos2d.k.d.a(x, y);
    }

    /**
     * Compares the first selected tile with the rest. If any share its kind, all of them plus the
     * first move to matched; otherwise only the first is dropped. It then recurses on what
     * remains. Example: for kinds A,B,A,C, both A tiles move to matched, then B is dropped, and C
     * is left alone.
     */
    public void collectMatches() {
        FairySprite current;
        int count = selected.size();
        // Nothing can match with fewer than two candidates; this is also the point where the
        // recursion stops.
        if (count <= 1) {
            return;
        }

        current = (FairySprite) selected.get(0);
        boolean found = false;
        ArrayList found_shapes = new ArrayList();
        for (int i = 1; i < count; i++) {
            FairySprite s;
            s = (FairySprite) selected.get(i);
            if (s.getIndex() == current.getIndex()) {
                found_shapes.add(s);
                found = true;
                if (!found_shapes.contains(current)) {
                    found_shapes.add(current);
                }

            }
        }
        // Either branch shrinks selected by at least one, so the recursion depth is bounded by
        // selected's size, which is at most four.
        if (found) {
            selected.removeAll(found_shapes);
            matched.addAll(found_shapes);

        } else {
            selected.remove(0);

        }
        collectMatches();

    }

    /**
     * Clamps the bar at 0 and ends the game once the percentage reaches zero. With 30 s total and
     * 12 s left, the bar gets 40.
     */
    public void decreaseTime(float seconds) {
        timeLeft -= seconds;
        float percentage = (100 * timeLeft) / totalTime;
        progressBar.a(percentage);
        if (percentage <= 0) {
            progressBar.a(0.0f);
            showResult();

        }
    }

    // From an empty cell, looks for the nearest tile in each of the four directions.
    public boolean selectGroup(int x, int y) {
        // A tap on an occupied cell is ignored, and none of the shared lists are touched.
        if (((FairySprite) tiles.get(cols * y + x)).getIndex() != -1) {
            return false;
        }

        // Clears the results of any earlier call, including the probes made by hasNoMoves.
        selected.clear();
        matched.clear();
        highlighted.clear();
        // Added first so that removeMatched can always treat highlighted index 0 as the tapped
        // cell.
        highlighted.add((j)
                dots.get(cols * y + x));

        boolean found = false;
        int origin = -1;

        j dot;
        ArrayList local_dots = new ArrayList();
        // Scans toward column 0, collecting the markers of empty cells until the first tile is
        // reached. That tile goes into selected and its marker joins the path.
        for (int i = x - 1; i >= 0; i--) {

            FairySprite tile = (FairySprite)
                    tiles.get(cols * y + i);
            if (tile.getIndex() == -1) {

                local_dots.add(
                        (j) dots.get(
                                cols * y + i));

            } else {
                found = true;
                selected.add(tile);
                origin = tile.getTag();
                local_dots.add(
                        (j) dots.get(
                                i + cols * y));

                break;
            }
        }
        // The path is kept only when a tile ends it; each of its markers takes that tile's tag so
        // removeMatched can tell which paths reached a matched tile.
        if (found) {
            for (int i = 0; i < local_dots.size(); i++) {
                dot = (j) local_dots.get(i);
                dot.setTag(origin);

            }
            highlighted.addAll(local_dots);

        }
        local_dots.clear();
        found = false;
        origin = -1;
        // Same scan toward the last column.
        for (int i = x + 1; i < cols; i++) {
            FairySprite tile = (FairySprite)
                    tiles.get(cols * y + i);
            if (tile.getIndex() == -1) {

                local_dots.add(
                        (j) dots.get(cols * y + i));

            } else {
                found = true;
                selected.add(tile);
                origin = tile.getTag();
                local_dots.add(
                        (j) dots.get(i + cols * y));

                break;
            }
        }
        if (found) {
            for (int i = 0; i < local_dots.size(); i++) {

                dot = (j)
                        local_dots.get(i);
                dot.setTag(origin);

            }
            highlighted.addAll(local_dots);

        }
        local_dots.clear();
        found = false;
        origin = -1;
        // Same scan toward row 0.
        for (int i = y - 1; i >= 0; i--) {
            FairySprite tile = (FairySprite)
                    tiles.get(cols * i + x);
            if (tile.getIndex() == -1) {

                local_dots.add(
                        (j) dots.get(cols * i + x));

            } else {
                found = true;
                selected.add(tile);
                origin = tile.getTag();
                local_dots.add(
                        (j) dots.get(i * cols + x));

                break;
            }
        }
        if (found) {
            for (int i = 0; i < local_dots.size(); i++) {
                dot = (j)
                        local_dots.get(i);
                dot.setTag(origin);

            }
            highlighted.addAll(local_dots);

        }
        found = false;
        origin = -1;
        local_dots.clear();
        // Same scan toward the last row.
        for (int i = y + 1; i < rows; i++) {
            FairySprite tile = (FairySprite)
                    tiles.get(cols * i + x);
            if (tile.getIndex() == -1) {

                local_dots.add(
                        (j) dots.get(cols * i + x));

            } else {
                found = true;
                selected.add(tile);
                origin = tile.getTag();
                local_dots.add(
                        (j) dots.get(i * cols + x));

                break;
            }
        }
        if (found) {
            for (int i = 0; i < local_dots.size(); i++) {
                dot = (j)
                        local_dots.get(i);
                dot.setTag(origin);

            }
            highlighted.addAll(local_dots);

        }
        // Returns true for any empty cell, even when collectMatches leaves matched empty; callers
        // check matched for that case.
        collectMatches();
        return true;

    }

    /**
     * Returns false and charges three seconds when nothing matched. Otherwise it updates the
     * score, clears the matched cells and animates them away.
     */
    public boolean removeMatched() {
        FairySprite tile;
        int count = matched.size();
        if (count == 0) {
            decreaseTime(3);
            return false;
        }
        int side = 1;
        if (count != 0) {
            combo += count;
            // Each tile removed adds one point, and a four-tile match counts double: 2 tiles add
            // 2, 3 add 3, and 4 add 8.
            if (count == 4) {
                combo += count;
            }
            comboLabel.setString(
                    String.format("%d", combo));
        }

        for (int i = 0; i < matched.size(); i++) {
            tile = (FairySprite) matched.get(i);
            // The cell becomes empty at once, while the animation is still running, so hasNoMoves
            // and later taps already see it as free.
            tile.setIndex(-1);
            float scale = 1;
            // The action's first argument is 0.5 normally and 1.0 for tiles whose row (tag / cols)
            // is at least cols / 2, for example row 4 or beyond on an 8-column board.
            if (tile.getTag() / cols >= cols / 2) {
                scale = 2;
            }

            // throw the tile off the board along a bezier curve, alternating sides
            org.cocos2d.k.d p = tile.getPosition();
            org.cocos2d.k.a_2 bezier = new org.cocos2d.k.a_2();
            int tempX = (int) p.a;
            // The first point lies 10 to 209 units sideways and 250 units above the tile; the
            // other two lie 50 units further out, at heights 0 and -0.7 cells.
            tempX += (random.nextInt(200) + 10) * side;
            bezier.b = org.cocos2d.k.d.c(tempX, p.b + 250);
            tempX += side * 50;
            bezier.c = org.cocos2d.k.d.c(tempX, 0);
            bezier.a = org.cocos2d.k.d.c(tempX, -cellSize * 0.7f);

            // Tilted 25 degrees toward the side it is thrown to.
            tile.setRotation(side * 25);
            // Raised to z 6, which puts it above the board nodes and the progress bar (3) and
            // under the combo label (10).
            tile.getParent().reorderChild(tile, 6);
            tile.runAction(org.cocos2d.a.c.c.a(scale * 0.5f, bezier));
            // Flips the direction so that consecutive tiles fly to opposite sides.
            side *= -1;

        }
        j dot;
        // The tapped cell's marker always gets the action, whatever else matched.
        dot = (j) highlighted.get(0);
        dot.runAction(org.cocos2d.a.c.g.d(0.5f));
        boolean ok;
        for (int i = 0; i < highlighted.size(); i++) {
            dot = (j) highlighted.get(i);
            ok = false;
            for (int k = 0; k < matched.size(); k++) {
                FairySprite matchedTile;
                matchedTile = (FairySprite) matched.get(k);
                // A marker is animated only when its path ended at one of the matched tiles, so
                // paths that lead to unmatched tiles stay untouched.
                if (matchedTile.getTag() == dot.getTag()) {
                    ok = true;
                    break;
                }
            }
            if (ok) {
                dot.runAction(org.cocos2d.a.c.g.d(0.5f));
            }
            // Resets every marker's tag so that a later call cannot match a stale path.
            dot.setTag(-1);
        }

        return true;
    }

    /**
     * Stops the timer and blocks input before showing the result layer, using combo as the score.
     */
    public void showResult() {
        this.stopGame();
        ResultLayer layer = ResultLayer.create();
        addChild(layer, 20);
        layer.showLinkResult(combo);
        // nextInt(2) is 0 or 1, so the interstitial is requested on about half of all results.
        if (random.nextInt(2) == 1) {
            AdManager.getInstance().showInterstitial();
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {

        org.cocos2d.k.d location =
                this.convertTouchToNodeSpace(event);
        if (!gameOver) {
            // While paused, any touch resumes the game and nothing else happens.
            if (pauseLogo != null) {
                this.resumeGame();
            } else {
                org.cocos2d.k.d p =
                        toGridPoint(location);
                // toGridPoint marks an outside touch with -1 in both components, so checking one
                // is enough.
                if (p.a != -1) {
                    boolean found =
                            this.selectGroup((int) p.a, (int) p.b);
                    if (found) {
                        this.removeMatched();
                        // gameOver is checked again because the three-second penalty in
                        // removeMatched may already have ended the game; this stops a second
                        // result layer from being added.
                        if (!gameOver && this.hasNoMoves()) {
                            this.showResult();
                        }

                        return super.ccTouchesBegan(event);


                    }
                }
            }
        }
        // Touches that are outside the grid, land on a tile, or come while paused or after game
        // over all return false.
        return false;
    }

    /**
     * Pauses by stopping the scheduled tick and showing the pause image; a second press while
     * paused, or any press after game over, does nothing.
     */
    public void ccsmenucallback(Object sender) {
        if ((pauseLogo == null) && !gameOver) {
            unscheduleAllSelectors();
            pauseLogo = j.a("pauselogo.png", true);
            pauseLogo.setPosition(
                    screenSize.a / 2,
                    screenSize.b / 2);

            addChild(pauseLogo, 20);

        }
    }

    /**
     * Scheduled once per second; the argument is ignored and a full second is taken off.
     */
    public void ccsupdatetime(float value) {
        this.decreaseTime(1);
    }

    /**
     * Setting gameOver makes ccTouchesBegan and ccsmenucallback ignore all later input.
     */
    public void stopGame() {
        this.unscheduleAllSelectors();
        this.gameOver = true;
    }

    /**
     * Probes every empty cell with selectGroup and returns false at the first one that yields a
     * match. Because selectGroup overwrites selected, matched and highlighted, those lists
     * afterwards reflect the last probe.
     */
    public boolean hasNoMoves() {

        for (int i = 0; i < rows; i++) {
            for (int k = 0; k < cols; k++) {
                FairySprite s = (FairySprite) tiles.get(cols * i + k);
                if (s.getIndex() == -1) {
                    this.selectGroup(k, i);
                    if (matched.size() != 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Expects pauseLogo to be set; ccTouchesBegan calls this only in that case, and it restarts
     * the one-second tick.
     */
    public void resumeGame() {
        pauseLogo.removeFromParentAndCleanup(true);
        pauseLogo = null;
        schedule("ccsupdatetime", 1);

    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Mirrored by this.a(false) in onExit; the tick starts together with it.
        this.a(true);
        schedule("ccsupdatetime", 1);
    }

    @Override
    public void onExit() {
        super.onExit();
        unscheduleAllSelectors();
        this.a(false);
        // Cleared after unscheduling, so no tick or touch can reach the emptied lists.
        tiles.clear();
        matched.clear();
        selected.clear();
        dots.clear();
        highlighted.clear();
    }
}
