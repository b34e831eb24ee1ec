/*
 * Static helpers with no shared state, each given the Context it needs: checking for an active
 * connection, showing a long toast, writing debug log lines under one fixed tag, and handing a URL
 * to whatever app views it.
 */
package at.gv.climaxlibrary;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: network state, toasts, log lines and opening links.
 */
public class ClimaxLibrary {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so that case reads as
		// disconnected instead of throwing.
		return info != null && info.isConnected();
	}

	public static void mesToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void debugText(String text) {
		Log.d("ClimaxLibrary", text);
	}

	public static void goToUrl(String url, Context context) {
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(launchBrowser);
	}
}
