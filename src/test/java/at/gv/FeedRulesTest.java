/*
 * Calls XMLfunctions and the zoom classes directly, with no screen. The feed tests use files from
 * the feed started in FeedTestBase and the cache folder under extStorageDirectory. They read
 * results from GridViewConfig and GlobalVariable's static lists, which LoadXML_Comic clears on
 * every call. The zoom test builds a ZoomControl with an aspect quotient of 1 and checks the
 * clamping against worked numbers.
 */
package at.gv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.gv.util.GlobalVariable;
import at.gv.zoom.AspectQuotient;
import at.gv.zoom.ZoomControl;
import at.gv.zoom.ZoomState;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.NodeList;

/**
 * The rules that the screens rest on: feeds that can't be had or are broken, the offline copy,
 * and the limits of zoom and pan.
 */
public class FeedRulesTest extends FeedTestBase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void brokenOrMissingFeedsGiveNothing() {
		assertNull(XMLfunctions.getXML(feed.url("missing.xml")));
		assertNull(XMLfunctions.XMLfromString(null));
		// The unclosed tags make the parser throw, and XMLfromString turns that into null.
		assertNull(XMLfunctions.XMLfromString("<data><items>"));
		assertEquals(0, XMLfunctions.numResults(null));
		assertNull(XMLfunctions.LoadXML_FromServer(feed.url("missing.xml"), context));
		assertNull(XMLfunctions.XML_From_SDcard(feed.url("missing.xml"), context));

		assertTrue(XMLfunctions.LoadXML_Comic(context, feed.url("album_a.xml")));
		// The empty feed has no items online, so it was never cached. LoadXML_Comic returns false
		// after clearing the lists the previous call filled.
		assertFalse(XMLfunctions.LoadXML_Comic(context, feed.url("album_empty.xml")));
		assertTrue(GridViewConfig.getResim_list().isEmpty());
		assertTrue(GlobalVariable.mAlbum_comic.isEmpty());
	}

	@Test
	public void comicFeedKeepsEachItemsThumbAndPagesAndMissingTagsReadEmpty() {
		assertTrue(XMLfunctions.LoadXML_Comic(context, GlobalVariable.LINK_XML));
		assertEquals(Arrays.asList(feed.url("thumb_a.png"), feed.url("thumb_e.png"), feed.url("thumb_b.png")),
				GridViewConfig.getResim_list());
		assertEquals(Arrays.asList(feed.url("a1.png"), feed.url("a2.png")),
				GlobalVariable.mAlbum_comic.get(0).get_link_allImage());
		// The second item has no img tags, so its page list is empty, but its thumb is still
		// added.
		assertTrue(GlobalVariable.mAlbum_comic.get(1).get_link_allImage().isEmpty());

		NodeList apps = XMLfunctions.LoadXML_FromServer(GlobalVariable.LINK_APP_XML, context);
		assertEquals(2, apps.getLength());
		assertEquals("Truyện A", XMLfunctions.NodeGetvalue(apps, 0, GlobalVariable.XML_APP_NAME));
		// A tag missing from the item reads as an empty string.
		assertEquals("", XMLfunctions.NodeGetvalue(apps, 0, GlobalVariable.XML_XML));
	}

	@Test
	public void offlineAlbumReadsItsCachedCopyUntilTheCacheIsDeleted() {
		String link = feed.url("album_b.xml");
		assertTrue(XMLfunctions.LoadXML_Comic(context, link));
		assertTrue(XMLfunctions.File_IsAvailable_SDcard(link));
		feed.stop();

		// With the server stopped and State_Online_Offline 2, LoadXML_Comic skips the download and
		// reads the copy the first call cached.
		GlobalVariable.State_Online_Offline = 2;
		assertTrue(XMLfunctions.LoadXML_Comic(context, link));
		assertEquals(3, GridViewConfig.getResim_list().size());

		// The folder named after the link's host, the first path part after "//", holds the cached
		// copy. Deleting it leaves nothing to read offline.
		File host = new File(GlobalVariable.extStorageDirectory + "/"
				+ XMLfunctions.TextSplit_Get(XMLfunctions.TextSplit_Get(link, "//", 1, 0), "/", 0, 0));
		assertTrue(XMLfunctions.deleteDirectory(host));
		assertFalse(XMLfunctions.LoadXML_Comic(context, link));
	}

	@Test
	public void zoomStaysBetweenItsLimitsAndPanWithinTheImage() {
		ZoomControl control = new ZoomControl();
		AspectQuotient aspect = new AspectQuotient();
		// Equal image and view ratios give an aspect quotient of 1, so zoom X and zoom Y both
		// equal the zoom.
		aspect.updateAspectQuotient(300, 420, 300, 420);
		control.setAspectQuotient(aspect);
		ZoomState state = control.getZoomState();
		state.setZoom(1f);
		state.setPanX(0.5f);
		state.setPanY(0.5f);

		// Zooming out below 1 clamps to MIN_ZOOM. At zoom 1, limit returns 0.5 for any pan, so the
		// pan that follows is undone.
		control.zoom(0.5f, 0.5f, 0.5f);
		assertEquals(1f, state.getZoom(), 0.001f);
		control.pan(0.3f, 0.3f);
		assertEquals(0.5f, state.getPanX(), 0.001f);

		// Zooming 4 times about the left edge moves pan X by (0 − 0.5) × (1/1 − 1/4) = −0.375, to
		// 0.125. That is also the lowest pan limit allows, 0.5/4.
		control.zoom(4f, 0f, 0f);
		assertEquals(4f, state.getZoom(), 0.001f);
		assertEquals(0.125f, state.getPanX(), 0.001f);
		// Pans past either edge clamp: X goes to 0.125 − 0.25, then back to 0.125, and Y goes to
		// 0.125 + 1 = 1.125, then to 1 − 0.125 = 0.875.
		control.pan(-1f, 4f);
		assertEquals(0.125f, state.getPanX(), 0.001f);
		assertEquals(0.875f, state.getPanY(), 0.001f);

		// 100 × 4 is capped at MAX_ZOOM, 16.
		control.zoom(100f, 0.5f, 0.5f);
		assertEquals(16f, state.getZoom(), 0.001f);
	}
}
