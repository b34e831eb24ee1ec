/*
 * Shows a grid of comic albums through List_comic_Adapter, with a banner ad and an about menu. The
 * grid takes its size from GridViewConfig's image list. A tap copies the chosen album's image
 * links from GlobalVariable.mAlbum_comic into ViewPageComic's static fields and records the album
 * position and total. It then opens the viewer only if the album has images. The column count is
 * reset from the orientation whenever the activity handles a configuration change.
 */
package at.gv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import at.gv.util.GlobalVariable;

import com.garlenex.naruto.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class List_comic extends Activity {
	private GridView girGridView;
	private Context mContext;
	private AdView ad;
	private AdView adView;

	// ///////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_comic);
		mContext = this;
		Add_Google_ad();
		girGridView = (GridView) findViewById(R.id.gridView1_bir);
		girGridView.setAdapter(new List_comic_Adapter(this));
		girGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid is sized from GridViewConfig's image list, but position indexes
				// GlobalVariable.mAlbum_comic, so that list must hold at least as many albums, in
				// the same order.
				ViewPageComic.List_Image = GlobalVariable.mAlbum_comic.get(position).get_link_allImage();
				// The count comes from the list just assigned; a count of zero shows a toast
				// instead of opening the viewer.
				ViewPageComic.iTotal_Image = ViewPageComic.List_Image.size();
				GlobalVariable.Album_current = position;
				GlobalVariable.Album_total = GlobalVariable.mAlbum_comic.size();

				if (ViewPageComic.iTotal_Image > 0) {

					Intent intent = new Intent(getApplicationContext(), ViewPageComic.class);
					// The position also travels as a string extra under "COUNT", alongside the
					// static fields set above.
					intent.putExtra("COUNT", String.valueOf(position));
					startActivity(intent);
					System.gc();
				} else {
					Toast.makeText(mContext, R.string.txt_no_comic, Toast.LENGTH_LONG).show();
				}
			}
		});

	}
	
	public void Add_Google_ad() {
		ad = (AdView) findViewById(R.id.adView);
		// Initiate a generated AdView
		adView = new AdView(this, AdSize.BANNER, GlobalVariable.ID_Google);

		// Add the AdView to it
		ad.addView(adView);
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

	}
	
	// ///// option menu./////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_about, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Here the about item opens AboutAppActivity, whereas in List_Album the same menu id
		// clears the image cache.
		case R.id.menu_id_about:
			Intent intent = new Intent(this, AboutAppActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// end option menu
	@Override
	protected void onDestroy() {

		super.onDestroy();
		System.gc();
	}

	// ///////////// turn grid have numcols/////////
	private void setGridViewNumColums() {
		GlobalVariable.config = this.getResources().getConfiguration();
		try {

			// check orientation
			if (GlobalVariable.config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait uses NUM_COLUM_IMAGE columns and landscape a fixed 3; any other value
				// changes nothing, and any exception is swallowed.
				girGridView.setNumColumns(GlobalVariable.NUM_COLUM_IMAGE);

			} else if (GlobalVariable.config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				girGridView.setNumColumns(3);
			}

		} catch (Exception e) {

		}
	}

	// //////////// check land or port////////////
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Called only for changes the activity handles itself; the first column count comes from
		// the layout, because onCreate does not call setGridViewNumColums.
		super.onConfigurationChanged(newConfig);
		setGridViewNumColums();
	}
}
