package at.gv.zoom;

import android.content.Context;

/**
 * Zooms about a point and pans, keeping the zoom between MIN_ZOOM and MAX_ZOOM and the pan
 * within the image.
 */
public class ZoomControl {
	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 16.0f;

	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient;
	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public ZoomState getZoomState() {
		return mState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		mAspectQuotient = aspectQuotient;
	}

	/**
	 * Multiplies the zoom by f, keeping the image point under (x, y) in place. x and y are
	 * fractions of the view's width and height.
	 */
	public void zoom(float f, float x, float y) {
		float aspectQuotient = mAspectQuotient.get();
		float prevZoomX = mState.getZoomX(aspectQuotient);
		float prevZoomY = mState.getZoomY(aspectQuotient);

		mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * f)));

		float newZoomX = mState.getZoomX(aspectQuotient);
		float newZoomY = mState.getZoomY(aspectQuotient);
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (1.0f / prevZoomX - 1.0f / newZoomX));
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (1.0f / prevZoomY - 1.0f / newZoomY));

		limitPan();
		mState.notifyObservers();
	}

	/**
	 * Moves the image by dx and dy, fractions of the view's width and height.
	 */
	public void pan(float dx, float dy) {
		float aspectQuotient = mAspectQuotient.get();
		mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aspectQuotient));
		mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aspectQuotient));
		limitPan();
		mState.notifyObservers();
	}

	private void limitPan() {
		float aspectQuotient = mAspectQuotient.get();
		mState.setPanX(limit(mState.getPanX(), mState.getZoomX(aspectQuotient)));
		mState.setPanY(limit(mState.getPanY(), mState.getZoomY(aspectQuotient)));
	}

	// An image no bigger than the view stays centred; a bigger one can't pan past its edges.
	private static float limit(float pan, float zoom) {
		float half = 0.5f / zoom;
		if (half >= 0.5f)
			return 0.5f;
		return Math.max(half, Math.min(1.0f - half, pan));
	}
}
