/*
 * Builds the app's dialogs: a plain confirmation alert, a styled single-button message dialog, and
 * a dialog holding a web view with back, forward and close buttons. Each factory stores the dialog
 * it builds in the shared static dialog field and returns it, and the caller shows it. The web
 * factory falls back to the message dialog when no network is active. Instances of the class are
 * alert button listeners that close the dialog and then run a stored command.
 */
package org.zalronex.froggyjumpx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogCommandWrapper implements DialogInterface.OnClickListener {

	/**
	 * Runs after the dialog is dismissed; with NO_OP the button only closes the dialog.
	 */
	private final Runnable command;
	private static Typeface typeface;	
	private static Button button;
	/**
	 * Holds only the most recently created dialog. Every factory overwrites it, and the close
	 * handlers act on their own dialog, then set it to null if it still holds that dialog.
	 */
	public  static Dialog  dialog;


	public final static Runnable NO_OP = new Runnable() {
		public void run() {
		}
	};
	
	public DialogCommandWrapper(Runnable command) {
		this.command = command;
	}

	/**
	 * The dismiss comes before the command, so anything the command opens appears after this
	 * dialog is gone.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		command.run();
	}

	public static Dialog createConfirmationDialog(Context context, String title, String confirmText, String dismissText, Runnable command) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setIcon(R.drawable.icon);
		dialogBuilder.setTitle(title);
		dialogBuilder.setInverseBackgroundForced(true);
		// The confirm button is added only when confirmText is non-empty and command is non-null,
		// and a null confirmText throws a NullPointerException here. The dismiss button below is
		// always added, so the dialog never lacks a way to close.
		if (confirmText.length() > 0) {
			if (command != null) {
				dialogBuilder.setPositiveButton(confirmText, new DialogCommandWrapper(
						command));
			}
		}

		dialogBuilder.setNegativeButton(dismissText,
				new DialogCommandWrapper(NO_OP));
		dialog = dialogBuilder.create();
		return dialog;
	}
	
	public static Dialog createCustomDialog(Context context,String title,String bigtext,String buttontext) {
		dialog= new Dialog(context);
		final Dialog customDialog = dialog;
		
        // The font is read from the app assets on every call and kept in the static field.
        typeface = Typeface.createFromAsset(context.getAssets(),"MarkerFelt-Thin.ttf");
		        
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.froggydialog);
        
        dialog.setCancelable(true);
 
        TextView titleView = (TextView) dialog.findViewById(R.id.TextViewTitle);
        titleView.setTypeface(typeface,Typeface.BOLD);
        titleView.setTextColor(Color.YELLOW);
        titleView.setTextSize(26);
        titleView.setText(title);
        
        TextView text = (TextView) dialog.findViewById(R.id.TextView01);
        text.setTypeface(typeface,Typeface.NORMAL);
        text.setTextSize(16);
        text.setText(bigtext);
        
        ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
        image.setImageResource(R.drawable.icon);
        
        button = (Button) dialog.findViewById(R.id.Button01);
        button.setTypeface(typeface,Typeface.NORMAL);
        button.setTextSize(16);
        button.setText(buttontext);
        // The handler closes the dialog it was built with, not whatever the static field holds by
        // then, and swallows any exception from dismiss.
        button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 try
		         {
					customDialog.dismiss();
					if ( dialog == customDialog )
						dialog=null;
		         }
		            catch (Exception e) {    }		
			}
		});
      
		return dialog;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public static Dialog createCustomWebView(Context context,String url,final int timeout) {
		
		ConnectivityManager  connManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo          networkinfo = connManager.getActiveNetworkInfo();
        
	    // With no active network the caller gets the warning dialog instead, and that dialog then
	    // sits in the static field.
	    if ( networkinfo == null )
	    	return createCustomDialog(context, "Warning", "No internet connection available!", "OK");
	    	        
		dialog = new Dialog(context);
		final Dialog webDialog = dialog;
		// Bound to the main looper, so the timeout runs on the UI thread. Each dialog gets its own
		// handler, so clearing it affects only this dialog's countdown.
		final Handler handler = new Handler(Looper.getMainLooper());
				
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.froggywebview);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
        dialog.setCancelable(true);
        
        // Because keys are consumed, the back key cannot cancel this dialog even though
        // setCancelable(true) is set.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,KeyEvent event) {
                // Consume every key so keys cannot close the dialog
                return true;
            }
        });
        

		final ProgressBar Pbar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
        
		final TextView tview = (TextView) dialog.findViewById(R.id.webview_title);
		tview.setText("Froggy Jump");		
		
		final WebView webview = (WebView) dialog.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.OFF);        
        webview.getSettings().setSupportZoom(true);        
        webview.setWebChromeClient(new WebChromeClient()
        {
        	// The bar is shown only when it changes from hidden. For example, reports of 10, 60
        	// and 100 show the bar at 10, move it at 60, and at 100 hide it and show the title.
        	public void onProgressChanged(WebView view, int progress) {
            // Show the progress bar while loading and the title once loading is done
        		if (  progress < 100 && Pbar.getVisibility() == ProgressBar.GONE ) {
        				Pbar.setVisibility(ProgressBar.VISIBLE);
        				tview.setVisibility(TextView.GONE);
        	    }   				
        		Pbar.setProgress(progress);
        		// Each page that reaches 100 starts the countdown anew, dropping the one that an earlier
        		// page started.
        		if ( progress == 100 ) {
        			Pbar.setVisibility(ProgressBar.GONE);
        			tview.setVisibility(TextView.VISIBLE);
        			// A timeout of zero or less leaves the dialog open. With 5000, it closes five
        			// seconds after the last page finished.
        			if ( timeout > 0 ) {
        				handler.removeCallbacksAndMessages(null);
		 
        				// close the dialog after timeout milliseconds
        				handler.postDelayed(new Runnable() {
        					// This runs on the UI thread, like the close button.
        					@Override
        					public void run() {
        						webDialog.cancel();
        						if ( dialog == webDialog )
        							dialog=null;
        					}
        				}, timeout);
        			}
        		}	
        	}
        }
        );
        
        Button buttonClose = (Button) dialog.findViewById(R.id.webviewCloseButton);
        // Cancels its own dialog and clears the static field only if no newer dialog has replaced
        // it.
        buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 try
		         {
					webDialog.cancel();
					if ( dialog == webDialog )
						dialog=null;
		         }
		            catch (Exception e) { }		
			}
		});
        
        Button buttonBack = (Button) dialog.findViewById(R.id.webviewBackButton);
        buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Does nothing without back history; clearView blanks the current page before the
				// earlier one loads.
				if ( webview.canGoBack() ) {
	        		webview.clearView();
	        		webview.goBack(); }
			}
		});
        
        Button buttonForward = (Button) dialog.findViewById(R.id.webviewForwardButton);
        buttonForward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ( webview.canGoForward() ) {
	        		webview.clearView();
	        		webview.goForward();  }
			}
		});
        
    	// Loading starts only after the clients and buttons are wired, so the first progress
    	// reports reach the listener above.
    	webview.loadUrl(url);
        
        return dialog;
	}
}
