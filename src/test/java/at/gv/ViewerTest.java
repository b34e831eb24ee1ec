/*
 * Exercises ViewPageComic against the feed's three albums: album 0 with pages a1 and a2, album 1
 * with none, and album 2 with b1 to b3. The open helper stands in for List_Album's tap. It loads
 * the album list through the splash, loads one album's pages with XMLfunctions, then sets the
 * GlobalVariable album and page fields before the viewer starts. Each step that changes the page
 * is followed by waitForPage, because the image arrives later. Tests share static state such as
 * GlobalVariable.mBitmap, ViewPageComic.List_Image and the bookmark file.
 */
package at.gv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import at.gv.data.ListAlbum;
import at.gv.util.FileUtil;
import at.gv.util.GlobalVariable;
import at.gv.zoom.ZoomControl;
import at.gv.zoom.ZoomState;

import com.garlenex.naruto.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The page viewer: loading and caching pages, turning pages and albums, the seek bar, the
 * bookmark, zoom and back.
 */
public class ViewerTest extends FeedTestBase {
	/**
	 * Kept so a test can destroy the viewer or feed it a configuration change.
	 */
	private ActivityController<ViewPageComic> controller;
	private ViewPageComic viewer;

	/** Opens an album as List_Album's tap does, after the splash has loaded the album list. */
	private void open(int album, int page) throws Exception {
		// One second of idle time is enough for the splash to fill ListAlbum, as SplashTest
		// checks.
		Robolectric.buildActivity(gv.class).setup();
		idle(1000);
		// ListAlbum.xml holds one entry per album, so album is a zero-based index into it.
		XMLfunctions.LoadXML_Comic(RuntimeEnvironment.getApplication(), ListAlbum.xml.get(album));
		GlobalVariable.Album_current = album;
		GlobalVariable.Album_total = ListAlbum.xml.size();
		// Page_Save is the zero-based page the viewer opens on, so open(2, 1) shows 2/3.
		GlobalVariable.Page_Save = page;
		controller = Robolectric.buildActivity(ViewPageComic.class).setup();
		viewer = controller.get();
		waitForPage();
	}

	private void waitForPage() throws InterruptedException {
		final ViewGroup zoomview = (ViewGroup) viewer.findViewById(R.id.zoomview);
		final View progress = viewer.findViewById(R.id.view_image_progress_bar);
		// A page counts as shown once the zoom view holds exactly one child and the progress bar
		// is GONE. The extra half second lets work posted after that point run.
		waitUntil(() -> zoomview.getChildCount() == 1 && progress.getVisibility() == View.GONE);
		idle(500);
	}

	private String counter() {
		return ((TextView) viewer.findViewById(R.id.text_page)).getText().toString();
	}

	private void click(int id) throws InterruptedException {
		viewer.findViewById(id).performClick();
		waitForPage();
	}

	private ZoomState zoom() throws Exception {
		// mZoomControl is private, so reflection reads it to check zoom and pan.
		Field field = ViewPageComic.class.getDeclaredField("mZoomControl");
		field.setAccessible(true);
		return ((ZoomControl) field.get(viewer)).getZoomState();
	}

	@Test
	public void showsFirstPageDownloadedAndCachedThenCachesLaterPages() throws Exception {
		open(2, 0);
		assertEquals("1/3", counter());
		assertEquals(300, GlobalVariable.mBitmap.getWidth());
		assertTrue(cached(feed.url("b1.png")).exists());
		// Later pages are cached after the first page is shown, so the test waits for them instead
		// of asserting at once.
		waitUntil(() -> cached(feed.url("b2.png")).exists() && cached(feed.url("b3.png")).exists());
	}

	@Test
	public void pageComesFromTheCacheOrIsNotFound() throws Exception {
		open(0, 0);
		// The first viewer is destroyed, the server is stopped and the page list is set by hand.
		// The next viewer can then only use what is already cached.
		controller.destroy();
		feed.stop();
		GridViewConfig.setNull_Resim_list();
		GridViewConfig.addImageURL(feed.url("a1.png"));
		GridViewConfig.addImageURL(feed.url("b1.png"));

		viewer = Robolectric.buildActivity(ViewPageComic.class).setup().get();
		waitForPage();
		// a1.png, cached while open ran, still loads at its 300-pixel width.
		assertEquals(300, GlobalVariable.mBitmap.getWidth());
		click(R.id.view_image_btn_goright);
		assertEquals("2/2", counter());
		// b1.png is not among album 0's pages that open loaded. With the server down, the viewer
		// shows a 120-pixel-wide image in its place.
		assertEquals(120, GlobalVariable.mBitmap.getWidth());
	}

