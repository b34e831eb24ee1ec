/*
 * Checks the splash in two stages. After one second of idle time the album names are in
 * ListAlbum.name and albums.xml is cached. After two more seconds it has started List_Album and is
 * finishing.
 */
package at.gv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import at.gv.data.ListAlbum;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends FeedTestBase {

	@Test
	public void splashLoadsAlbumListTurnsAndOpensListAlbum() {
		gv splash = Robolectric.buildActivity(gv.class).setup().get();
		idle(1000);
		assertEquals(Arrays.asList("Tập 1", "Tập 2", "Tập 3"), ListAlbum.name);
		assertTrue(cached(feed.url("albums.xml")).exists());

		idle(2000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(List_Album.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
