// Stand-in for the 2D engine: plain name of the layer org.cocos2d.d.b.
package org.cocos2d.layers;

public class CCLayer extends org.cocos2d.d.b {
}