	@Test
	public void nextAndPreviousTurnPagesAndChangeAlbumsAtTheEnds() throws Exception {
		open(2, 1);
		// Next and previous move one page at a time inside an album.
		click(R.id.view_image_btn_goright);
		assertEquals("3/3", counter());
		click(R.id.view_image_btn_goleft);
		assertEquals("2/3", counter());
		// From 2/3 one next reaches the last page. The next one after that wraps from the last
		// album to album 0 and loads its two pages into List_Image.
		click(R.id.view_image_btn_goright);
		click(R.id.view_image_btn_goright);
		assertEquals(0, GlobalVariable.Album_current);
		assertEquals("1/2", counter());
		assertEquals(Arrays.asList(feed.url("a1.png"), feed.url("a2.png")), ViewPageComic.List_Image);

		// Previous on album 0's first page wraps back to album 2 and opens it on its first page,
		// not its last.
		click(R.id.view_image_btn_goleft);
		assertEquals(2, GlobalVariable.Album_current);
		assertEquals("1/3", counter());
		click(R.id.view_image_btn_goright);
		click(R.id.view_image_btn_goright);
		assertEquals("3/3", counter());
	}

	@Test
	public void nextPassesOverAnAlbumWithoutPages() throws Exception {
		open(0, 1);
		// Album 1 has no pages, so next from album 0's last page lands on it with the counter at
		// 1/0. A further next moves on to album 2.
		click(R.id.view_image_btn_goright);
		assertEquals(1, GlobalVariable.Album_current);
		assertEquals("1/0", counter());
		click(R.id.view_image_btn_goright);
		assertEquals(2, GlobalVariable.Album_current);
		assertEquals("1/3", counter());
	}

