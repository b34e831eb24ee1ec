/*
 * Renders the shared page bitmap through a ZoomState. setZoomState subscribes the view, so each
 * notifyObservers call on the state ends in invalidate, and onDraw then maps the state's pan and
 * zoom to a source rectangle of the bitmap. The AspectQuotient owned here is handed out by
 * getAspectQuotient so that a zoom controller can use the same value. The quotient is recomputed
 * on each layout and each new image.
 */
package at.gv.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import at.gv.util.GlobalVariable;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the part of the current page (GlobalVariable.mBitmap) that the observed ZoomState selects.
 */
public class ImageZoomView extends View implements Observer {
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private final AspectQuotient mAspectQuotient = new AspectQuotient();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called again whenever GlobalVariable.mBitmap is replaced, because onDraw uses only
	 * this view's own reference.
	 */
	public void setImage() {
		mBitmap = GlobalVariable.mBitmap;
		updateAspectQuotient();
		invalidate();
	}

	public AspectQuotient getAspectQuotient() {
		return mAspectQuotient;
	}

	/**
	 * The view leaves the previous state first, so changes to an old state no longer redraw it.
	 */
	public void setZoomState(ZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until there is a bitmap, a state and a laid-out width, and nothing once
		// the bitmap is recycled.
		if (mBitmap == null || mBitmap.isRecycled() || mState == null || getWidth() == 0)
			return;
		float aspectQuotient = mAspectQuotient.get();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();

		// View pixels per bitmap pixel in each direction.
		float scaleX = mState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
		float scaleY = mState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

		// For example, a view 300 wide, a bitmap 600 wide, zoom 2 and pan X 0.5 give scaleX 1,
		// left 300 − 150 = 150 and right 450: the middle half of the image.
		mRectSrc.left = (int) (mState.getPanX() * bitmapWidth - viewWidth / (scaleX * 2));
		mRectSrc.top = (int) (mState.getPanY() * bitmapHeight - viewHeight / (scaleY * 2));
		mRectSrc.right = (int) (mRectSrc.left + viewWidth / scaleX);
		mRectSrc.bottom = (int) (mRectSrc.top + viewHeight / scaleY);
		mRectDst.set(0, 0, viewWidth, viewHeight);

		// Where the selection runs off the image, the view shows background instead.
		if (mRectSrc.left < 0) {
			// A selection that starts 20 bitmap pixels left of the image at scaleX 1.5 moves the
			// destination's left edge 30 view pixels in, so the part drawn keeps its scale.
			mRectDst.left += -mRectSrc.left * scaleX;
			mRectSrc.left = 0;
		}
		if (mRectSrc.right > bitmapWidth) {
			mRectDst.right -= (mRectSrc.right - bitmapWidth) * scaleX;
			mRectSrc.right = bitmapWidth;
		}
		if (mRectSrc.top < 0) {
			mRectDst.top += -mRectSrc.top * scaleY;
			mRectSrc.top = 0;
		}
		if (mRectSrc.bottom > bitmapHeight) {
			mRectDst.bottom -= (mRectSrc.bottom - bitmapHeight) * scaleY;
			mRectSrc.bottom = bitmapHeight;
		}
		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The view's size feeds the quotient, and getWidth and getHeight only hold real values
		// after layout.
		updateAspectQuotient();
	}

	private void updateAspectQuotient() {
		if (mBitmap != null) {
			mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
		}
	}

	/**
	 * Called by ZoomState.notifyObservers. It only schedules a redraw, and onDraw reads the new
	 * values.
	 */
	public void update(Observable observable, Object data) {
		invalidate();
	}
}
