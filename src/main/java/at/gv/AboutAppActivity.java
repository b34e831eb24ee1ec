/*
 * Fills the about screen's text view from FileUtil.readFileText and closes the activity when its
 * back button is clicked. The layout must be set first, since both views are looked up in it.
 */
package at.gv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import at.gv.util.FileUtil;

import com.garlenex.naruto.R;

/**
 * Shows the about text from assets/xml/about.txt; the back button closes the screen.
 */
public class AboutAppActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_about_activity);

		TextView text = (TextView) findViewById(R.id.app_about_text_view);
		text.setText(FileUtil.readFileText(this));

		findViewById(R.id.app_about_btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends only this activity, so the user goes back to the activity that started it.
				finish();
			}
		});
	}
}
