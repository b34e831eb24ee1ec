/*
 * Shows the album grid built from the static ListAlbum lists, with a banner ad and image buttons
 * for the about screen, a new-version link and other apps. Tapping an album loads that album's XML
 * with XMLfunctions.LoadXML_Comic, records the album position and total in static state, and then
 * opens ViewPageComic only if GridViewConfig's image list is non-empty. On start it also looks for
 * a saved bookmark file holding a page and an album. If the bookmark names an album in range, it
 * offers a dialog whose OK path does the same as a tap and also stores the saved page.
 */
package at.gv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import at.gv.climaxlibrary.ClimaxLibrary;
import at.gv.data.ListAlbum;
import at.gv.util.FileUtil;
import at.gv.util.GlobalVariable;

import com.garlenex.naruto.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class List_Album extends Activity {
	private GridView girGridView;
	private Context mContext;
	private AdView ad;
	private AdView adView;

	// ///////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_album);
		mContext = this;
		Add_Google_ad();
		// set lai gia tri mac dinh
		GlobalVariable.startCache = false;
		GlobalVariable.Page_Save = 0;
		// ///////////////////////////////////////////////////////////////////
		ImageView imgClimax = (ImageView) findViewById(R.id.img_climax);
		imgClimax.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AboutAppActivity.class);
				startActivity(intent);

			}
		});
		// ///////////////////////////////////////////////////////////////////
		ImageView imgTaibanmoi = (ImageView) findViewById(R.id.img_banmoi);
		imgTaibanmoi.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both link buttons check connectivity first and show a toast instead of leaving
				// the screen when offline.
				if (ClimaxLibrary.isConnected(mContext)) {
					goToUrl(GlobalVariable.LINK_VERSION);
				} else {
					ClimaxLibrary.mesToast("không thể kết nối internet",
							getApplicationContext());
				}
			}
		});
		// ///////////////////////////////////////////////////////////////////
		ImageView imgTruyenkhac = (ImageView) findViewById(R.id.img_truyenkhac);
		imgTruyenkhac.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClimaxLibrary.isConnected(mContext)) {
					Intent intent = new Intent(mContext, More_App.class);
					mContext.startActivity(intent);
				} else {
					ClimaxLibrary.mesToast("không thể kết nối internet",
							getApplicationContext());
				}
			}
		});

		// ////////////////////////////////////////////////////////////////////////
		if (ListAlbum.thumb.size() > 0) {
			// The grid and its click handler are set up only when thumbnails exist; otherwise
			// girGridView is never assigned, and only a toast is shown.
			girGridView = (GridView) findViewById(R.id.gridView1_bir);
			girGridView.setAdapter(new List_Album_Adapter(this));
			girGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is used as an index into ListAlbum.xml, although the adapter
					// counts ListAlbum.thumb, so both lists must hold the same albums in the same
					// order.
					XMLfunctions.LoadXML_Comic(mContext, ListAlbum.xml.get(position));
					// The intent below carries no extras; the chosen album is passed on only
					// through these static fields.
					GridViewConfig.setChap(position);
					GlobalVariable.Album_current = position;
					GlobalVariable.Album_total = ListAlbum.xml.size();
					if (GridViewConfig.getResim_list().size() > 0) {

						Intent intent = new Intent(mContext, ViewPageComic.class);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, R.string.txt_no_comic, Toast.LENGTH_LONG).show();
					}
				}
			});
		} else {
			ClimaxLibrary.mesToast(getString(R.string.txt_no_comic), getApplicationContext());
		}
		try {
			// doc file and popup dialog;
			File file = getBaseContext().getFileStreamPath(GlobalVariable.FILE_SAVE_PAGE);
			if (file.exists()) {
				ArrayList<String> vl = FileUtil.ReadLineByLine(mContext, GlobalVariable.FILE_SAVE_PAGE);
				// Example: with lines "4" then "2" and five albums, the check passes (2 < 5) and
				// calls Dialog_waring(2, 4), which offers album 3, page 5.
				if (vl.size() > 0 && Integer.parseInt(vl.get(1)) < ListAlbum.xml.size()) {
					// The saved file holds the page on its first line and the album index on its
					// second. A one-line file or non-numeric text throws, and the catch below
					// skips the dialog; an album that the list doesn't hold skips it too.
					Dialog_waring(Integer.parseInt(vl.get(1)), Integer.parseInt(vl.get(0)));
				}
			} else {
				Toast.makeText(getApplicationContext(), "không có đánh dấu trang ", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			ClimaxLibrary.debugText("eror when go to note page");
		}
	}

	/**
	 * Places a banner AdView built in code inside the layout's adView container and requests an
	 * ad; it must run after setContentView, because findViewById needs the inflated layout.
	 */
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
		// On this screen the about menu item clears cached images rather than opening
		// AboutAppActivity, which the logo image opens instead.
		case R.id.menu_id_about:
			// The cache folder name comes from the first thumbnail URL; without one nothing is deleted.
			if (ListAlbum.thumb.isEmpty())
				break;
			// TextSplit_Get(thumb, "//", 1, 0) is the same call the adapters use to build the path
			// they pass to SaveImageToSDcard, so its first "/" segment names the folder those
			// thumbnails were saved under.
			String thumb_path = XMLfunctions.TextSplit_Get(ListAlbum.thumb.get(0), "//", 1, 0);
			String link_story = XMLfunctions.TextSplit_Get(thumb_path, "/", 0, 0);
			ClimaxLibrary.debugText(" xoa cache " + GlobalVariable.extStorageDirectory + link_story);
			XMLfunctions.deleteDirectory(new File(GlobalVariable.extStorageDirectory + "/" + link_story));
			Toast.makeText(mContext, "đã xóa xong", Toast.LENGTH_LONG).show();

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
		// System.gc only asks for a collection; the runtime may ignore it.
		System.gc();
	}


	// ///////////// turn grid have numcols/////////
	private void setGridViewNumColums() {
		// Portrait uses GlobalVariable.NUM_COLUM_IMAGE columns and landscape a fixed 3; any other
		// orientation value leaves the count unchanged, and any exception is swallowed. This runs
		// only from onConfigurationChanged, so the count at creation comes from the layout.
		GlobalVariable.config = this.getResources().getConfiguration();
		try {

			// check orientation
			if (GlobalVariable.config.orientation == Configuration.ORIENTATION_PORTRAIT) {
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
		// Android calls this only for the changes the manifest says the activity handles itself;
		// any other change recreates the activity and runs onCreate again instead.
		super.onConfigurationChanged(newConfig);
		setGridViewNumColums();
	}

	// ///////////// GO TO URL////////////
	private void goToUrl(String url) {
		// Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
		// ActivityNotFoundException if no app does.
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(android.content.Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}

	// ////////////// build dialog to wan user ///////
	void Dialog_waring(final int tap, final int trang) {
		// tap is the album index and trang the page index, both zero-based; the message shows each
		// plus one, so (2, 4) reads as album 3, page 5.
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Đến nhanh trang cũ ");
		myAlertDialog.setMessage("Bạn có muốn đến tập " + (tap + 1) + " trang " + (trang + 1));
		myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// onCreate offers only an album that ListAlbum.xml holds.
				XMLfunctions.LoadXML_Comic(mContext, ListAlbum.xml.get(tap));
				GridViewConfig.setChap(tap);
				GlobalVariable.Album_current = tap;
				GlobalVariable.Album_total = ListAlbum.xml.size();
				// Unlike a grid tap, the OK path also stores the saved page in Page_Save,
				// replacing the 0 set in onCreate.
				GlobalVariable.Page_Save = trang;
				if (GridViewConfig.getResim_list().size() > 0) {
					Intent intent = new Intent(mContext, ViewPageComic.class);
					mContext.startActivity(intent);
				} else {
					Toast.makeText(mContext, R.string.txt_no_comic, Toast.LENGTH_LONG).show();
				}
			}
		});
		myAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			// The dialog closes on its own when a button is pressed, so Cancel needs no action.
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		myAlertDialog.show();
	}

}
