/*
 * Turns raw touch events into ZoomControl calls. It keeps the last finger position, the last
 * two-finger distance and whether the gesture has moved, and passes pan and zoom as fractions of
 * the view's size. A gesture counts as a tap only if it never passed the touch slop and never had
 * a second finger. The context must be a ViewPageComic activity, and setZoomControl must be called
 * before the first move.
 */
package at.gv.zoom;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import at.gv.ViewPageComic;

import com.garlenex.naruto.R;

/**
 * One finger drags the page, two fingers pinch to zoom, and a tap shows or hides the viewer's
 * navigation bars.
 */
public class TouchZoomListener implements View.OnTouchListener {
	private final Context mContext;
	private final int mTouchSlop;
	private ZoomControl mZoomControl;
	private float mX;
	private float mY;
	private float mDistance;
	private boolean mMoved;

	public TouchZoomListener(Context context) {
		mContext = context;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(ZoomControl control) {
		mZoomControl = control;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mX = event.getX();
			mY = event.getY();
			mMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mDistance = distance(event);
			// With a second finger down, the gesture can no longer end as a tap.
			mMoved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float d = distance(event);
				// mDistance is 0 right after a finger lifts, so the next move only records the
				// distance. Fingers going from 100 to 150 pixels apart zoom by 1.5 about their
				// midpoint.
				if (mDistance > 0 && d > 0) {
					float x = (event.getX(0) + event.getX(1)) / 2 / v.getWidth();
					float y = (event.getY(0) + event.getY(1)) / 2 / v.getHeight();
					mZoomControl.zoom(d / mDistance, x, y);
				}
				mDistance = d;
			} else {
				float dx = event.getX() - mX;
				float dy = event.getY() - mY;
				// Past the slop, each move pans by the step since the last position. The minus
				// sign makes the image follow the finger.
				if (mMoved || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
					mMoved = true;
					mZoomControl.pan(-dx / v.getWidth(), -dy / v.getHeight());
					mX = event.getX();
					mY = event.getY();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Drag on from the finger that stays down.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			mX = event.getX(remaining);
			mY = event.getY(remaining);
			mDistance = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				// The toggle passes true when the bar is not currently visible.
				View bar = ((Activity) mContext).findViewById(R.id.relative_3_funtion);
				((ViewPageComic) mContext).visibilityLayoutNav(bar.getVisibility() != View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this listener.
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
