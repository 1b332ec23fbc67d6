/*
 * Draws one textured quad: creation attaches an AssetTextureLoader for the file to a new
 * CCTexture2D, sets bounds from the texture's content size, and fills three buffers that draw
 * hands to GL as a four-vertex triangle strip. Texture coordinates come from bounds and the
 * texture's pixel size, vertices from position and bounds, and all four vertex colors are opaque
 * white. changeTexture swaps in a new texture only for a file name that differs
 * case-insensitively, and leaves bounds and the buffers as they were.
 */
package com.peldevia.talking.fairy.action;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.f.h;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.FastFloatBuffer;

public class TextureSprite extends h {
	private CCTexture2D texture;
	private String textureFile;
	private FastFloatBuffer texCoordBuffer;
	private FastFloatBuffer vertexBuffer;
	private FastFloatBuffer colorBuffer;
	private org.cocos2d.k.d position;
	private org.cocos2d.k.e bounds;
	
	private TextureSprite(String path) {
		initWithFile(path);
	}
	
	public static TextureSprite create(String path) {
		return new TextureSprite(path);
	}
	
	private void updateTextureCoords(org.cocos2d.k.e bounds) {
		float scaleX, scaleY;
		if (null != texture) {
			scaleX = (float) texture.pixelsWide();
			scaleY = (float) texture.pixelsHigh();
		} else {
			scaleX = scaleY = 1.f;
		}
		// Each edge moves half a pixel inward: left is (a.a + 0.5) / width and right is (a.a + b.a
		// - 0.5) / width, so a.a 0, b.a 64 on a 128-pixel-wide texture gives left 1/256 and right
		// 127/256.
		float left = (bounds.a.a * 2f + 1f) / (2f * scaleX);
		float right = left + (bounds.b.a * 2f - 2f) / (2f * scaleX);
		float top = (bounds.a.b * 2f + 1f) / (2f * scaleY);
		float bottom = top + (bounds.b.b * 2f - 2f) / (2f * scaleY);
		// One coordinate pair per vertex, in the same order updateVertices writes the vertices.
		texCoordBuffer.put(0, left);
		texCoordBuffer.put(1, top);
		texCoordBuffer.put(2, left);
		texCoordBuffer.put(3, bottom);
		texCoordBuffer.put(4, right);
		texCoordBuffer.put(5, top);
		texCoordBuffer.put(6, right);
		texCoordBuffer.put(7, bottom);
		texCoordBuffer.position(0);
	}
	
	private void initWithFile(String aFile) {
		texture = createTexture(aFile);
		textureFile = aFile;
		if (null != texture) {
			org.cocos2d.k.f contentSize = texture.getContentSize();
			bounds = org.cocos2d.k.e.a(org.cocos2d.k.d.b(), contentSize);
			
			initBuffers();
			updateTextureCoords(bounds);
		} else {
			org.cocos2d.b.a_2.c("AniCCNode", "Unable to load texture from file: " + aFile);
		}
	}
	
	private CCTexture2D createTexture(String aFile) {
		CCTexture2D tex = new CCTexture2D();
		AssetTextureLoader loader = new AssetTextureLoader(this, aFile);
		tex.setLoader(loader);
		return tex;
	}
	
	public void updateVertices() {
		float x0 = 0.f + position.a;
		float y0 = 0.f + position.b;
		float x1 = bounds.b.a + x0;
		float y1 = bounds.b.b + y0;
		vertexBuffer.position(0);
		vertexBuffer.put(x0);
		vertexBuffer.put(y1);
		vertexBuffer.put(0.f);
		vertexBuffer.put(x0);
		vertexBuffer.put(y0);
		vertexBuffer.put(0.f);
		vertexBuffer.put(x1);
		vertexBuffer.put(y1);
		vertexBuffer.put(0.f);
		vertexBuffer.put(x1);
		vertexBuffer.put(y0);
		vertexBuffer.put(0.f);
		vertexBuffer.position(0);
	}
	
	/**
	 * updateVertices reads bounds, so initWithFile sets bounds before calling this.
	 */
	protected void initBuffers() {
		texCoordBuffer = new FastFloatBuffer(8);
		vertexBuffer = new FastFloatBuffer(12);
		colorBuffer = new FastFloatBuffer(16);
		position = org.cocos2d.k.d.b();
		updateVertices();
		
		anchorPoint_.b(0.5f, 0.5f);
		colorBuffer.put(1f).put(1f).put(1f).put(1f);
		colorBuffer.put(1f).put(1f).put(1f).put(1f);
		colorBuffer.put(1f).put(1f).put(1f).put(1f);
		colorBuffer.put(1f).put(1f).put(1f).put(1f);
		colorBuffer.position(0);
	}
	
	public void changeTexture(String file) {
		if (!textureFile.equalsIgnoreCase(file)) {
			textureFile = file;
			if (null != texture) {
				texture.releaseTexture(org.cocos2d.f.c.d_2);
			}
			texture = createTexture(file);
		}
	}

	@Override
	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.name());
		// vertex position is float[3]
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer.bytes);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer.bytes);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer.bytes);
		// Four vertices as a strip form two triangles that cover the quad.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
