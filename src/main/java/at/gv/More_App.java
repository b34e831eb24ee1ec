/*
 * Lists other apps in a grid. onCreate shows a progress bar, adds a banner ad and starts
 * LoadAsyncTask, which reads an XML list on a worker thread and turns each node into an Acomic.
 * When the task ends, the progress bar is hidden. If any entries were read, a More_App_Adapter
 * grid is built whose taps open the entry's link. A null node list or zero entries shows only an
 * error toast.
 */
package at.gv;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import at.gv.climaxlibrary.ClimaxLibrary;
import at.gv.util.GlobalVariable;

import com.garlenex.naruto.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import org.w3c.dom.NodeList;

public class More_App extends Activity {

	private ProgressBar mProgress;
	private GridView gGridView;
	/**
	 * Filled only on the worker thread and read only from onPostExecute onward, so the grid never
	 * sees a list that is still being built.
	 */
	private ArrayList<Acomic> mListApp = new ArrayList<Acomic>();
	Context mContext;
	private AdView ad;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_more_app);
		mProgress = (ProgressBar) findViewById(R.id.progressBar1);
		mProgress.setVisibility(View.VISIBLE);
		mContext = this;
		Add_Google_ad();
		// load data from server anh add vao list
		new LoadAsyncTask().execute();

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

	@Override
	protected void onDestroy() {

		super.onDestroy();
		System.gc();

	}

	private class LoadAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... args) {
			NodeList mNodes = XMLfunctions.LoadXML_FromServer(GlobalVariable.LINK_APP_XML,
					getApplicationContext());
			if (mNodes != null) {
				String link, thumb, name;
				for (int i = 0; i < mNodes.getLength(); i++) {
					// The link is read from the node's XML_APP_IMG field, and the Acomic
					// constructor takes name, thumb and link in that order.
					link = XMLfunctions.NodeGetvalue(mNodes, i, GlobalVariable.XML_APP_IMG);
					name = XMLfunctions.NodeGetvalue(mNodes, i, GlobalVariable.XML_APP_NAME);
					thumb = XMLfunctions.NodeGetvalue(mNodes, i, GlobalVariable.XML_APP_THUMB);
					mListApp.add(new Acomic(name,thumb,link));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground returns, so it is the first point where
			// views may be touched.
			mProgress.setVisibility(View.INVISIBLE);
			if (mListApp.size() > 0) {
				gGridView = (GridView) findViewById(R.id.gridVideo);
				gGridView.setAdapter(new More_App_Adapter(mContext, mListApp));
				gGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ClimaxLibrary.goToUrl(  mListApp.get(position).getLink(), mContext);
					}
				});
				Toast.makeText(getApplicationContext(), "Load success", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "can't connect", Toast.LENGTH_LONG).show();
			}
		}
	}

}
