/*
 * Renders text with OpenGL ES fixed-function calls from one 512×512 glyph texture built at
 * construction. The constructor picks a size tier from density and width, which fixes the glyph
 * metrics and also rewrites HexCamera's static scale units, then builds one quad shared by all
 * glyphs and the texture. buildFontTexture paints the printable ASCII rows, measures each glyph's
 * advance and stores a coordinate buffer per character code. Each draw loop points at a
 * character's coordinates, draws the quad and translates by its advance; measureText and wrapText
 * sum the same advances.
 */
package com.evranex.hexengine.graphics.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.TextureLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws text in OpenGL from a glyph texture built out of a TTF asset.
 * 
 *
 */
public final class BitmapFont  {
	/**
	 * Each string fills one 16-cell row of the texture, painted two cell rows down, so a
	 * character's code equals its cell index (col + 16*row); ' ' lands in cell 32.
	 */
	private static String[] charRows = new String[]{
		" !\"#$%&'()*+,-./",
		"0123456789:;<=>?",
		"@ABCDEFGHIJKLMNO",
		"PQRSTUVWXYZ[\\]^_",
		"`abcdefghijklmno",
		"pqrstuvwxyz{|}~ "
	};
	
	// A '$' followed by three digits in drawn text sets the colour
	// of the characters that follow it.
	
	private int cellSize; // cell size
	private int fontSize; // font size
	
	private float textSize = 25;
	private int baselineOffset;
	private int spacingOffset;
	private boolean antiAlias;
	
	/**
	 * Indexed by char code, so every drawn or measured character must be below 256;
	 * buildFontTexture fills all 256 entries.
	 */
	private IntBuffer[] texCoordBuffers = new IntBuffer[256];
	private int[] charWidths = new int[256];
	private IntBuffer vertexBuffer;

	private Typeface typeface;
	
	private Paint fillPaint;
	private Paint outlinePaint;

	private int textureId;

	public BitmapFont(GL10 gl, Context context, DisplayMetrics metrics, int width, int height) {
		setScreenSize(width, height);
		
		// Pick a size tier from the screen density and width
		switch(metrics.densityDpi) {
			case 120: 
				if(width < 400) applySizeTier(1);
				else applySizeTier(2);
			break;
			case 160: 
				if(width < 400) applySizeTier(1);
				else if(width < 600) applySizeTier(2);
				else applySizeTier(3);
			break;
			// For example, 240 dpi at width 480 gives tier 3: fontSize 24, textSize 21, scaleUnit
			// 100.
			case 240: 
				if(width < 400) applySizeTier(2);
				else if(width < 600) applySizeTier(3);
				else applySizeTier(4);
			break;
			case 320: 
				if(width < 400) applySizeTier(2);
				else if(width < 600) applySizeTier(3);
				else applySizeTier(4);
			break;
			// Unlisted densities are bucketed by threshold: below 140 like 120, below 200 like
			// 160, otherwise like 240.
			default:
				if(metrics.densityDpi < 140) {
					if(width < 400) applySizeTier(1);
					else applySizeTier(2);
				}
				else if(metrics.densityDpi < 200) {
					if(width < 400) applySizeTier(1);
					else if(width < 600) applySizeTier(2);
					else applySizeTier(3);
				}
				else {
					if(width < 400) applySizeTier(2);
					else if(width < 600) applySizeTier(3);
					else applySizeTier(4);
				}
		}
		
		// Load typeface
		typeface = Typeface.createFromAsset(context.getAssets(), "Chantelli_Antiqua.ttf");
		
		// Initialize paint
		fillPaint = new Paint();
		fillPaint.setTypeface(typeface);
		fillPaint.setTextSize(textSize);
		fillPaint.setSubpixelText(true);
		fillPaint.setAntiAlias(antiAlias);
		fillPaint.setColor(0xFFFFFFFF);
		
		outlinePaint = new Paint();
		outlinePaint.setTypeface(typeface);
		outlinePaint.setTextSize(textSize);
		outlinePaint.setSubpixelText(true);
		outlinePaint.setAntiAlias(antiAlias);
		outlinePaint.setColor(0xFF000000);

		// Glyph quad in 16.16 fixed point
		int[] vertices = new int[] {
				0<<16,           	0,         	1<<16,
				cellSize<<16,      	0,        	1<<16,
				0<<16,      fontSize<<16,        	1<<16,
				cellSize<<16, fontSize<<16,        1<<16
		};

		// GL reads vertex pointers from direct, native-order buffers. The four vertices run
		// bottom-left, bottom-right, top-left, top-right for a triangle strip, cellSize wide and
		// fontSize tall.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asIntBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);

		textureId = buildFontTexture(gl);
	}
	
