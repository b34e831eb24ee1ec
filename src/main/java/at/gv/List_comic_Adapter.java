/*
 * Supplies the comic grid cells, one for each URL in GridViewConfig's image list, captioned "Tập"
 * with the position plus one, so position 0 reads Tập 1. Each thumbnail is loaded by a LoadImage
 * background task. A cell is inflated once per position and cached in a map, and the finished task
 * uses the same map to find the cell to draw on. Loading reads the SD-card copy first. It
 * downloads through getImageBitmap only when State_Online_Offline is 0, and it saves the result.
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

import java.util.HashMap;

public class List_comic_Adapter extends BaseAdapter implements ListAdapter {

	private LayoutInflater mInflater;
	/**
	 * convertView is never reused; this map is the only store of cells, so each position is
	 * inflated and loaded at most once per adapter.
	 */
	private HashMap<Integer, View> views = new HashMap<Integer, View>();

	public List_comic_Adapter(Context context) {

		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return GridViewConfig.getResim_list().size();
	}

	@Override
	public Object getItem(int position) {
		return GridViewConfig.getResim_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = views.get(position);
		if (v == null) {
			v = mInflater.inflate(R.layout.list_comic_item, null);
			ImageView iv = ((ImageView) v.findViewById(R.id.albums_grid_item_image_view));
			iv.setImageResource(R.drawable.load);
			TextView txt = (TextView) v.findViewById(R.id.chapter_comic);
			txt.setBackgroundResource(R.drawable.bg_chap);
			txt.setText("Tập " + (position + 1));

			Bundle b = new Bundle();
			b.putInt("pos", position); // lay position sau check neu cu` hien thi duoc
			// Create and execute a new LoadImage AsyncTask
			new LoadImage().execute(b);
			views.put(position, v);
		}

		return v;
	}

	Bitmap BitTemp;

	class LoadImage extends AsyncTask<Bundle, Void, Bundle> {

		@Override
		protected Bundle doInBackground(Bundle... b) {

			Bitmap bm = null;

			String s = GridViewConfig.getResim_list().get(b[0].getInt("pos"));
			// check tot! phai do mat thoi gian load url
			if (XMLfunctions.File_IsAvailable_SDcard(s + GlobalVariable.TEXT_IMAGE_SUB)) {
				bm = XMLfunctions.LoadImage_FromSDcard(s + GlobalVariable.TEXT_IMAGE_SUB);
			} else {
				if (GlobalVariable.State_Online_Offline == 0) {

					try {
						// Unlike List_Album_Adapter, which calls NewLoadBitmap, this fetches
						// through getImageBitmap; a thrown error leaves bm null and nothing is
						// saved.
						bm = XMLfunctions.getImageBitmap(s);

					} catch (Exception e) {
					}
					if (bm != null) {
						XMLfunctions.SaveImageToSDcard(bm, XMLfunctions.TextSplit_Get(s, "//", 1, 0)
								+ GlobalVariable.TEXT_IMAGE_SUB);

					}
				}
			}
			Bundle bundle = new Bundle();
			bundle.putInt("pos", b[0].getInt("pos"));

			// A null bitmap is stored too; onPostExecute reads it back as null and leaves the
			// placeholder in place.
			bundle.putParcelable("bm", bm);
			return bundle;

		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);

			View v = views.get(result.getInt("pos"));

			// BitTemp is shared by every task of this adapter and only carries the bitmap between
			// this line and the drawing below.
			BitTemp = result.getParcelable("bm");
			if (BitTemp != null) {
				System.out.println("ve " + result.getInt("pos"));
				Drawable d = new BitmapDrawable(BitTemp);
				ImageView iv = ((ImageView) v.findViewById(R.id.albums_grid_item_image_view));
				iv.setImageResource(R.drawable.empty_bg);// xoay van load
				iv.setBackgroundDrawable(d);
			}

		}
	}

}
