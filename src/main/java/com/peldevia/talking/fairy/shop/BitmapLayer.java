/*
 * Wraps the given Bitmap in a PictureLayer, which is this layer's only child; construction goes
 * only through the static create factory.
 */
package com.peldevia.talking.fairy.shop;

import android.graphics.Bitmap;

import com.peldevia.talking.fairy.game.board.PictureLayer;

public class BitmapLayer extends org.cocos2d.d.c {

	private BitmapLayer(Bitmap bitmap) {
		PictureLayer boardLayer = new PictureLayer(bitmap);

		super.addChild(boardLayer);
	}

	public static BitmapLayer create(Bitmap bitmap) {
		return new BitmapLayer(bitmap);
	}
}