	/**
	 * Sets the metrics for tiers 1 to 4; textSize, the paint size, is fontSize less 2, 3, 3 or 7
	 * by tier. scaleUnitSmall is then re-derived as 80% of scaleUnit, e.g. 100 gives 80.
	 */
	private void applySizeTier(int height) {
		switch(height) {
		case 1:
			cellSize = 32;
			fontSize = 15;
			textSize = fontSize - 2;
			baselineOffset = 3;
			antiAlias = true;
			spacingOffset = -1;
			HexCamera.scaleUnit = 50; 
		break; case 2:
			cellSize = 32;
			fontSize = 20;
			textSize = fontSize - 3;
			baselineOffset = 4;
			spacingOffset = 0;
			antiAlias = true;
			HexCamera.scaleUnit = 75;
		break;	case 3:
			cellSize = 32;
			fontSize = 24;
			textSize = fontSize - 3;
			baselineOffset = 6;
			spacingOffset = 0;
			antiAlias = true;
			HexCamera.scaleUnit = 100;
		break;
		case 4: 
			cellSize = 32;
			fontSize = 32;
			textSize = fontSize - 7;
			baselineOffset = 7;
			spacingOffset = 0;
			antiAlias = true;
			HexCamera.scaleUnit = 125;
		break;
		}
		
		HexCamera.scaleUnitSmall = HexCamera.scaleUnit*0.8f;
	}
	
