package com.peldevia.talking.fairy.game.board;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Random;

import com.peldevia.talking.fairy.config.ScaleButton;
import com.peldevia.talking.fairy.manager.AdManager;

import org.cocos2d.f.h;
import org.cocos2d.f.j;
import org.cocos2d.nodes.CCSprite;

/**
 * A picture puzzle: the picture is cut into a 3x3 grid of pieces, shuffled. A first tap selects a
 * piece, a tap on another piece swaps the two, a tap on the selected piece lets it go. When every
 * piece is back in its place the whole picture shows and taps on the grid do nothing more. The
 * close button goes back to the main scene.
 *
 * Cells are numbered row * 3 + col, row 0 being the top row of the picture (bitmap y goes down,
 * scene y goes up): cell (row, col) is centred at scene point
 * (ORIGIN_X + col * PIECE_SIZE + PIECE_SIZE / 2, ORIGIN_Y + (ROWS - 1 - row) * PIECE_SIZE + PIECE_SIZE / 2),
 * that is (100 + 140 * col, 540 - 140 * row).
 */
public class PictureLayer extends org.cocos2d.d.b {

    private static final int ROWS = 3;
    private static final int COLS = 3;
    /** Scene size of one piece; the grid is 420x420, centred at 240,400. */
    private static final float PIECE_SIZE = 140;
    private static final float ORIGIN_X = 240 - COLS * PIECE_SIZE / 2;
    private static final float ORIGIN_Y = 400 - ROWS * PIECE_SIZE / 2;

    /** The pieces' bitmaps, index = the piece's correct cell; null entries if there was no picture. */
    private Bitmap[] pieces;
    /** A copy of the whole picture; null if there was none. */
    private Bitmap image;
    /** The pieces' nodes, index = the piece. */
    private h[] pieceNodes;
    /** Which piece is in which cell. */
    private int[] board;
    /** The whole picture, shown once solved. */
    private h picture;

    private int selectedCell = -1;
    private boolean solved = false;

    private Random random;

    public PictureLayer(Bitmap bitmap) {
        random = new Random();
        cutPieces(bitmap);
        initBoard();
        initUi();
    }

    // Takes the pieces from the bitmap now: the caller may recycle it once this layer is built.
    private void cutPieces(Bitmap bitmap) {
        pieces = new Bitmap[ROWS * COLS];
        if (bitmap == null || bitmap.isRecycled()
                || bitmap.getWidth() < COLS || bitmap.getHeight() < ROWS) {
            return;
        }
        image = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        int w = bitmap.getWidth() / COLS;
        int hh = bitmap.getHeight() / ROWS;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                pieces[r * COLS + c] = Bitmap.createBitmap(bitmap, c * w, r * hh, w, hh);
            }
        }
    }

    private void initBoard() {
        board = new int[ROWS * COLS];
        for (int i = 0; i < board.length; i++) {
            board[i] = i;
        }
        // a random permutation, never the solved one
        do {
            for (int i = board.length - 1; i > 0; i--) {
                int k = random.nextInt(i + 1);
                int t = board[i];
                board[i] = board[k];
                board[k] = t;
            }
        } while (isInOrder());

        pieceNodes = new h[ROWS * COLS];
        for (int i = 0; i < pieceNodes.length; i++) {
            h piece = show(pieces[i], PIECE_SIZE, PIECE_SIZE);
            piece.setAnchorPoint(0.5f, 0.5f);
            piece.setTag(i);
            pieceNodes[i] = piece;
            addChild(piece, 1);
        }
        for (int cell = 0; cell < board.length; cell++) {
            placePiece(cell);
        }

        picture = show(image, COLS * PIECE_SIZE, ROWS * PIECE_SIZE);
        picture.setAnchorPoint(0.5f, 0.5f);
        picture.setPosition(ORIGIN_X + COLS * PIECE_SIZE / 2,
                ORIGIN_Y + ROWS * PIECE_SIZE / 2);
        picture.setVisible(false);
        addChild(picture, 2);
    }

    /** A sprite of the bitmap scaled to width x height; without a bitmap, an empty node of that size. */
    private static h show(Bitmap bitmap, float width, float height) {
        if (bitmap == null) {
            h node = h.node();
            node.setContentSize(org.cocos2d.k.f.a(width, height));
            return node;
        }
        h sprite = CCSprite.sprite(bitmap, bitmap.toString());
        sprite.setScaleX(width / bitmap.getWidth());
        sprite.setScaleY(height / bitmap.getHeight());
        return sprite;
    }

    private void initUi() {
        ScaleButton close =
                ScaleButton.create(j.a("btn_close.png", true),
                        this, "ccsclose");
        close.setPosition(420, 760);

        org.cocos2d.e.a_2 menu = org.cocos2d.e.a_2.a(new org.cocos2d.e.c[]{close});
        menu.setPosition(0, 0);
        addChild(menu, 3);
    }

    // Puts the piece that is in this cell at the cell's centre.
    private void placePiece(int cell) {
        int r = cell / COLS;
        int c = cell % COLS;
        pieceNodes[board[cell]].setPosition(
                ORIGIN_X + c * PIECE_SIZE + PIECE_SIZE / 2,
                ORIGIN_Y + (ROWS - 1 - r) * PIECE_SIZE + PIECE_SIZE / 2);
    }

    private boolean isInOrder() {
        for (int i = 0; i < board.length; i++) {
            if (board[i] != i) {
                return false;
            }
        }
        return true;
    }

    /** The cell (row * 3 + col) under a point of the layer, or -1 off the grid. */
    private int cellAt(org.cocos2d.k.d location) {
        float xt = location.a - ORIGIN_X;
        float yt = location.b - ORIGIN_Y;
        if (xt < 0 || yt < 0) {
            return -1;
        }
        int c = (int) (xt / PIECE_SIZE);
        int fromBottom = (int) (yt / PIECE_SIZE);
        if (c >= COLS || fromBottom >= ROWS) {
            return -1;
        }
        return (ROWS - 1 - fromBottom) * COLS + c;
    }

    private void select(int cell) {
        selectedCell = cell;
        pieceNodes[board[cell]].setOpacity(128);
    }

    private void unselect() {
        if (selectedCell != -1) {
            pieceNodes[board[selectedCell]].setOpacity(255);
            selectedCell = -1;
        }
    }

    private void swap(int first, int second) {
        int t = board[first];
        board[first] = board[second];
        board[second] = t;
        placePiece(first);
        placePiece(second);
    }

    private void showSolved() {
        solved = true;
        picture.setVisible(true);
    }

    /** True once every piece is in its place (the whole picture is then shown). */
    public boolean isSolved() {
        return solved;
    }

    /** The scene mode the close button goes back to: the main scene. */
    protected int closeMode() {
        return 1;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (solved) {
            return false;
        }
        int cell = cellAt(this.convertTouchToNodeSpace(event));
        if (cell == -1) {
            return false;
        }
        if (selectedCell == -1) {
            select(cell);
        } else if (selectedCell == cell) {
            unselect();
        } else {
            int first = selectedCell;
            unselect();
            swap(first, cell);
            if (isInOrder()) {
                showSolved();
            }
        }
        return true;
    }

    public void ccsclose(Object sender) {
        AdManager.getInstance().setMode(closeMode());
    }

    @Override
    public void onEnter() {
        super.onEnter();
        this.a(true);
    }

    @Override
    public void onExit() {
        super.onExit();
        this.a(false);
    }
}