	@Test
	public void singleComicBuildChangesVolumesAndGoesToABookmarkInAnotherVolume() throws Exception {
		// In this mode the viewer is started from List_comic's intent rather than from the globals
		// that open sets.
		GlobalVariable.TurnOn_muti_comic = false;
		try {
			gv splash = Robolectric.buildActivity(gv.class).setup().get();
			idle(3000);
			List_comic comics = Robolectric.buildActivity(List_comic.class,
					shadowOf(splash).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) comics.findViewById(R.id.gridView1_bir);
			// Tapping position 0 opens album 0, which has two pages.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			viewer = Robolectric.buildActivity(ViewPageComic.class,
					shadowOf(comics).getNextStartedActivity()).setup().get();
			waitForPage();
			assertEquals("1/2", counter());

			// Previous from album 0's first page wraps to album 2 and loads its pages, just as in
			// the multi-comic mode.
			click(R.id.view_image_btn_goleft);
			assertEquals(2, GlobalVariable.Album_current);
			assertEquals("1/3", counter());
			assertEquals(Arrays.asList(feed.url("b1.png"), feed.url("b2.png"), feed.url("b3.png")),
					ViewPageComic.List_Image);
			click(R.id.view_image_btn_goright);
			// Bookmarks page index 1 of album index 2 before moving on.
			viewer.findViewById(R.id.img_danhdau).performClick();
			click(R.id.view_image_btn_goright);
			click(R.id.view_image_btn_goright);
			assertEquals(0, GlobalVariable.Album_current);
			assertEquals("1/2", counter());

			// Go-to crosses albums: it reloads album 2 and opens the bookmarked page.
			click(R.id.img_toitrang);
			assertEquals(2, GlobalVariable.Album_current);
			assertEquals("2/3", counter());
		} finally {
			GlobalVariable.TurnOn_muti_comic = true;
		}
	}

	@Test
	public void seekBarJumpsToTheChosenPage() throws Exception {
		open(2, 0);
		SeekBar bar = (SeekBar) viewer.findViewById(R.id.seekBar_page);
		// The bar's maximum is the page count minus one, so three pages give 2 and the progress
		// equals the zero-based page index.
		assertEquals(2, bar.getMax());
		bar.setProgress(2);
		// The test calls onStopTrackingTouch itself, the callback that turns the bar's progress
		// into a page change.
		viewer.onStopTrackingTouch(bar);
		waitForPage();
		assertEquals("3/3", counter());
		// ViewPageComic.count holds the zero-based current page, so 3/3 gives 2.
		assertEquals(2, ViewPageComic.count);
		bar.setProgress(0);
		viewer.onStopTrackingTouch(bar);
		waitForPage();
		assertEquals("1/3", counter());
	}

	@Test
	public void bookmarkSavesPageAndAlbumAndGoToReturnsThere() throws Exception {
		open(2, 1);
		// Without a bookmark, or with one of an album beyond the list, go-to stays on the page.
		click(R.id.img_toitrang);
		// Writes a bookmark of page 0 in album index 3, which is past the last index, 2. The file
		// holds the page index, then the album index, as the later read-back of 1 and 2 shows.
		FileUtil.WriteLineByLine(viewer, new java.util.ArrayList<String>(Arrays.asList("0", "3")),
				GlobalVariable.FILE_SAVE_PAGE, 0);
		click(R.id.img_toitrang);
		assertEquals("2/3", counter());
		viewer.findViewById(R.id.img_danhdau).performClick();
		// The toast counts from one, so album index 2 and page index 1 appear as 3 and 2.
		assertEquals("đã đánh dấu tập 3 trang 2", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1", "2"),
				FileUtil.ReadLineByLine(viewer, GlobalVariable.FILE_SAVE_PAGE));

		click(R.id.view_image_btn_goright);
		// Within the same album, go-to steps back from 3/3 to the bookmarked 2/3.
		click(R.id.img_toitrang);
		assertEquals("2/3", counter());

		click(R.id.view_image_btn_goright);
		click(R.id.view_image_btn_goright);
		assertEquals(0, GlobalVariable.Album_current);
		// From album 0, go-to switches back to album 2 and opens the bookmarked page.
		click(R.id.img_toitrang);
		assertEquals(2, GlobalVariable.Album_current);
		assertEquals("2/3", counter());
		click(R.id.view_image_btn_goright);
		// The viewer goes on paging normally after a cross-album go-to.
		assertEquals("3/3", counter());
	}

	/**
	 * Builds an event from x,y pairs, with pointer i taking id i. An odd trailing value is dropped
	 * because n rounds down. Both times are now, the precisions are 1, and the meta, button,
	 * device, edge, source and flag fields are zero.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchZoomsDragPansAndTapTogglesTheBars() throws Exception {
		open(2, 0);
		View page = ((ViewGroup) viewer.findViewById(R.id.zoomview)).getChildAt(0);
		assertTrue(page.getWidth() > 0);
		assertEquals(1f, zoom().getZoom(), 0.001f);

		// ACTION_POINTER_DOWN with 1 in the pointer-index bits marks the second finger going down.
		int pointer1Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The fingers start 50 pixels apart and the move spreads them to 100, so the pinch doubles
		// the zoom from 1 to 2.
		page.dispatchTouchEvent(touch(pointer1Down, 100, 100, 150, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
		assertEquals(2f, zoom().getZoom(), 0.001f);

		// Dragging one finger 50 pixels right lowers panX. Being a drag, it leaves the bars shown.
		float panX = zoom().getPanX();
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 100));
		assertTrue(zoom().getPanX() < panX);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.relative_3_funtion).getVisibility());

		// A tap without movement hides the function bar and the seek bar. A second tap shows them
		// again.
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.relative_3_funtion).getVisibility());
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.relative_seekBar).getVisibility());
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.relative_3_funtion).getVisibility());
	}

	@Test
	public void rotationAppliesTheLandscapeAndPortraitZoomRules() throws Exception {
		// The landscape zoom rule applies only while this flag is off. The finally block turns it
		// back on.
		GlobalVariable.TurnOff_Zoom_when_lanscape = false;
		RuntimeEnvironment.setQualifiers("+land");
		try {
			open(2, 0);
			// The first page takes the landscape zoom.
			assertEquals(2.6f, zoom().getZoom(), 0.001f);

			// The zoom is set to 2 first, so each rotation has to reset it. Portrait brings it
			// back to 1 and leaves panY off the landscape value of 0.22.
			zoom().setZoom(2f);
			RuntimeEnvironment.setQualifiers("+port");
			controller.configurationChange();
			assertEquals(1f, zoom().getZoom(), 0.001f);
			assertNotEquals(0.22f, zoom().getPanY(), 0.001f);

			// Back in landscape, the zoom returns to 2.6 with panY at 0.22, whatever zoom was set
			// before.
			zoom().setZoom(2f);
			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange();
			assertEquals(2.6f, zoom().getZoom(), 0.001f);
			assertEquals(0.22f, zoom().getPanY(), 0.001f);
		} finally {
			GlobalVariable.TurnOff_Zoom_when_lanscape = true;
		}
	}

	@Test
	public void backClosesTheViewer() throws Exception {
		open(0, 0);
		// Tapping img_back finishes the viewer.
		viewer.findViewById(R.id.img_back).performClick();
		assertTrue(viewer.isFinishing());
	}
}