	public final void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}
	
	private int screenWidth, screenHeight;

	/**
	 * Paints into 16×16 cells of cellSize pixels, then derives widths and coordinates from those
	 * pixels, so the paints must already be set up.
	 */
	private int buildFontTexture(GL10 gl) {
		int textureSize = 512;
		Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0x00000000);

		Canvas canvas = new Canvas(bitmap);

		for(int i = 0; i < charRows.length; i++) {
			for(int j = 0; j < charRows[i].length(); j++) {
				char c = charRows[i].charAt(j);
				int offsetCorrection = 0;
				if(c == '+') offsetCorrection = 5;
				// Each glyph is drawn at x and x+1 to thicken it, black first one pixel lower so
				// that edge shows as a shadow under the white fill.
				canvas.drawText("" + c, offsetCorrection+j*cellSize + 1, (i + 1 + 2)*cellSize - baselineOffset + 1, outlinePaint);
				canvas.drawText("" + c, offsetCorrection+j*cellSize + 1 + 1, (i + 1 + 2)*cellSize - baselineOffset + 1, outlinePaint);
				canvas.drawText("" + c, offsetCorrection+j*cellSize + 1, (i + 1 + 2)*cellSize - baselineOffset, fillPaint);
				canvas.drawText("" + c, offsetCorrection+j*cellSize + 1 + 1, (i + 1 + 2)*cellSize - baselineOffset, fillPaint);
			}
		}

		// Texture coordinates are 16.16 fixed point; each cell spans 1/16 of the texture
		for(int yScan = 0; yScan < 16; yScan++) {
			// 4096 is one cell in 16.16 units. Only the lowest fontSize pixels of a cell are
			// mapped: with fontSize 24, the top (32-24)/32 = 0.25 is skipped, giving texYTop =
			// 4096*(yScan+0.25).
			int texYTop = (int)(4096.0f*(yScan + (32-fontSize)/32.0f));
			int texYBot = (yScan + 1)*4096;
			for(int xScan = 0; xScan < 16; xScan++) {
				// Find width of this character
				
				charWidths[xScan + 16*yScan] = cellSize;
				
				// Find width of font character, in pixels
				int cYScan;
				boolean pixFound;
				// Scans columns right to left and stops at the first one with a non-black pixel;
				// the mask drops alpha, so black outline pixels count as empty. A glyph whose
				// rightmost white pixel is in column 14 gets 15, or 14 after the tier 1
				// spacingOffset; an empty cell ends at 1.
				for(int xNum = cellSize - 1; xNum > 0; xNum--) {
					pixFound = false;
					for(cYScan = 0; cYScan < 32; cYScan++){
						if((bitmap.getPixel(xScan*cellSize + xNum, yScan*cellSize + cYScan) & 0xFFFFFF) != 0) {
							pixFound = true;
							break;
						}
					}
					if(pixFound)
						break;
					charWidths[xScan + 16*yScan] = xNum;
				}
				charWidths[xScan + 16*yScan] += spacingOffset;
				
				int texXLeft = xScan*4096;
				int texXRight = (int)(4096.0f*(xScan + cellSize/32.0f));

				int[] textureCoords = new int[] {
						texXLeft,	texYBot,
						texXRight,	texYBot,
						texXLeft,	texYTop,
						texXRight,	texYTop
				};

				ByteBuffer byteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
				byteBuffer.order(ByteOrder.nativeOrder());
				texCoordBuffers[xScan + 16*yScan] = byteBuffer.asIntBuffer();
				texCoordBuffers[xScan + 16*yScan].put(textureCoords);
				((Buffer) texCoordBuffers[xScan + 16*yScan]).position(0);
			}
		}

		// The space is blank in the texture, so its advance comes from the paint size instead,
		// e.g. textSize 21 gives (int)7.78 = 7.
		charWidths[32] = (int)(textSize/2.7f);
		
		return TextureLoader.loadTexture(gl, bitmap);
	}

	/**
	 * Starts in white and returns the summed advance in pixels. A '$' must be followed by three
	 * characters, and each digit d maps to d*0.1111, so '9' gives 0.9999. The last colour set
	 * stays current after return, because glPushMatrix saves only the matrix.
	 */
	public final int drawBuffer(GL10 gl, StringBuffer buffer) {
		gl.glPushMatrix();

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glTranslatef(0.0f, 0.0f, 0.0f);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

		int length = buffer.length();
		int xExtentAccum = 0;

		for(int i = 0; i < length; i++) {
			char currentChar = buffer.charAt(i);
			// Escape color
			if(currentChar == '$') {
				float r = 0.1111f*(buffer.charAt(i + 1) - '0');
				float g = 0.1111f*(buffer.charAt(i + 2) - '0');
				float b = 0.1111f*(buffer.charAt(i + 3) - '0');
				float a = 1.0f;
				gl.glColor4f(r, g, b, a);
				i += 3;
				continue;
			}
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffers[currentChar]);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glTranslatef(charWidths[currentChar], 0.0f, 0.0f);
			xExtentAccum += charWidths[currentChar];
		}

		gl.glPopMatrix();

		return xExtentAccum;
	}

	/**
	 * Same loop under a glScalef, but the returned width is unscaled. The colour is reset to white
	 * only when forcePrimary is set.
	 */
	public final int drawScaledText(GL10 gl, String string, float scale, boolean forcePrimary) {
		gl.glPushMatrix();
		
		if(forcePrimary) gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glScalef(scale, scale, 1.0f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

		int length = string.length();
		int xExtentAccum = 0;

		for(int i = 0; i < length; i++) {
			char currentChar = string.charAt(i);
			// Escape color
			if(currentChar == '$') {
				float r = 0.1111f*(string.charAt(i + 1) - '0');
				float g = 0.1111f*(string.charAt(i + 2) - '0');
				float b = 0.1111f*(string.charAt(i + 3) - '0');
				float a = 1.0f;
				gl.glColor4f(r, g, b, a);
				i += 3;
				continue;
			}
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffers[currentChar]);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glTranslatef(charWidths[currentChar], 0.0f, 0.0f);
			xExtentAccum += charWidths[currentChar];
		}

		gl.glPopMatrix();

		return xExtentAccum;
	}
	
	/**
	 * Breaks text into lines no wider than maxWidth times screenWidth, e.g. 0.5 on a 480-pixel
	 * screen gives 240. At each space, the pending word joins the line unless the space and word
	 * would overflow a non-empty line, which closes that line and starts the next with the word.
	 * '\r' forces a break. '$' codes travel with their word at zero width.
	 */
	public final String[] wrapText(String in, float maxWidth) {
		int maxPixelWidth = (int)(screenWidth*maxWidth);
		int runningWidth = 0;
		int nextWordWidth = 0;
		Vector<String> lines = new Vector<String>();
		in = in + " ";
		StringBuffer interLine = new StringBuffer();
		
		StringBuffer interWord = new StringBuffer();
		
		for(int i = 0; i < in.length(); i++) {
			char p = in.charAt(i);
			
			if(p == '$') {
				interWord.append(p);
				interWord.append(in.charAt(i+1));
				interWord.append(in.charAt(i+2));
				interWord.append(in.charAt(i+3));
				
				i += 3;
			}else if(p == ' ') {
				if(interLine.length() > 0 && charWidths[p] + runningWidth + nextWordWidth > maxPixelWidth) {
					lines.add(interLine.toString());
					interLine.delete(0, interLine.length());
					interLine.append(interWord);
					interWord.delete(0, interWord.length());
					runningWidth = nextWordWidth;
					nextWordWidth = 0;
				}else {
					if(interLine.length() > 0) interLine.append(' ');
					interLine.append(interWord);
					runningWidth += charWidths[p];
					runningWidth += nextWordWidth;
					interWord.delete(0, interWord.length());
					nextWordWidth = 0;
				}
			}else if(p == '\r') {
				// On overflow, the line and the pending word are emitted as two lines; otherwise
				// the word is joined and the line is closed.
				if(charWidths[' '] + runningWidth + nextWordWidth > maxPixelWidth) {
					lines.add(interLine.toString());
					lines.add(interWord.toString());
					
					interLine.delete(0, interLine.length());
					interWord.delete(0, interWord.length());
					
					nextWordWidth = 0;
					runningWidth = 0;
				}else {
					interLine.append(' ');
					interLine.append(interWord);
					lines.add(interLine.toString());
					
					interLine.delete(0, interLine.length());
					interWord.delete(0, interWord.length());
					
					nextWordWidth = 0;
					runningWidth = 0;
				}
			}else {
				// It's just a normal character.
				interWord.append(p);
				
				nextWordWidth += charWidths[p];
			}
		}
		
		if(interLine.length() > 0) lines.add(interLine.toString());
		
		String[] toRet = new String[lines.size()];
		
		for(int i = 0; i < lines.size(); i++) toRet[i] = lines.get(i);
		
		return toRet;
	}
	public final void drawLines(GL10 gl, String[] lines, float x, float y, int height) {
		drawLinesClipped(gl, lines, x, y, 0, height);
	}
	public final int getLineHeight() {
		return fontSize + 2;
	}
	
	/**
	 * y is measured down from the top of the screen, and each line first moves down one line
	 * height. Lines start at firstLine and stop once their summed height would exceed height. The
	 * colour is set to white only once, so a '$' colour carries into later lines; the inner push
	 * and pop return x to the start of each line.
	 */
	public final void drawLinesClipped(GL10 gl, String[] lines, float x, float y, int firstLine, int height) {
		gl.glPushMatrix();
		gl.glTranslatef(x, (float)screenHeight - y, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
		int lineHeight = fontSize + 2;
		int usedHeight = 0;
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		for(int i = firstLine; i < lines.length; i++) {
			usedHeight += lineHeight;
			if(usedHeight > height) break;
			gl.glTranslatef(0, -lineHeight, 0);
			String string = lines[i];
			gl.glPushMatrix();
			
			for(int z = 0; z < string.length(); z++) {
				char currentChar = string.charAt(z);
				// Escape color
				if(currentChar == '$') {
					float r = 0.1111f*(string.charAt(z + 1) - '0');
					float g = 0.1111f*(string.charAt(z + 2) - '0');
					float b = 0.1111f*(string.charAt(z + 3) - '0');
					float a = 1.0f;
					gl.glColor4f(r, g, b, a);
					z += 3;
					continue;
				}
				gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffers[currentChar]);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				gl.glTranslatef(charWidths[currentChar], 0.0f, 0.0f);
			}
		
			gl.glPopMatrix();
		}
		
		gl.glPopMatrix();
	}

	public final int drawText(GL10 gl, String string, int x, int y) {
		gl.glPushMatrix();
		gl.glTranslatef((float)x, (float)y, 0.0f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

		int length = string.length();
		int xExtentAccum = 0;

		for(int i = 0; i < length; i++) {
			char currentChar = string.charAt(i);
			// Escape color
			if(currentChar == '$') {
				float r = 0.1111f*(string.charAt(i + 1) - '0');
				float g = 0.1111f*(string.charAt(i + 2) - '0');
				float b = 0.1111f*(string.charAt(i + 3) - '0');
				float a = 1.0f;
				gl.glColor4f(r, g, b, a);
				i += 3;
				continue;
			}
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffers[currentChar]);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glTranslatef((float)charWidths[currentChar], 0.0f, 0.0f);
			xExtentAccum += charWidths[currentChar];
		}

		gl.glPopMatrix();

		return xExtentAccum;
	}


	/**
	 * Sums the advances that the draw methods translate by, skipping each '$' and its three
	 * digits, so it equals drawText's return for the same string.
	 */
	public final int measureText(String string) {
		int xExtentAccum = 0;
		for(int i = 0; i < string.length(); i++) {
			char currentChar = string.charAt(i);
			
			// Escape color
			if(currentChar == '$') {
				i += 3;
				continue;
			}
			
			xExtentAccum += charWidths[currentChar];
		}
		return xExtentAccum;
	}
	
	public final int getFontSize() { return fontSize;}

}
