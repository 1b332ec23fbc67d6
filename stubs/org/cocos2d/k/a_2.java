// Stand-in for the 2D engine: a bezier configuration (a end point, b and c control points).
package org.cocos2d.k;

public class a_2 {
	public d a, b, c;
}
