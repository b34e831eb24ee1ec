/*
 * Lists comics as rows of name and thumbnail, loading each thumbnail off the UI thread. getView
 * builds a row once per position, puts it in the shared views map and starts a LoadImage task that
 * carries the position in a Bundle. The task takes the thumbnail from its SD card copy, or while
 * online downloads and saves it, then returns the position and bitmap. onPostExecute finds the row
 * for that position in views and draws the bitmap as the image view's background.
 */
package at.gv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import at.gv.util.GlobalVariable;

import com.garlenex.naruto.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps one inflated row per position in its own views map and ignores convertView. Each
 * position is inflated and starts its thumbnail load only once.
 */
public class More_App_Adapter extends BaseAdapter implements ListAdapter {
	private HashMap<Integer, View> views;
	private Bitmap BitTemp;
	private Acomic mAcomic;
	private LayoutInflater mInflater;
	private ArrayList<Acomic> mlistComic;

	public More_App_Adapter(Context context, ArrayList<Acomic> list) {
		// Each adapter keeps its own rows, so a new adapter leaves an earlier one's rows alone.
		views = new HashMap<Integer, View>();
		mlistComic = list;
		mInflater = LayoutInflater.from(context);
	}

	class LoadImage extends AsyncTask<Bundle, Void, Bundle> {

		@Override
		protected Bundle doInBackground(Bundle... b) {
			Bitmap bm = null;
			// The thumbnail address is found by the position carried in the Bundle, not by a
			// reference to the row or comic.
			String s = mlistComic.get(b[0].getInt("pos")).getThumb();

			if (XMLfunctions.File_IsAvailable_SDcard(s+GlobalVariable.TEXT_IMAGE_SUB))
			{
				bm = XMLfunctions.LoadImage_FromSDcard(s+GlobalVariable.TEXT_IMAGE_SUB);
			}
			else
			{
				// Only state 0 downloads. In any other state bm stays null and the row keeps the
				// loading image that getView set.
				if (GlobalVariable.State_Online_Offline == 0)
				{
					try {bm = XMLfunctions.getImageBitmap(s);} catch (Exception e) {System.out.println("error XMLfuntions.getImageBitmap");}
					// A failed download leaves bm null, so nothing is saved and the row is left
					// unchanged.
					if (bm!=null)
					{
						XMLfunctions.SaveImageToSDcard(bm, XMLfunctions.TextSplit_Get(s, "//", 1,0)+GlobalVariable.TEXT_IMAGE_SUB);
					}
					
				}
			}
			
			
			
			Bundle bundle = new Bundle();
			bundle.putInt("pos", b[0].getInt("pos"));
			bundle.putParcelable("bm", bm);

			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			// This runs on the UI thread after getView has returned, so the row put into views
			// right after execute is already there.
			View v = views.get(result.getInt("pos"));

			BitTemp = result.getParcelable("bm");
			if (BitTemp != null) {
				System.out.println("ve " + result.getInt("pos"));
				Drawable dr = new BitmapDrawable(BitTemp);

				ImageView iv = (ImageView) v.findViewById(R.id.albums_grid_item_image_view);
				// empty_bg replaces the loading image in the foreground, and the thumbnail is then
				// set as the background.
				iv.setImageResource(R.drawable.empty_bg);
				iv.setBackgroundDrawable(dr);
			}
		}
	}

	@Override
	public int getCount() {

		return mlistComic.size();
	}

	@Override
	public Object getItem(int arg0) {

		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = views.get(position);
		if (v == null) {
			// mAcomic is used here only to fill in this row's name.
			mAcomic = mlistComic.get(position);
			v = mInflater.inflate(R.layout.list_comic_item, null);

			ImageView iv = (ImageView) v.findViewById(R.id.albums_grid_item_image_view);
			iv.setImageResource(R.drawable.load);
			TextView txt = (TextView) v.findViewById(R.id.chapter_comic);
			txt.setText(mAcomic.getName());
			Bundle b = new Bundle();
			b.putInt("pos", position);

			new LoadImage().execute(b);
			views.put(position, v);
		}
		return v;
	}

}
