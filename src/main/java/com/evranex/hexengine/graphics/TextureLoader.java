package com.evranex.hexengine.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Class for loading textures into GL.  
 *
 */
public class TextureLoader {
	
	/** Decodes a drawable at its own size (the files sit in drawable-nodpi) and loads it. */
	public static int loadTexture(GL10 gl, Context context, int resId) {
		return loadTexture(gl, BitmapFactory.decodeResource(context.getResources(), resId));
	}
	
	public static int loadTexture(GL10 gl, Bitmap texImage) {
		// Load into GL
		int[] textures = new int[1];
		// Generates and binds one texture name so every upload and filter setting below targets
		// it.
		gl.glGenTextures(1, textures, 0);
		int texId = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);
		
		int width = texImage.getWidth();
		int height = texImage.getHeight();
		int lod = 0;
		
		// Upload each mipmap level, halving each side down to 1 until the bitmap is 1x1
		while(width > 0 || height > 0) {
			// Uploads the current bitmap as level lod; a 512x512 bitmap gives levels 0 to 9, the
			// last one 1x1.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, lod, texImage, 0);
			if(HexCamera.smoothFilter) {
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			} else {
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST_MIPMAP_NEAREST);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
			}
			if(width == 1 && height == 1) break;

			lod++;
			if(width > 1) width /= 2;
			if(height > 1) height /= 2;
			texImage = Bitmap.createScaledBitmap(texImage, width, height, true);
		}

		return texId;
	}
}
