/*
 * Drives the splash activity gv and the album grid List_Album under Robolectric against the feed
 * that FeedTestBase serves for each test. Each test builds the splash and idles the main looper so
 * its loading runs. Most tests then open the grid from the intent the splash started next.
 * Assertions read the app's static lists and GlobalVariable fields, the latest toast or dialog,
 * and files under the cache folder, so the tests depend on the base class resetting that static
 * state before each run.
 */
package at.gv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import at.gv.data.ListAlbum;
import at.gv.util.GlobalVariable;

import com.garlenex.naruto.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash's online and offline loads and the album grid of List_Album.
 */
public class AlbumListTest extends FeedTestBase {

	private gv splashLoaded() {
		gv splash = Robolectric.buildActivity(gv.class).setup().get();
		// One second of idling runs the work the splash posted before the test reads the static
		// lists.
		idle(1000);
		return splash;
	}

	private List_Album albumGrid() {
		gv splash = splashLoaded();
		// Two more seconds let the splash start its next activity, and that intent is used to
		// build the grid.
		idle(2000);
		return Robolectric.buildActivity(List_Album.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void offlineReadsTheCachedListWithConnectToast() {
		// The first, online run caches the album list. Clearing the lists and going offline then
		// make the second run depend on that cached copy.
		splashLoaded();
		ListAlbum.ClearData();
		setConnected(false);

		splashLoaded();
		assertEquals(string(R.string.txt_connect), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Tập 1", "Tập 2", "Tập 3"), ListAlbum.name);
	}

	@Test
	public void offlineWithoutCacheToastsNoComic() {
		// With neither a network nor a cached list, the list stays empty.
		setConnected(false);
		splashLoaded();
		assertEquals(string(R.string.txt_no_comic), ShadowToast.getTextOfLatestToast());
		assertTrue(ListAlbum.name.isEmpty());
	}

	@Test
	public void emptyOnlineListFallsBackToTheCache() throws Exception {
		// The online list has no entries, so only the cached copy of albums.xml, written where the
		// app looks for this link, can fill the list. State_Online_Offline 2 shows the offline
		// path was taken.
		GlobalVariable.LINK_ALBUM = feed.url("album_empty.xml");
		cached(GlobalVariable.LINK_ALBUM).getParentFile().mkdirs();
		java.nio.file.Files.write(cached(GlobalVariable.LINK_ALBUM).toPath(),
				XMLfunctions.getXML(feed.url("albums.xml")).getBytes("UTF-8"));
		splashLoaded();
		assertEquals(2, GlobalVariable.State_Online_Offline);
		assertEquals(Arrays.asList("Tập 1", "Tập 2", "Tập 3"), ListAlbum.name);
	}

	@Test
	public void lowerInstalledVersionToastsNewVersion() throws Exception {
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
		// Setting this one above the installed versionCode makes the installed version look older.
		GlobalVariable.version_online = info.versionCode + 1;
		splashLoaded();
		assertEquals(string(R.string.txt_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gridShowsEachAlbumNameAndCachesItsThumbnail() throws Exception {
		final GridView grid = (GridView) albumGrid().findViewById(R.id.gridView1_bir);
		assertEquals(3, grid.getCount());
		// Builds cell 2 straight from the adapter. Its thumbnail loads in the background, so the
		// test waits for the drawable before checking the cached file.
		final View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("Tập 3", ((TextView) cell.findViewById(R.id.chapter_comic)).getText().toString());
		final ImageView image = (ImageView) cell.findViewById(R.id.albums_grid_item_image_view);
		waitUntil(() -> image.getBackground() instanceof BitmapDrawable);
		assertTrue(cached(ListAlbum.thumb.get(2)).exists());
	}

	@Test
	public void tapOpensTheAlbumAtItsFirstPageOrToastsWithoutPages() {
		List_Album albums = albumGrid();
		GridView grid = (GridView) albums.findViewById(R.id.gridView1_bir);

		// Position 2's pages b1 to b3 become the viewer's page list. Album_current takes the
		// tapped position and Page_Save starts at 0.
		grid.performItemClick(null, 2, 2);
		Intent viewer = shadowOf(albums).getNextStartedActivity();
		assertEquals(ViewPageComic.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList(feed.url("b1.png"), feed.url("b2.png"), feed.url("b3.png")),
				GridViewConfig.getResim_list());
		assertEquals(2, GlobalVariable.Album_current);
		assertEquals(3, GlobalVariable.Album_total);
		assertEquals(0, GlobalVariable.Page_Save);

		// Position 1's album has no pages, so no activity starts and a toast appears instead.
		grid.performItemClick(null, 1, 1);
		assertNull(shadowOf(albums).getNextStartedActivity());
		assertEquals(string(R.string.txt_no_comic), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeDialogOpensTheBookmarkedAlbumAndPage() {
		splashLoaded();
		// A bookmark of an album that the list no longer has is not offered.
		at.gv.util.FileUtil.WriteLineByLine(RuntimeEnvironment.getApplication(),
				new java.util.ArrayList<String>(Arrays.asList("1", "3")), GlobalVariable.FILE_SAVE_PAGE, 0);
		Robolectric.buildActivity(List_Album.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
		// The first line is the page and the second the album, both counted from 0. So "1","2" is
		// offered as album 3 page 2 and sets Page_Save 1 and Album_current 2. Album 3 in the
		// earlier write lies past the list's last index, 2.
		at.gv.util.FileUtil.WriteLineByLine(RuntimeEnvironment.getApplication(),
				new java.util.ArrayList<String>(Arrays.asList("1", "2")), GlobalVariable.FILE_SAVE_PAGE, 0);
		List_Album albums = Robolectric.buildActivity(List_Album.class).setup().get();

		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Bạn có muốn đến tập 3 trang 2", shadowOf(dialog).getMessage().toString());
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs the work the button click posted before the started activity is read.
		idle(0);

		assertEquals(ViewPageComic.class.getName(),
				shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, GlobalVariable.Page_Save);
		assertEquals(2, GlobalVariable.Album_current);
		assertEquals(3, GlobalVariable.Album_total);
		assertEquals(3, GridViewConfig.getResim_list().size());
	}

	@Test
	public void newVersionAndOtherComicsOpenWhenConnectedElseToast() {
		List_Album albums = albumGrid();
		// While connected, the new-version image opens LINK_VERSION in a browser and the
		// other-comics image opens More_App.
		albums.findViewById(R.id.img_banmoi).performClick();
		Intent browser = shadowOf(albums).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(GlobalVariable.LINK_VERSION), browser.getData());
		albums.findViewById(R.id.img_truyenkhac).performClick();
		assertEquals(More_App.class.getName(),
				shadowOf(albums).getNextStartedActivity().getComponent().getClassName());

		// Offline, neither click starts an activity and a toast appears.
		setConnected(false);
		albums.findViewById(R.id.img_banmoi).performClick();
		albums.findViewById(R.id.img_truyenkhac).performClick();
		assertNull(shadowOf(albums).getNextStartedActivity());
		assertEquals("không thể kết nối internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuItemDeletesTheStorysCachedFolder() throws Exception {
		// Without albums there is no folder to name, and nothing is deleted.
		Robolectric.buildActivity(List_Album.class).setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_id_about));
		List_Album albums = albumGrid();
		// The story's folder is the parent of the cached album-list file.
		java.io.File folder = cached(feed.url("albums.xml")).getParentFile();
		assertTrue(cached(GlobalVariable.LINK_ALBUM).exists());
		// The grid's thumbnails are cached in the background; the folder goes once they are in.
		waitUntil(() -> ListAlbum.thumb.stream().allMatch(thumb -> cached(thumb).exists()));

		albums.onOptionsItemSelected(new RoboMenuItem(R.id.menu_id_about));
		assertFalse(folder.exists());
		assertEquals("đã xóa xong", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotationSetsTwoOrThreeColumns() {
		splashLoaded();
		ActivityController<List_Album> controller = Robolectric.buildActivity(List_Album.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridView1_bir);
		// Changing the qualifiers and sending a configuration change lets the activity pick its
		// column count again: 3 in landscape, 2 in portrait.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		idle(100);
		assertEquals(3, grid.getNumColumns());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		idle(100);
		assertEquals(2, grid.getNumColumns());
	}
}
