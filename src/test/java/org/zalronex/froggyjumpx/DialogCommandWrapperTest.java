/*
 * Robolectric tests that drive DialogCommandWrapper's dialogs from the launcher activity and find
 * their views by id. They rely on the static DialogCommandWrapper.dialog holding the most recently
 * shown dialog, and on it becoming null when a dialog closes through its own button. Delayed
 * closes are driven by ShadowLooper's fake clock. Web pages are driven by ShadowWebView's chrome
 * client, WebViewClient and hand-built history.
 */
package org.zalronex.froggyjumpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalronex.froggyjumpx.FroggyJumpXTest.idle;
import static org.zalronex.froggyjumpx.FroggyJumpXTest.start;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DialogCommandWrapperTest {

	@Test
	public void customDialogShowsItsTextsAndClosesOnItsButton() {
		Dialog dialog = DialogCommandWrapper.createCustomDialog(start(), "Hello", "Some text", "Go");
		dialog.show();
		TextView title = dialog.findViewById(R.id.TextViewTitle);
		assertEquals("Hello", title.getText().toString());
		assertEquals(Color.YELLOW, title.getCurrentTextColor());
		assertNotNull(title.getTypeface());
		assertEquals("Some text", ((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
		Button button = dialog.findViewById(R.id.Button01);
		assertEquals("Go", button.getText().toString());
		button.performClick();
		assertFalse(dialog.isShowing());
		// Closing through the button also clears the shared static reference.
		assertNull(DialogCommandWrapper.dialog);
	}

	@Test
	public void infoOpensTheHelpPage() {
		FroggyJumpX activity = start();
		shadowOf(activity).clickMenuItem(R.id.game_info);
		// The menu click returns no dialog, so the test reads it from the static field.
		Dialog dialog = DialogCommandWrapper.dialog;
		assertTrue(dialog.isShowing());
		WebView webview = dialog.findViewById(R.id.webview);
		assertEquals(activity.getString(R.string.help_url), shadowOf(webview).getLastLoadedUrl());
	}

	@Test
	public void progressSwapsTheBarAndTheTitle() {
		Dialog dialog = DialogCommandWrapper.createCustomWebView(start(), "http://localhost/a", 0);
		dialog.show();
		View bar = dialog.findViewById(R.id.progressBar1);
		View title = dialog.findViewById(R.id.webview_title);
		WebView webview = dialog.findViewById(R.id.webview);
		WebChromeClient chrome = shadowOf(webview).getWebChromeClient();
		// Any progress below 100 shows the bar in place of the title, and 100 swaps them back.
		chrome.onProgressChanged(webview, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, title.getVisibility());
		chrome.onProgressChanged(webview, 100);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertTrue("no timeout keeps it open", dialog.isShowing());
	}

	@Test
	public void timeoutClosesTheLoadedPage() {
		FroggyJumpX activity = start();
		Dialog dialog = DialogCommandWrapper.createCustomWebView(activity, "http://localhost/a", 50);
		dialog.show();
		WebView webview = dialog.findViewById(R.id.webview);
		// The page is marked as fully loaded before the clock moves.
		shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 100);
		Dialog later = DialogCommandWrapper.createCustomDialog(activity, "Hello", "Some text", "Go");
		later.show();
		// Moving the main looper's clock forward by exactly the 50 ms timeout runs the delayed
		// close.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertFalse(dialog.isShowing());
		assertTrue("a later dialog stays open", later.isShowing());
		// The timeout closes only its own web dialog and leaves the static reference on the newer
		// dialog.
		assertSame(later, DialogCommandWrapper.dialog);
	}

	@Test
	public void buttonsMoveThroughHistoryAndClose() {
		Dialog dialog = DialogCommandWrapper.createCustomWebView(start(), "http://localhost/a", 0);
		dialog.show();
		WebView webview = dialog.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webview);
		// The installed client claims the link and loads it into the same view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webview, "http://localhost/b"));
		assertEquals("a link stays in the dialog", "http://localhost/b", shadow.getLastLoadedUrl());
		// History is built by hand, first a then b, so the current entry is b and both back and
		// forward have somewhere to go.
		shadow.pushEntryToHistory("http://localhost/a");
		shadow.pushEntryToHistory("http://localhost/b");
		dialog.findViewById(R.id.webviewBackButton).performClick();
		assertEquals("http://localhost/a", webview.getUrl());
		dialog.findViewById(R.id.webviewForwardButton).performClick();
		assertEquals("http://localhost/b", webview.getUrl());

		// A full back-key press followed by idling runs anything the dialog posts, and it still
		// stays open.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue("keys do not close it", dialog.isShowing());

		// Opening and closing another dialog first leaves the static reference null, so the close
		// button must still close the web dialog on its own.
		Dialog later = DialogCommandWrapper.createCustomDialog(dialog.getContext(), "Hello", "Some text", "Go");
		later.show();
		later.findViewById(R.id.Button01).performClick();
		dialog.findViewById(R.id.webviewCloseButton).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(DialogCommandWrapper.dialog);
	}

	@Test
	public void withoutNetworkInfoWarns() {
		FroggyJumpX activity = start();
		// With no active network info, the info item shows a "Warning" dialog that has no web
		// view.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.game_info);
		Dialog dialog = DialogCommandWrapper.dialog;
		assertTrue(dialog.isShowing());
		assertEquals("Warning", ((TextView) dialog.findViewById(R.id.TextViewTitle)).getText().toString());
		assertNull(dialog.findViewById(R.id.webview));
	}
}
