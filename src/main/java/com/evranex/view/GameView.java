package com.evranex.view;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evranex.core.GameSession;

/**
 * The GameView is a GLSurfaceView that hosts the renderer and responds to touch
 * events.
 */
public final class GameView extends GLSurfaceView implements View.OnTouchListener {
    /** Pixels / second required to trigger a drag throw. */
	public static float dragThreshold = 250;
	/** Time indicator and timestep for scrolling. */
	private long now, gestureStartTime;
	/** Interval in pixels after which a drag is detected. */
	private int touchSlop = 23;
	/** Time between frames for smooth scrolling, measured in seconds as floats. */
	private float elapsedSeconds = 0;
	/** Gesture timeout in milliseconds. */
	private long gestureTimeout = 200;
	/**
	 * Declarations of all of the variables required for smooth scrolling.
	 */
	private float flingVelocityX = 0;
	private float flingVelocityY = 0;
	private PointF downPoint = new PointF();
	private PointF lastPoint = new PointF();
	private PointF currentPoint = new PointF();
	private boolean dragging = false;// true if the movement passed the threshold
	private int pressedState = -1;// stored in down, checked in up and move
	
	private final MapRenderer renderer;
	
	/**
	 * Mode 2 stays until the next ACTION_DOWN, so a finger left behind after a pinch does not
	 * scroll.
	 */
	private int touchMode;// 1 while dragging, 2 while pinch zooming
	private float pinchStartDistance, pinchStartZoom;
		
	
    GameView(Context context, DisplayMetrics displayMetrics) {
		super(context);
		renderer = new MapRenderer(context, displayMetrics);
		setRenderer(renderer);
        setOnTouchListener(this);// detect touch screen interaction
		setFocusable(true);// make sure we get key events
    }
    
    
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false lets onTouchEvent handle the event as well.
		return false;// pass event to other native view callbacks
	}
	
	
	
	@Override public final boolean onTouchEvent(MotionEvent event) {
		boolean ignored = false;
		int touchAction = event.getAction();
		// Masking drops the pointer index from the high bits, so ACTION_POINTER_DOWN matches for
		// any finger.
		touchAction &= 0xff;// & MotionEvent.ACTION_MASK;
		GameSession session = GameSession.getInstance();
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:// first press
			pressedState = session.getState();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_MOVE:// move to another point
		case MotionEvent.ACTION_UP:// last finger lifted
			// ignore gestures that started in a different state
			if (pressedState != session.getState()) {
				ignored = true;
			}
			break;
		}
		if (!ignored) {
			// States 5, 13 and higher are ignored. State 4 drags only in single-player games.
			switch (session.getState()) {
				case 0:
					handleButtonTouch(event);
					break;
				case 1:
					handleDragTouch(event);
					break;
				case 2:
					handleButtonTouch(event);
					break;
				case 3:
					handleButtonTouch(event);
					break;
				case 4:
					if (!session.isMultiplayer()) handleDragTouch(event);
					break;
				case 6:
					handleButtonTouch(event);
					break;
				case 7:
					handleButtonTouch(event);
					break;
				case 8:
					handleButtonTouch(event);
					break;
				case 9:
					handleButtonTouch(event);
					break;
				case 10:
					handleButtonTouch(event);
					break;
				case 11:
					handleButtonTouch(event);
					break;
				case 12:
					handleButtonTouch(event);
					break;
			}
			try {
				// Sleeps about one frame at 60 fps on every handled event, which limits how fast
				// touches are processed; an interrupt is ignored.
				Thread.sleep(16);// throttle touch handling
			}
			catch (InterruptedException e) {
			}
		}
		// Always returning true keeps the rest of the gesture coming to this view.
		return true;
	}
	
	
	/** Forwards presses and releases to the renderer. */
	private void handleButtonTouch(MotionEvent event) {
		int touchAction = event.getAction();
		touchAction &= 0xff;// & MotionEvent.ACTION_MASK;
		switch (touchAction) {
			// Moves are ignored here; a press goes to handleTouch and a release to
			// forwardTouchMove.
			case MotionEvent.ACTION_DOWN:
				renderer.handleTouch(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				renderer.forwardTouchMove(event.getX(), event.getY());
				break;
		}
	}
	
	
	/** Scrolls, flings or zooms the map, or passes taps to the renderer. */
	private void handleDragTouch(MotionEvent event) {
		PointF mapOrigin = renderer.getOffset();
		int touchAction = event.getAction();
		touchAction &= 0xff;// & MotionEvent.ACTION_MASK;
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:// first press
			flingVelocityX = 0f;// reset velocity
			flingVelocityY = 0f;// reset velocity
			// A finger landing stops any fling still running.
			renderer.setFling(0f, 0f);
			downPoint.set(event.getX(), event.getY());
			touchMode = 1;
			dragging = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:// pinch zoom
			try {
				if (event.getPointerCount() >= 2) {
					pinchStartDistance = pointerDistance(event);
					// Fingers closer than 10 px do not start a pinch, which also keeps
					// pinchStartDistance away from zero for the later division.
					if (pinchStartDistance > 10) {
						touchMode = 2;
						pinchStartZoom = renderer.getZoom();
					}
				}
			} catch (IllegalArgumentException exception) {
				// getX(1) throws IllegalArgumentException when the second pointer is missing from
				// the event.
				Log.d("TouchEvent", "Got ACTION_POINTER_DOWN touch event but there was not enough touch points " +
				"available in the event data, silently ignoring");
			}
			break;
		case MotionEvent.ACTION_MOVE:// move to another point
			if (touchMode == 1) {// normal screen drag
				currentPoint.set(event.getX(), event.getY());
				if (!dragging) {
					// check if the drag threshold has been passed, either direction
					if ((Math.abs(currentPoint.x - downPoint.x) > touchSlop) || (Math.abs(currentPoint.y - downPoint.y) > touchSlop)) {
						// The first scroll covers the whole distance from the down point, so the
						// slop distance is not lost.
						renderer.scrollPixels(mapOrigin.x - downPoint.x + currentPoint.x,
			    				mapOrigin.y - downPoint.y + currentPoint.y);
				    	renderer.resetView();
						lastPoint.set(event.getX(), event.getY());// this tells the previous finger position
						gestureStartTime = System.currentTimeMillis();
						dragging = true;
					}
				}
				else {
			        now = System.currentTimeMillis();
		    		renderer.scrollPixels(mapOrigin.x - lastPoint.x + currentPoint.x,
		    				mapOrigin.y - lastPoint.y + currentPoint.y);
			        renderer.resetView();
			        elapsedSeconds = (now - gestureStartTime) / 1000f;
			        // The clamp keeps the velocity finite; for example 5 px in 0 ms gives 5000
			        // px/s.
			        if (elapsedSeconds < 0.001f) elapsedSeconds = 0.001f;// minimum threshold to compute velocity
			        if (elapsedSeconds > 1f) elapsedSeconds = 1f;// max threshold to compute velocity
			        // The velocity comes only from the latest move; for example 12 px over 20 ms
			        // gives 600 px/s.
			        flingVelocityX = (currentPoint.x - lastPoint.x) / elapsedSeconds;
			        flingVelocityY = (currentPoint.y - lastPoint.y) / elapsedSeconds;
					gestureStartTime = now;
					lastPoint.set(event.getX(), event.getY());
				}
			}
			else if (touchMode == 2) {// pinch zoom
				try {
					if (event.getPointerCount() >= 2) {
						float pinchDistance = pointerDistance(event);
						if (pinchDistance > 10) {
							// Zoom is measured against the pinch start, so it does not drift; for
							// example fingers going from 200 to 300 px give 1.5 times
							// pinchStartZoom.
							float zoomChange = pinchDistance / pinchStartDistance;
							renderer.zoomBy(pinchStartZoom * zoomChange);
						}
					}
				} catch (IllegalArgumentException exception) {
					Log.d("TouchEvent", "Got ACTION_MOVE touch event while supposedly having " +
							"at least 2 touch points on screen, but there was not enough touch points " +
							"available in the event data, silently ignoring");
				}
			}
			break;
		case MotionEvent.ACTION_UP:// last finger lifted
			// A release that never passed the slop is a tap. A release in pinch mode does nothing.
			if (!dragging) {
				if (touchMode == 1) {
			    	renderer.forwardTouchMove(event.getX(), event.getY());
			    	renderer.handleTouch(event.getX(), event.getY());
				}
			}
			else {// setup continued scrolling from the drag
				if (touchMode == 1) {
					// a slow release does not fling
					if (!((Math.abs(flingVelocityX) < dragThreshold) && (Math.abs(flingVelocityY) < dragThreshold))) {
						renderer.setFling(flingVelocityX, flingVelocityY);
					}
				}
			}
			break;
		}
	}
	
	
	
	/**
	 * Calculates Euclidean distance between two points.
	 * @param event MotionEvent with multiple touch coordinates
	 * @return The distance between the first two points detected.
	 */
	private static float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	
	
	/** Allow access by the controller. */
	public final MapRenderer getRenderer() {
		return renderer;
	}
}
