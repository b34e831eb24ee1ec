/*
 * Keeps static state shared across screens: the list of image URLs that the comic grid and the
 * album loader use, and the selected chapter index, which stays -1 until setChap is first called.
 */
package at.gv;

import android.app.Activity;

import java.util.ArrayList;

public class GridViewConfig extends Activity {

	private static ArrayList<String> resim_list = new ArrayList<String>();
	private static int currentChap = -1;

	public static void setChap(int chap) {
		currentChap = chap;
	}

	public static int getChap() {
		return currentChap;
	}

	public static void setNull_Resim_list() {
		resim_list.clear();
	}

	public static ArrayList<String> getResim_list() {
		return resim_list;
	}

	public static void setResim_list(ArrayList<String> resim_list) {
		// Swaps in the caller's list object itself, so a list obtained earlier from getResim_list
		// stops being the shared one.
		GridViewConfig.resim_list = resim_list;
	}

	public static void addImageURL(String url) {
		resim_list.add(url);
	}

	public static void addImageUrls() {
	}

}
