/*
 * Launcher activity whose options menu either opens the help URL in a web dialog from
 * DialogCommandWrapper or shows a confirmation whose Runnable finishes the activity. The static
 * callback only logs a request's outcome. The log line's "userdata:" field is followed by a space,
 * which the HTTP tests match on.
 */
package org.zalronex.froggyjumpx;

import android.app.Activity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher activity. Its menu opens the info page and asks before the game exits.
 */
public class FroggyJumpX extends Activity {
	private static final String TAG = "FroggyJumpX";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.game_info:
			// A timeout of 0 sets no delayed close, so the help page stays open until the user
			// closes it.
			DialogCommandWrapper.createCustomWebView(this, getString(R.string.help_url), 0).show();
			return true;
		case R.id.game_exit:
			DialogCommandWrapper.createConfirmationDialog(this, "Exit Froggy Jump?", "Yes", "No", new Runnable() {
				public void run() {
					finish();
				}
			}).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called by HttpRequestAsyncTask on its worker thread once a request has succeeded or failed.
	 */
	public static void onHttpRequestFinished(HttpRequestAsyncTask task) {
		byte[] data = task.getResponseData();
		// Both branches start with a space, so the user data is always followed by one; the tests
		// rely on that to match a value exactly.
		Log.i(TAG, "HttpRequest finished, status:" + task.getResponseStatus() + " userdata:" + task.getUserData()
				+ (data != null ? " size:" + data.length : " no data"));
	}
}
