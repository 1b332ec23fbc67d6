/*
 * An empty layer that adds nothing to CCLayer.
 */
package com.peldevia.talking.fairy.scene;

import org.cocos2d.layers.CCLayer;

public class SideMenuLayer extends CCLayer {
}
