package at.gv.zoom;

import java.util.Observable;

/**
 * Zoom and pan of the page. Pan X and Y are the fractions of the image width and height at the
 * centre of the view; zoom 1 fits the whole image in the view. Observers redraw on
 * notifyObservers after a change.
 */
public class ZoomState extends Observable {
	private float mZoom;
	private float mPanX;
	private float mPanY;

	public float getZoom() {
		return mZoom;
	}

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	/**
	 * How many view widths the image width spans, for the view-to-image aspect quotient.
	 */
	public float getZoomX(float aspectQuotient) {
		return mZoom * Math.min(1.0f, aspectQuotient);
	}

	public float getZoomY(float aspectQuotient) {
		return mZoom * Math.min(1.0f, 1.0f / aspectQuotient);
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
