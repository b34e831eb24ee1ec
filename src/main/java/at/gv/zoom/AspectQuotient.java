package at.gv.zoom;

/**
 * The image's aspect ratio divided by the view's, kept up to date by ImageZoomView as it is laid
 * out. Above 1 the image is wider than the view.
 */
public class AspectQuotient {
	private float mAspectQuotient = 1.0f;

	public float get() {
		return mAspectQuotient;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0 || imageHeight <= 0)
			return;
		mAspectQuotient = (imageWidth / imageHeight) / (viewWidth / viewHeight);
	}
}
