/*
 * Base for the Robolectric tests. Static fields outlive a single test in the same process, so the
 * reset in startFeed is what keeps tests independent. The server is stopped after each test.
 * Subclasses get the running feed through the protected field, along with helpers to switch the
 * network, run the main looper and find a link's cached file.
 */
package at.gv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import at.gv.data.ListAlbum;
import at.gv.util.GlobalVariable;

import feedserver.FeedServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Points the app's feed links at the feed stand-in, resets the app's static state and sets a
 * connected network before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {
	protected FeedServer feed;

	@Before
	public void startFeed() throws Exception {
		feed = FeedServer.sample();
		GlobalVariable.LINK_ALBUM = feed.url("albums.xml");
		GlobalVariable.LINK_XML = feed.url("comic.xml");
		GlobalVariable.LINK_APP_XML = feed.url("apps.xml");
		// The cache root follows Robolectric's external storage directory, so cached() looks where
		// the app writes.
		GlobalVariable.extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		// 0 makes LoadXML_Comic try the online copy first.
		GlobalVariable.State_Online_Offline = 0;
		GlobalVariable.TurnOn_muti_comic = true;
		GlobalVariable.version_online = 1;
		GlobalVariable.Page_Save = 0;
		GlobalVariable.Album_current = 0;
		GlobalVariable.Album_total = 0;
		GlobalVariable.SetChangeSeakBar = false;
		ListAlbum.ClearData();
		GridViewConfig.setNull_Resim_list();
		setConnected(true);
	}

	@After
	public void stopFeed() {
		feed.stop();
	}

	protected static void setConnected(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ClimaxLibrary.isConnected report false.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	protected static void idle(long millis) {
		// Advances the main looper's clock by millis and runs the tasks that fall due. idle(0)
		// runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper while background tasks run, until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after ten seconds. Sleeping lets background threads progress, and idling runs
		// what they post to the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
			idle(20);
		}
	}

	/** The cached file of a link, as the app names it. */
	protected static java.io.File cached(String link) {
		// Builds the same path as the app's cache: the link after its first "//", under
		// extStorageDirectory.
		return new java.io.File(GlobalVariable.extStorageDirectory + "/" + link.split("//")[1]);
	}
}
