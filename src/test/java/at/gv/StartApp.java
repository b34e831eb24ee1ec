package at.gv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garlenex.naruto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher does, against the feed stand-in: the splash turns and opens
 * List_Album, whose album names are printed. Run with mvn -B test -Dtest=StartApp.
 */
public class StartApp extends FeedTestBase {

	@Test
	public void start() throws Exception {
		gv splash = Robolectric.buildActivity(gv.class).setup().get();
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("gv opened " + next.getComponent().getClassName());
		List_Album albums = Robolectric.buildActivity(List_Album.class, next).setup().get();
		GridView grid = (GridView) albums.findViewById(R.id.gridView1_bir);
		assertEquals(3, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.chapter_comic);
			System.out.println("album " + (i + 1) + ": " + name.getText());
		}
	}
}
