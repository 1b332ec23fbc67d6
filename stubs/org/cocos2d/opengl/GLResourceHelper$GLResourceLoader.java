// Stand-in for the 2D engine: loads a GL resource (a texture) when asked.
package org.cocos2d.opengl;

public interface GLResourceHelper$GLResourceLoader {
	void load(GLResourceHelper$Resource res);
}
