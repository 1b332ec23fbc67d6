// Stand-in for the 2D engine: a GL resource that a loader fills.
package org.cocos2d.opengl;

public interface GLResourceHelper$Resource {
}
