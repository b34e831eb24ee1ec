/*
 * Shows one comic page at a time in a zoomable view, with buttons, a seek bar and a bookmark for
 * moving between pages and albums. The static count and List_Image hold the current page index and
 * the album's page addresses. goLeft, goRight and GoToPage change count and show the progress bar,
 * and after a 180 ms MainCountDown they start a ParserTask. That task loads the page into
 * GlobalVariable.mBitmap from its SD card copy or the network, then builds a fresh zoom view for
 * it. At the same time DownLoadBackround walks the rest of the album and saves each page that is
 * not yet on the SD card.
 */
package at.gv;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import at.gv.climaxlibrary.ClimaxLibrary;
import at.gv.data.ListAlbum;
import at.gv.util.FileUtil;
import at.gv.util.GlobalVariable;
import at.gv.zoom.ImageZoomView;
import at.gv.zoom.TouchZoomListener;
import at.gv.zoom.ZoomControl;

import com.garlenex.naruto.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class ViewPageComic extends Activity implements SeekBar.OnSeekBarChangeListener {

	private LinearLayout layoutZoomView;
	private ImageZoomView mZoomView;
	private ZoomControl mZoomControl;
	private TouchZoomListener mZoomListener;

	private Context mContext;
	/**
	 * Zero-based index into List_Image of the page shown or being loaded. The page label shows
	 * this value plus one.
	 */
	public static int count = 0;

	/**
	 * The page addresses of the current album. An album change assigns a new list here rather than
	 * editing this one.
	 */
	public static ArrayList<String> List_Image = new ArrayList<String>();
	public static int iTotal_Image = 0;
	private Animation animRightToLeft;
	private Animation animLeftToRight;
	private Animation animRightToLeft1;
	private Animation animLeftToRight1;
	private Animation animShowNavbar;
	private RelativeLayout layoutNavigation, mRelative3Funtion, mRelativeGoogle, mRelativeSeekBar;
	private ImageButton btn_goleft, btn_goright;
	/**
	 * True when the last move went forward. ParserTask.onPostExecute uses it to pick the slide-in
	 * animation.
	 */
	private boolean isLeftorRight = true;

	private SeekBar bar;
	private TextView txt_page;

	private ParserTask parserTask;
	private MainCountDown countDown;
	private ProgressBar mProgressBar;
	private DownLoadBackround loadBackround;
	

	/**
	 * -1 means no page has been shown yet.
	 */
	private float saveZoom=-1;
	private AdView ad;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_page_comic);
		// resetZoomState and onConfigurationChanged read config to choose the zoom for the current
		// orientation.
		GlobalVariable.config = getResources().getConfiguration();
		mContext = this;

		layoutZoomView = (LinearLayout) findViewById(R.id.zoomview);
		layoutNavigation = (RelativeLayout) findViewById(R.id.navigation);
		mRelative3Funtion = (RelativeLayout) findViewById(R.id.relative_3_funtion);
		mRelativeGoogle = (RelativeLayout) findViewById(R.id.relative_google);
		mRelativeSeekBar = (RelativeLayout) findViewById(R.id.relative_seekBar);

		btn_goleft = (ImageButton) findViewById(R.id.view_image_btn_goleft);
		btn_goright = (ImageButton) findViewById(R.id.view_image_btn_goright);

		mProgressBar = (ProgressBar) findViewById(R.id.view_image_progress_bar);

		animRightToLeft = AnimationUtils.loadAnimation(mContext, R.anim.popup_right_to_left);
		animLeftToRight = AnimationUtils.loadAnimation(mContext, R.anim.popup_left_to_right);
		animRightToLeft1 = AnimationUtils.loadAnimation(mContext, R.anim.popup_right_to_left1);
		animLeftToRight1 = AnimationUtils.loadAnimation(mContext, R.anim.popup_left_to_right1);
		animShowNavbar = AnimationUtils.loadAnimation(mContext, R.anim.popup_show_navbar);

		// List_comic hands its volume's pages in List_Image, marked by the "COUNT" extra.
		if (getIntent().getStringExtra("COUNT") == null) {
			List_Image = GridViewConfig.getResim_list();
		}
		iTotal_Image = List_Image.size();
		
		
		
		
		// setMax calls onProgressChanged, which writes to txt_page, so it is looked up first.
		txt_page = (TextView) findViewById(R.id.text_page);
		bar = (SeekBar) findViewById(R.id.seekBar_page);
		bar.setOnSeekBarChangeListener(this);
		// Max is the last page index, so a progress value equals a page index.
		bar.setMax(iTotal_Image -1);
		
		
		// Page_Save is the starting page, and setValue shows its label before any bitmap has
		// loaded.
		count = GlobalVariable.Page_Save;
		setValue(count);

		ImageView imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ViewPageComic.this.finish();

			}
		});
		
		ImageView imgToiTrang = (ImageView) findViewById(R.id.img_toitrang);
		imgToiTrang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ArrayList<String> listw = FileUtil.ReadLineByLine(mContext, GlobalVariable.FILE_SAVE_PAGE);
				// Without a saved bookmark there is nothing to go to.
				if (listw.size() < 2)
					return;
				// The bookmark file holds the page on line 0 and the album on line 1, as written
				// by the bookmark button. In the same album, count is set one below and goRight
				// moves onto it. For example, a saved 5 becomes 4, goRight loads page 5, and the
				// toast shows 6. A saved page of 0 is not jumped to, nor an album beyond Album_total.
				if (GlobalVariable.Album_current == Integer.parseInt(listw.get(1)))
				{
					count = Integer.parseInt(listw.get(0));
					if (count>0 && count < iTotal_Image)
					{
						Toast.makeText(mContext, "Tới trang "+(count+1), Toast.LENGTH_LONG).show();
						count--;
						goRight();
					}
				}
				else if (Integer.parseInt(listw.get(1)) < GlobalVariable.Album_total)
				{
					GoToPage(Integer.parseInt(listw.get(0)), Integer.parseInt(listw.get(1)));
					Toast.makeText(mContext, "đến tập "+(GlobalVariable.Album_current+1)+" trang "+(count+1), Toast.LENGTH_LONG).show();
				}
				

			}
		});
		
		ImageView imgDanhdau = (ImageView) findViewById(R.id.img_danhdau);
		imgDanhdau.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ArrayList<String> listw = new ArrayList<String>();
				listw.add(count+"");
				listw.add(GlobalVariable.Album_current+"");
				FileUtil.WriteLineByLine(mContext, listw, GlobalVariable.FILE_SAVE_PAGE, Context.MODE_PRIVATE);
				
				Toast.makeText(mContext, "đã đánh dấu tập "+(GlobalVariable.Album_current+1)+" trang "+(count+1), Toast.LENGTH_LONG).show();
			}
		});

		
		btn_goleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goLeft();

			}
		});

		btn_goright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goRight();

			}
		});

		Add_Google_ad();

		loadBackround = new DownLoadBackround();
		loadBackround.execute();
		// onDestroy clears startCache, which makes DownLoadBackround leave its loop.
		GlobalVariable.startCache = true;
		
	}

	public void Add_Google_ad() {

		ad = (AdView) findViewById(R.id.adView0);
		// The banner is created in code and added inside the layout's adView0 view.
		adView = new AdView(this, AdSize.BANNER, GlobalVariable.ID_Google);
		ad.addView(adView);
		adView.loadAd(new AdRequest());
	}

	
	public void SetWallpaperImage() {
		WallpaperManager myWallpaper = WallpaperManager.getInstance(getApplicationContext());
		if (GlobalVariable.mBitmap != null) {
			try {
				if (GlobalVariable.TurnOn_Scale_Wallpaper_to_set) {
					// The wallpaper is 1.5 times the screen width by the screen height divided by
					// 1.5. For a 480x800 screen that is 720x533.
					Bitmap Scale_Bitmap = Bitmap.createScaledBitmap(GlobalVariable.mBitmap, (int) (GlobalVariable.SCREEN_W * 1.5), (int) (GlobalVariable.SCREEN_H / 1.5), false);
					myWallpaper.setBitmap(Scale_Bitmap);
				} else {
					myWallpaper.setBitmap(GlobalVariable.mBitmap);
				}
				Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(this, "Error setting wallpaper", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "NUll setting wallpaper", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GlobalVariable.config = getResources().getConfiguration();
		// mZoomControl is null until the first page has loaded, so a rotation before then ends in
		// the empty catch below.
		try {
			if (GlobalVariable.config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				
				// In portrait, a zoom of 2.8 or less goes back to the full-page state, while a
				// larger zoom is kept.
				if ( mZoomControl.getZoomState().getZoom() <=2.8F)
				{
					resetZoomState();
				}
			} else if (GlobalVariable.config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (GlobalVariable.TurnOff_Zoom_when_lanscape) {
					
					resetZoomState();
					
					
				} else {
					
					// In landscape with zoom kept, a zoom of 2.6 or less is raised to 2.6 with pan
					// Y 0.22, and a larger zoom is left alone.
					if ( mZoomControl.getZoomState().getZoom() <=2.6F)
					{
                    mZoomControl.getZoomState().setPanX(0.5f);
					mZoomControl.getZoomState().setPanY(0.22f);
					mZoomControl.getZoomState().setZoom(2.6f);
					mZoomControl.getZoomState().notifyObservers();
					}

				}
			}

		} catch (Exception ex) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start reloads the page at count, so returning to the activity redraws it.
		parserTask = new ParserTask();
		parserTask.execute();

	}

	private class ParserTask extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {
	
			// The old page view is removed here, and onPostExecute adds the new one.
			layoutZoomView.removeAllViewsInLayout();
			
			if (ClimaxLibrary.isConnected(mContext))
			{
				// State 0 marks online. More_App_Adapter's thumbnail loader downloads only in that
				// state.
				GlobalVariable.State_Online_Offline = 0;
			}
			else
			{
				GlobalVariable.State_Online_Offline = 2;
			}
			

		}

		@Override
		protected Long doInBackground(String... params) {

			GlobalVariable.clearBitmap();
			// When count is out of range nothing is loaded and the bitmap stays cleared.
			if (count < List_Image.size()) {
				Log.e("debug", " count " + count+" image size="+List_Image.size());
				String s = List_Image.get(count);
				Bitmap bm = null;
				if (s != null) {
					try {
						if (XMLfunctions.File_IsAvailable_SDcard(s+GlobalVariable.TEXT_IMAGE_SUB))
						{
							bm = XMLfunctions.LoadImage_FromSDcard(s+GlobalVariable.TEXT_IMAGE_SUB);
							GlobalVariable.mBitmap = bm;
						}
						else
						{
							bm = XMLfunctions.NewLoadBitmap(s);
							GlobalVariable.mBitmap = bm;
							if (bm!=null)
							{
								XMLfunctions.SaveImageToSDcard(bm, XMLfunctions.TextSplit_Get(s, "//", 1,0)+GlobalVariable.TEXT_IMAGE_SUB);
							}
						}
						
					} catch (Exception e) {

					}
				}
				// A null address, a failed load or an exception all end with the not_found image,
				// so an in-range page always gets a bitmap.
				if (bm == null) {
					GlobalVariable.mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.not_found);
				}

			}
			System.gc();
			return null;
		}

		@Override
		protected void onPostExecute(Long unused) {

			setValue(count);
			// A new zoom view is built for every page and added in place of the one removed in
			// onPreExecute.
			setImageView();
			layoutZoomView.addView(mZoomView);
			mProgressBar.setVisibility(View.GONE);
			if (isLeftorRight) {
				layoutZoomView.startAnimation(animRightToLeft);
			} else {
				layoutZoomView.startAnimation(animLeftToRight);
			}

		}

	}

	/**
	 * Backward is checked first. The album index wraps from 0 to Album_total-1 going back and from
	 * the last album to 0 going forward, and ResetAllValue then sets page 0 in either direction.
	 */
	public void ChangeAlbumEnd(int check_Album_Backward, int check_Album_forward)
	{
		if (check_Album_Backward ==1) // lui ve cuối album 
		{
			GlobalVariable.Album_current--;
			if (GlobalVariable.Album_current <0) GlobalVariable.Album_current = GlobalVariable.Album_total-1;
			ResetAllValue();
		}else if (check_Album_forward ==1) // đến đầu album tiếp theo
		{
			GlobalVariable.Album_current++;
			if (GlobalVariable.Album_current >= GlobalVariable.Album_total) GlobalVariable.Album_current = 0;
			ResetAllValue();
		}
	}
	
	private void ResetAllValue()
	{
		// The old album's caching task is cancelled before List_Image is replaced, and its loop
		// checks isCancelled on each pass.
		if(loadBackround != null)
			loadBackround.cancel(true);
		
		
		count = 0;
		LoadAlbumPages();
		loadBackround = new DownLoadBackround();
		loadBackround.execute();
		bar.setMax(iTotal_Image -1);
		bar.setProgress(count);
		setValue(count);
	}
	
	/**
	 * Sets List_Image to the pages of Album_current: its feed from ListAlbum.xml, or in the
	 * single-comic build the volume's pages in GlobalVariable.mAlbum_comic.
	 */
	private void LoadAlbumPages()
	{
		if (GlobalVariable.TurnOn_muti_comic) {
			XMLfunctions.LoadXML_Comic(mContext, ListAlbum.xml.get(GlobalVariable.Album_current)); // reset
			List_Image = GridViewConfig.getResim_list();
		} else {
			List_Image = GlobalVariable.mAlbum_comic.get(GlobalVariable.Album_current).get_link_allImage();
		}
		iTotal_Image = List_Image.size();
	}
	
	public void goLeft() {
		// A page load that is still running is cancelled before count changes.
		setNullAsyncTask();
		count--;
		// The bar is moved before the wrap check below, so it is set from the unwrapped count.
		SetChangeSeakBar();

		if (count < 0) {
			if (GlobalVariable.TunOn_AutoChangeAlbum) // có bật tự động đổi tập ko
			{
				ChangeAlbumEnd(1,0);
			}else{
				// Without album change the index wraps to the last page. With 20 pages, stepping
				// left from 0 gives 19.
				count = iTotal_Image - 1;
			}
			
		}

		 isLeftorRight = false;
		mProgressBar.setVisibility(View.VISIBLE);
		layoutZoomView.startAnimation(animLeftToRight1);
		// MainCountDown.onFinish starts the ParserTask 180 ms later, after the slide-out animation
		// has begun.
		countDown = new MainCountDown(180, 180);
		countDown.start();
	}

	public void goRight() {
		setNullAsyncTask();
		count++;
		SetChangeSeakBar();

		// count reaches iTotal_Image after stepping past the last page, or passes it in an album
		// without pages.
		if (count >= iTotal_Image) {
			if (GlobalVariable.TunOn_AutoChangeAlbum) // có bật tự động đổi tập ko
			{
				ChangeAlbumEnd(0,1);
			}else{
				// Wraps to the first page. With 20 pages, stepping right from 19 gives 0.
				count = 0;
			}
			
		}

		isLeftorRight = true;
		mProgressBar.setVisibility(View.VISIBLE);
		layoutZoomView.startAnimation(animRightToLeft1);
		countDown = new MainCountDown(180, 180);
		countDown.start();

	}

	
	/**
	 * page and chap are the values stored in the bookmark file. chap indexes ListAlbum.xml, or
	 * GlobalVariable.mAlbum_comic's volumes in the single-comic build.
	 */
	private void GoToPage(int page, int chap)
	{
		setNullAsyncTask();
		if(loadBackround != null)
			loadBackround.cancel(true);

		count = page;
		// Album_current must be set before LoadAlbumPages, which reads it.
		GlobalVariable.Album_current= chap;
		LoadAlbumPages();
		loadBackround = new DownLoadBackround();
		loadBackround.execute();
		// Both calls move the bar from code; the flag keeps onProgressChanged from changing count.
		GlobalVariable.SetChangeSeakBar = true;
		bar.setMax(iTotal_Image -1);
		SetChangeSeakBar();
		setValue(count);

		 isLeftorRight = true;
		mProgressBar.setVisibility(View.VISIBLE);
		layoutZoomView.startAnimation(animRightToLeft1);
		countDown = new MainCountDown(180, 180);
		countDown.start();
	}
	
	
	
	private void setImageView() {
		// The zoom must be read from the old control before mZoomControl is replaced below. The
		// first call keeps the zoom that resetZoomState sets.
		if (  saveZoom !=-1)
		{
			saveZoom =  mZoomControl.getZoomState().getZoom();
		}
			
		// Each page gets a new control and touch listener, so only the zoom value carries over
		// from the previous page.
		mZoomControl = new ZoomControl();
		mZoomListener = new TouchZoomListener(mContext);

		mZoomView = new ImageZoomView(mContext, null);
		mZoomControl.setContext(mContext);
		mZoomListener.setZoomControl(mZoomControl);

		mZoomView.setZoomState(mZoomControl.getZoomState());
		mZoomView.setImage();
		mZoomView.setOnTouchListener(mZoomListener);

		mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
		resetZoomState();
		if (  saveZoom ==-1)
		{
			saveZoom =  mZoomControl.getZoomState().getZoom();
		}
		// The saved zoom is applied after resetZoomState, which replaces its zoom but keeps the
		// pan it set.
		mZoomControl.getZoomState().setZoom(saveZoom);
	}

	private void setValue(int count) {
		txt_page.setText("");
		txt_page.setText((count + 1) + "/" + iTotal_Image);
	}

	public class MainCountDown extends CountDownTimer {

		public MainCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			GlobalVariable.clearBitmap();
			parserTask = new ParserTask();
			parserTask.execute();// bat dau load bimap
		}

		@Override
		public void onTick(long arg0) {

		}

	}

	private void setNullAsyncTask() {
		if (parserTask != null) {
			parserTask.cancel(true);
			parserTask = null;
		}
	}

	public void visibilityLayoutNav(boolean check) {
		// True shows the function, ad and seek-bar panels and slides the navigation bar in. False
		// makes them INVISIBLE, so they keep their space in the layout.
		if (check) {
			mRelative3Funtion.setVisibility(View.VISIBLE);
			mRelativeGoogle.setVisibility(View.VISIBLE);
			mRelativeSeekBar.setVisibility(View.VISIBLE);
			layoutNavigation.startAnimation(animShowNavbar);

		} else {
			mRelative3Funtion.setVisibility(View.INVISIBLE);
			mRelativeGoogle.setVisibility(View.INVISIBLE);
			mRelativeSeekBar.setVisibility(View.INVISIBLE);

		}
	}

	public void resetLayout() {
		// Rebuilds the zoom view and control, and setImageView carries the current zoom over.
		layoutZoomView.removeAllViews();
		setImageView();
		layoutZoomView.addView(mZoomView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending loads and the timer are stopped so no ParserTask starts after the activity is
		// gone. Clearing startCache ends DownLoadBackround's loop.
		setNullAsyncTask();
		if (countDown != null)
			countDown.cancel();
		GlobalVariable.clearBitmap();
		GlobalVariable.byteBuffer = null;
		GlobalVariable.startCache = false;
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void resetZoomState() {
		mZoomControl.getZoomState().setPanX(0.5f);
		// Portrait means pan 0.5/0.5 and zoom 1. Landscape gives the same when
		// TurnOff_Zoom_when_lanscape is set, and otherwise pan Y 0.22 with zoom 2.6.
		if (GlobalVariable.config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mZoomControl.getZoomState().setPanY(0.5f);
			mZoomControl.getZoomState().setZoom(1f);
		}
		if (GlobalVariable.config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (GlobalVariable.TurnOff_Zoom_when_lanscape) {
				mZoomControl.getZoomState().setPanY(0.5f);
				mZoomControl.getZoomState().setZoom(1f);
				
			} else {
			mZoomControl.getZoomState().setPanY(0.22f);
				mZoomControl.getZoomState().setZoom(2.6f);
			}

		}

		// All of the changes above are published with this single notification.
		mZoomControl.getZoomState().notifyObservers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		if (imageReturnedIntent != null) {
			// A returned intent stops the current page load and leaves the progress bar showing.
			setNullAsyncTask();// dung load bitmap
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Code that moves the bar itself sets the flag first. Such a move only clears the flag
		// here and leaves count and the label as they are.
		if (!GlobalVariable.SetChangeSeakBar) {
			// A progress past the list size is pulled back to the last page index.
			if (progress > List_Image.size()) {
				progress =List_Image.size()-1;
			}
			setValue(progress);

			// count is set one below because onStopTrackingTouch calls goRight. For example,
			// progress 7 gives count 6, and goRight loads 7. Progress 0 leaves count unchanged
			// here; onStopTrackingTouch sets it from the bar's progress in any case.
			if (progress != 0){
				count = progress -1;
			}
		}
		GlobalVariable.SetChangeSeakBar = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress p gives count p-1, and goRight then steps to p. For p=0, count becomes -1 and
		// goRight loads page 0.
		count = seekBar.getProgress() - 1;
		goRight();
	}

	public void SetChangeSeakBar() {
		// The flag is set first so the onProgressChanged this triggers leaves count alone.
		GlobalVariable.SetChangeSeakBar = true;
		bar.setProgress(count);
	}

	private class DownLoadBackround extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			// Page 0 is not cached here. ParserTask saves whichever page it loads.
			for (int i = 1; i < List_Image.size(); i++) {
				try {
					// An album change refills List_Image meanwhile, so get may throw; the catch
					// takes it.
					String s = List_Image.get(i);
					if (XMLfunctions.File_IsAvailable_SDcard(s + GlobalVariable.TEXT_IMAGE_SUB) == false) {
						Bitmap bm = XMLfunctions.NewLoadBitmap(s);
						if (bm != null) {
							XMLfunctions.SaveImageToSDcard(bm, XMLfunctions.TextSplit_Get(s, "//", 1, 0) + GlobalVariable.TEXT_IMAGE_SUB);
						}
					}
				} catch (Exception e) {
				}

				ClimaxLibrary.debugText("downloading backround item= " + i + " currentAlbum=" + GlobalVariable.Album_current);
				// stop caching once the viewer has been closed or the album changed
				if (GlobalVariable.startCache == false || isCancelled()) {
					// Setting i to the size ends the loop after this pass.
					i = List_Image.size();
				}

			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
		
		}
	}
}
