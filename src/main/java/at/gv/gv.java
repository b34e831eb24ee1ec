/*
 * Splash screen that waits one second, loads either one comic or the album list from XML depending
 * on GlobalVariable.TurnOn_muti_comic, then plays a two-stage 3D flip and opens the matching list
 * activity. The timer's onFinish does the loading and calls applyRotation for 0 to 90 degrees.
 * When that animation ends, DisplayNextView posts SwapViews, which hides the image, runs the 90 to
 * 180 half, starts the next activity and finishes this one. LoadXML_Album uses the shared
 * State_Online_Offline flag to choose online or SD card data, and fills the static ListAlbum
 * lists.
 */
package at.gv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import at.gv.climaxlibrary.ClimaxLibrary;
import at.gv.data.ListAlbum;
import at.gv.transition3d.Rotate3dAnimation;
import at.gv.util.GlobalVariable;

import com.garlenex.naruto.R;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class gv extends Activity {

	private LinearLayout layout;
	private ImageView imageview;

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mContext = this;
		layout = (LinearLayout) findViewById(R.id.main_activity_layout);
		imageview = (ImageView) findViewById(R.id.main_activity_image);

		/*
		 * Init Global variable
		 */
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size and the external storage path are written to shared statics before any
		// loading starts.
		GlobalVariable.SCREEN_W = display.getWidth();
		GlobalVariable.SCREEN_H = display.getHeight();
		GlobalVariable.extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();

		// A single 1000 ms interval: onTick does nothing, and onFinish runs once after one second.
		MainCountDown countdown = new MainCountDown(1000, 1000);
		countdown.start();
	}

	public class MainCountDown extends CountDownTimer {

		public MainCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// In single-comic mode, a false result from LoadXML_Comic closes the splash and
			// returns, so no rotation is started and no next screen is opened.
			if (!GlobalVariable.TurnOn_muti_comic) {
				if (!XMLfunctions.LoadXML_Comic(mContext, GlobalVariable.LINK_XML)) {
					finish();
					return;
				}
			} else {
				LoadXML_Album();
			}

			applyRotation(0, 90);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	private void applyRotation(float start, float end) {
		// Find the center of the container
		final float centerX = layout.getWidth() / 2.0f;
		final float centerY = layout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(700);
		// Keeping the end state holds the layout edge-on at 90 degrees until SwapViews starts the
		// second half.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		layout.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			// Posting runs the swap on a later pass of the message loop instead of starting a new
			// animation inside this callback.
			layout.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {

		public void run() {
			// Second half of the rotation, then open the next screen
			final float centerX = layout.getWidth() / 2.0f;
			final float centerY = layout.getHeight() / 2.0f;

			// The image is hidden while the layout is edge-on, so the second half shows the layout
			// without it.
			imageview.setVisibility(View.GONE);
			Rotate3dAnimation rotation = new Rotate3dAnimation(90, 180,
					centerX, centerY, 310.0f, false);
			rotation.setDuration(700);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			layout.startAnimation(rotation);

			Intent i;
			// The same flag that chose the loader also picks the next screen: List_Album in
			// multi-comic mode, List_comic otherwise. The next activity starts while the second
			// half is still animating.
			if (GlobalVariable.TurnOn_muti_comic) {
				i = new Intent(mContext, List_Album.class);
			} else {
				i = new Intent(mContext, List_comic.class);
			}
			mContext.startActivity(i);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * State 0 means online and 2 means offline. A failed connection check or an empty online
	 * result switches to 2, and the offline branch then reads the cached copy from the SD card. If
	 * the device starts offline and no cached file exists, doc stays null and ListAlbum keeps its
	 * previous contents.
	 */
	void LoadXML_Album() {

		Document doc = null;

		// check status connect
		if (!ClimaxLibrary.isConnected(mContext)) {
			// The value 2 is stored in the shared static, so it remains set after this method
			// returns.
			GlobalVariable.State_Online_Offline = 2;
			Toast.makeText(mContext, R.string.txt_connect, Toast.LENGTH_LONG)
					.show();
		}

		// Load from Online
		if (GlobalVariable.State_Online_Offline == 0) {

			String xml = XMLfunctions.getXML(GlobalVariable.LINK_ALBUM);
			doc = XMLfunctions.XMLfromString(xml);
			// A result count of zero or below is treated as a failed fetch and falls through to
			// the offline branch.
			if (XMLfunctions.numResults(doc) <= 0) {
				GlobalVariable.State_Online_Offline = 2;
			} else {
				// Only a non-empty online result is saved to the SD card and followed by the
				// version check.
				XMLfunctions.SaveFileXML_ToSDcard(GlobalVariable.LINK_ALBUM);
				// check version
				Popup_UpdateVersion();
			}
		}

		// load offline
		if (GlobalVariable.State_Online_Offline == 2) {
			if (XMLfunctions.File_IsAvailable_SDcard(GlobalVariable.LINK_ALBUM)) {
				doc = XMLfunctions.XML_From_SDcard(GlobalVariable.LINK_ALBUM, mContext);
				System.out.println("hello");
			} else
				Toast.makeText(mContext, R.string.txt_no_comic, Toast.LENGTH_LONG).show();
		}

		// record Data
		if (doc != null) {

			// The lists are cleared first, so a reload replaces entries instead of appending. Each
			// item element then adds one value to all three lists at the same index.
			ListAlbum.ClearData();
			NodeList nodes = doc.getElementsByTagName(GlobalVariable.XML_ITEM);

			for (int i = 0; i < nodes.getLength(); i++) {
				String link_thumb = XMLfunctions.NodeGetvalue(nodes, i, GlobalVariable.XML_THUMB);
				String link_xml = XMLfunctions.NodeGetvalue(nodes, i, GlobalVariable.XML_XML);
				String link_name = XMLfunctions.NodeGetvalue(nodes, i, GlobalVariable.XML_NAME);

				 ListAlbum.AddData(link_thumb, link_xml, link_name);
			}
		}
	}

	/**
	 * Compares the installed versionCode with GlobalVariable.version_online and shows a toast only
	 * when the installed code is lower; e.g. installed 1 and online 1 shows nothing. Any exception
	 * is swallowed.
	 */
	public void Popup_UpdateVersion() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			int versioncode_current = info.versionCode;

			if (versioncode_current < GlobalVariable.version_online) {
				Toast.makeText(mContext, R.string.txt_version, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}
}
