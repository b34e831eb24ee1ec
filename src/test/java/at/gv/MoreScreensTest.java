/*
 * Drives the about screen, the more-apps screen and the single-comic list through Robolectric,
 * using the feed field and helpers inherited from FeedTestBase. Each test builds the real
 * activities, follows navigation by reading the next started intent from the activity's shadow,
 * and checks views and toasts. Tests that clear GlobalVariable.TurnOn_muti_comic set it back in a
 * finally block. That static flag outlives the test and changes which list screen the splash
 * opens.
 */
package at.gv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import at.gv.util.GlobalVariable;

import com.garlenex.naruto.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * About, More_App and the single-comic build's List_comic.
 */
public class MoreScreensTest extends FeedTestBase {

	@Test
	public void aboutOpensFromBothScreensShowsTheTextAndBackCloses() {
		List_Album albums = Robolectric.buildActivity(List_Album.class).setup().get();
		// The about screen is reached by tapping img_climax on List_Album. The started intent is
		// kept to build AboutAppActivity below.
		albums.findViewById(R.id.img_climax).performClick();
		Intent about = shadowOf(albums).getNextStartedActivity();
		assertEquals(AboutAppActivity.class.getName(), about.getComponent().getClassName());
		List_comic comics = Robolectric.buildActivity(List_comic.class).setup().get();
		// List_comic reaches the same screen through its options menu, so the menu item is handed
		// to onOptionsItemSelected directly instead of opening a menu.
		comics.onOptionsItemSelected(new RoboMenuItem(R.id.menu_id_about));
		assertEquals(AboutAppActivity.class.getName(),
				shadowOf(comics).getNextStartedActivity().getComponent().getClassName());

		// Building with the intent List_Album sent starts the about screen as that tap would start
		// it.
		AboutAppActivity screen = Robolectric.buildActivity(AboutAppActivity.class, about).setup().get();
		String text = ((TextView) screen.findViewById(R.id.app_about_text_view)).getText().toString();
		assertTrue(text.startsWith("Ứng dụng đọc truyện tranh."));
		screen.findViewById(R.id.app_about_btn_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void moreAppListsAppsAndOpensTheTappedLink() throws Exception {
		final More_App more = Robolectric.buildActivity(More_App.class).setup().get();
		final View progress = more.findViewById(R.id.progressBar1);
		final GridView grid = (GridView) more.findViewById(R.id.gridVideo);
		// The adapter shows up only once loading has ended, so waiting on it orders the progress
		// and toast checks after the load.
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals("Load success", ShadowToast.getTextOfLatestToast());
		// The sample list holds two apps, and row 1 is the second of them.
		assertEquals(2, grid.getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Truyện B", ((TextView) cell.findViewById(R.id.chapter_comic)).getText().toString());
		final ImageView image = (ImageView) cell.findViewById(R.id.albums_grid_item_image_view);
		// The icon arrives after the row is built, as a BitmapDrawable background, so the test
		// waits for it instead of checking at once.
		waitUntil(() -> image.getBackground() instanceof BitmapDrawable);
		// A recreated screen's adapter leaves the first one's rows in place.
		final GridView grid2 = (GridView) Robolectric.buildActivity(More_App.class).setup().get().findViewById(R.id.gridVideo);
		waitUntil(() -> grid2.getAdapter() != null);
		assertSame(cell, grid.getAdapter().getView(1, null, grid));

		// Tapping position 1 opens the second app's page through ACTION_VIEW with its link as
		// data.
		grid.performItemClick(cell, 1, 1);
		Intent browser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(feed.url("app_b.html")), browser.getData());
	}

	@Test
	public void moreAppWithoutTheListSaysCantConnect() throws Exception {
		// Stopping the server before the screen starts makes the list fetch fail.
		feed.stop();
		final More_App more = Robolectric.buildActivity(More_App.class).setup().get();
		final View progress = more.findViewById(R.id.progressBar1);
		// On failure the progress bar still turns invisible, and that is the sign here that
		// loading has finished.
		waitUntil(() -> progress.getVisibility() == View.INVISIBLE);
		assertEquals("can't connect", ShadowToast.getTextOfLatestToast());
		assertNull(((GridView) more.findViewById(R.id.gridVideo)).getAdapter());
	}

	@Test
	public void singleComicBuildListsVolumesAndOpensTheViewerOnAVolumesPages() throws Exception {
		// Clearing the static flag switches the app to its single-comic mode. The finally block
		// restores it so later tests run with it on.
		GlobalVariable.TurnOn_muti_comic = false;
		try {
			gv splash = Robolectric.buildActivity(gv.class).setup().get();
			// Three seconds of idle time let the splash load the list and open the next screen, as
			// in SplashTest.
			idle(3000);
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(List_comic.class.getName(), next.getComponent().getClassName());

			List_comic comics = Robolectric.buildActivity(List_comic.class, next).setup().get();
			GridView grid = (GridView) comics.findViewById(R.id.gridView1_bir);
			// The sample album list gives three volumes. The row at position 2 is the third of
			// them.
			assertEquals(3, grid.getCount());
			View cell = grid.getAdapter().getView(2, null, grid);
			assertEquals("Tập 3", ((TextView) cell.findViewById(R.id.chapter_comic)).getText().toString());
			final ImageView cover = (ImageView) cell.findViewById(R.id.albums_grid_item_image_view);
			waitUntil(() -> cover.getBackground() instanceof BitmapDrawable);

			// Position 1 is a volume without pages, so the tap starts nothing and only shows
			// txt_no_comic.
			grid.performItemClick(cell, 1, 1);
			assertNull(shadowOf(comics).getNextStartedActivity());
			assertEquals(comics.getString(R.string.txt_no_comic), ShadowToast.getTextOfLatestToast());

			// Position 2 opens ViewPageComic on that volume's three pages, b1 to b3, with the
			// counter at 1/3.
			grid.performItemClick(cell, 2, 2);
			Intent viewer = shadowOf(comics).getNextStartedActivity();
			assertEquals(ViewPageComic.class.getName(), viewer.getComponent().getClassName());
			ViewPageComic page = Robolectric.buildActivity(ViewPageComic.class, viewer).setup().get();
			assertEquals(Arrays.asList(feed.url("b1.png"), feed.url("b2.png"), feed.url("b3.png")),
					ViewPageComic.List_Image);
			assertEquals("1/3", ((TextView) page.findViewById(R.id.text_page)).getText().toString());
		} finally {
			GlobalVariable.TurnOn_muti_comic = true;
		}
	}

	@Test
	public void singleComicSplashFinishesWhenTheListCantBeHad() {
		GlobalVariable.TurnOn_muti_comic = false;
		try {
			// With the server down the splash can't get the list, so it finishes and starts
			// nothing.
			feed.stop();
			gv splash = Robolectric.buildActivity(gv.class).setup().get();
			idle(3000);
			assertTrue(splash.isFinishing());
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			GlobalVariable.TurnOn_muti_comic = true;
		}
	}
}
