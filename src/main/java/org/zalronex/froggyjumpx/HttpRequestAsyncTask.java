/*
 * Downloads one URL with an HTTP GET on the AsyncTask worker thread and keeps the body and a
 * status code for later reading. On success the body gains a trailing zero byte and the status
 * becomes 2. Any failure sets status 1 and returns null. Each status change passes the task
 * straight to FroggyJumpX.onHttpRequestFinished from the background thread, before doInBackground
 * returns. A caller-set string travels with the task through setUserData.
 */
package org.zalronex.froggyjumpx;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class HttpRequestAsyncTask extends AsyncTask<String, Void, byte[]> {
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	/**
	 * Stays 0 until the request ends, then becomes 1 for failure or 2 for success.
	 */
	private int mStatus = 0;
	private byte[] mResponseData;
	private String mUserData;
	private final String TAG="HttpRequest";
	
	protected byte[] doInBackground(String... urls) {
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		// Only the first URL is used.
		String url = urls[0];
		HttpGet getRequest = new HttpGet(url);
		Log.d(TAG, "HttpRequest:" + url);
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 fails at once, and the outer finally still closes the
			// client.
			if (statusCode != HttpStatus.SC_OK) {
				Log.d(TAG, "HttpRequest error:" + statusCode + "url:" + url);
				SetStatus(1);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					inputStream = entity.getContent();
					// Server response handled here
					ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
					outputStream = new BufferedOutputStream(dataStream,	IO_BUFFER_SIZE);
					copy(inputStream, outputStream);
					// The buffered stream is flushed first so the whole body lands in dataStream
					// ahead of the appended zero byte. A 10-byte body gives an 11-byte array.
					outputStream.flush();
					dataStream.write(0);
					mResponseData = dataStream.toByteArray();
					SetStatus(2);
					return mResponseData;
				} catch (Exception e) {
					// A read failure falls through to the status 1 set at the end of the method.
					Log.e(TAG, "Exception: " + e.toString());
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
					entity.consumeContent();
				}
			} else {
				Log.e(TAG, "HttpRequest  no entity url:" + url);
			}
		} 
		catch (IOException e) { 
			Log.e(TAG, "HttpRequest exception:" + e.toString() + "  " +url);
			getRequest.abort(); 
		} 
		catch (IllegalStateException e) { 
			Log.e(TAG, "HttpRequest exception:" + e.toString() + "  " +url);
			getRequest.abort(); 
		}
		catch (Exception e) { 
			Log.e(TAG, "HttpRequest exception:" + e.toString() + "  " +url); 
			getRequest.abort(); 
		} 
		finally { 
			if (client != null) { client.close(); } 
		}
		SetStatus(1);
		return null;
	}

	public void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		// Copies up to 4096 bytes per pass until end of stream and closes neither stream.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	public void SetStatus(int status) {
		mStatus = status;
		FroggyJumpX.onHttpRequestFinished(this);
	}

	public void setUserData(String d) {
		mUserData = d;
	}

	public String getUserData() {
		return mUserData;
	}

	public int getResponseStatus() {
		return mStatus;
	}

	public byte[] getResponseData() {
		return mResponseData;
	}
}
