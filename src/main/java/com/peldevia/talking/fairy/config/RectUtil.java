package com.peldevia.talking.fairy.config;

public class RectUtil {

	// Builds a rectangle from two corner points, flipping y against an 800-unit height.
	public static org.cocos2d.k.e makeRect(org.cocos2d.k.d lowerLeft, org.cocos2d.k.d upperRight){
		// Example: corners (10,100) and (50,300) give origin (10,500) and size 40 by 200.
		return org.cocos2d.k.e.a(lowerLeft.a, 800.0f - upperRight.b, upperRight.a - lowerLeft.a, upperRight.b - lowerLeft.b);
	}
}
