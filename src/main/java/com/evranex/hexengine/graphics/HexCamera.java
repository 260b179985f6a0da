/*
 * Holds a pixel offset and a zoom, in pixels per world unit, for a hex grid and derives the
 * visible row and column range from them. Every move goes through setOffset, which recomputes
 * originCol and originRow and then the range and its center in adjustViewSize. clampToView reads
 * that center, so it needs a prior setOffset. The height argument threaded through these calls is
 * added to the derived row numbers.
 */
package com.evranex.hexengine.graphics;

import android.graphics.PointF;

import com.evranex.hexengine.graphics.text.BitmapFont;

/**
 * The main camera for managing the hex grid view. Tracks the view offset,
 * the zoom and the range of tiles in view.
 *
 * Hex tiles step 0.751 units per column and 0.826 units per row.
 */
public class HexCamera {
	private int viewWidth = 480;
	private int viewHeight = 320;

	protected PointF offset = new PointF();

	private float cameraZ = -6.0f;

	protected float zoom = 72.0f;
	
	private float minZoom = 10;
	private float maxZoom = 250;
	/**
	 * Both bounds are exclusive in setZoom.
	 */
	protected final void setZoomLimits(float _min, float _max) {
		minZoom = _min;
		maxZoom = _max;
	}
	
	protected float originCol = 0.0f;
	protected float originRow = 0;
	
	public static float scaleUnit = 100;
	public static float scaleUnitSmall = scaleUnit*0.8f;
	
	public static boolean smoothFilter = true;

	
	/**
	 * Gets current render view width in pixels
	 * 
	 * @return	view width
	 */
	public final int getViewWidth() { return viewWidth; }
	/**
	 * Gets current render view height in pixels
	 * 
	 * @return	view height
	 */
	public final int getViewHeight() { return viewHeight; }
	public final   void setViewWidth(int a) { viewWidth = a; }
	public final void setViewHeight(int a) { viewHeight = a; }
	public final float getAspectRatio() { return (float)viewWidth/(float)viewHeight; }
	
	private float centerY;
	private float centerX;
	private float topRow;
	private float leftCol;
	private float bottomRow;
	private float rightCol;
	
	/**
	 * Odd columns sit half a row lower; e.g. col 3, row 2, height 10 gives fRow 2.5 and yPos
	 * 7.5*0.826 = 6.195 world units.
	 */
	public final void centerOnTile(int col, int row, int height) {
		float fRow = (float)row;
		if(col%2 != 0) fRow += 0.5f;
		float yPos = (height - fRow)*0.826f;
		float xPos = -(0.751f*(float)col)*zoom + (viewWidth - 0.751f*zoom)/2;
		setOffset(xPos, (yPos - 0.826f)*zoom - (viewHeight - 0.826f*zoom)/2, height);
	}
	
	private void scrollToCol(float newCol, int height) {
		setOffset(-newCol*zoom + (viewWidth - 0.751f*zoom)/2, offset.y, height);
	}
	
	private void scrollToRow(float newRow, int height) {
		setOffset(offset.x, (newRow - 0.826f)*zoom - (viewHeight - 0.826f*zoom)/2, height);
	}
	
	/**
	 * Snaps the view back when its center leaves the grid, testing each edge in turn, and returns
	 * true if any edge moved it.
	 */
	protected final boolean clampToView(int width, int height) {
		boolean hasClamped = false;
		if(centerX <  0          )      {scrollToCol(-0.5f*0.751f, height); hasClamped = true;}
		if(centerY <  0          )      {scrollToRow((height + 0.5f)*0.826f, height); hasClamped = true;}
		if(centerX > width           )  {scrollToCol((width - 0.5f                       )*0.751f, height); hasClamped = true;}
		if(centerY > height - 1) {
			scrollToRow(1.5f*0.826f, height); 
			hasClamped = true;
		}
		
		return hasClamped;
	}
	
	public final void setOffset(float x, float y, int height) {
		offset.x = x;
		offset.y = y;
		
		originCol =  offset.x/zoom;
		originRow = -offset.y/zoom;
		
		adjustViewSize(height);
	}
	
	/**
	 * Rows are counted from height by originRow/0.826; the view spans viewHeight/(zoom*0.826) rows
	 * and viewWidth/(zoom*0.751) columns, and the center is the midpoint of each span.
	 */
	private final void adjustViewSize(int height) {
		 topRow = height + (originRow / 0.826f);
		 bottomRow = topRow - (float)viewHeight / (zoom * 0.826f);
		 
		 leftCol = -originCol / 0.751f;
		 rightCol = leftCol + (float)viewWidth / (zoom * 0.751f);
		 
		 centerX = (leftCol + rightCol)/2;
		 centerY = (bottomRow + topRow)/2;
	}
	
	/**
	 * Zooms about the view center: the center is converted to world units at the old zoom and the
	 * offset is rebuilt at the new one. Values outside the limits, including the limits
	 * themselves, are ignored.
	 */
	public final void setZoom(float z, int height) {
		
		if(z > minZoom && z < maxZoom) {
			float oldZoom = zoom;
			float col = -(offset.x - viewWidth/2)/oldZoom;
			float row = (offset.y + viewHeight/2)/oldZoom;
			
			zoom = z;
			
			setOffset(-col*zoom + viewWidth/2, row*zoom - viewHeight/2, height);
		}
	}
	
	public final PointF getOffset() { return offset; }
	public final float getZoom() { return zoom; }
	
	public BitmapFont font;
}
