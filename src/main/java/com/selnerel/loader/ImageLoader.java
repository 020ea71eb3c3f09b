package com.selnerel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A simple subclass of {@link ImageWorker} that fetches images by url.
 */
public class ImageLoader extends ImageWorker {
	private static final String TAG = "ImageLoader";
	/**
	 * The http cache directory to use for caching images.
	 */
	public static final String HTTP_CACHE_DIR = "pics";

	public static void LOG(String info) {
	}

	/**
	 * Creates a new instance of {@link ImageLoader} with no restrictions.
	 *
	 * @param context The context to use
	 */
	public ImageLoader(Context context) {
		super(context);
		// The connection check runs during construction, so a missing network shows the toast as
		// soon as the loader is built, before the cache is set.
		init(context);

		// Set caches
		setImageCache(new ImageCache(context, HTTP_CACHE_DIR));
	}

	/**
	 * Initial values
	 *
	 * @param context
	 */
	private void init(Context context) {
		checkConnection(context);
	}

	/**
	 * Check whether a network connection is available and notify the user if not.
	 *
	 * @param context
	 */
	private void checkConnection(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null active network means there is no default network. A connecting network counts as
		// available, so no toast is shown while a link is still coming up.
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			Toast.makeText(context, "No network connection found.", Toast.LENGTH_LONG).show();
			LOG("checkConnection - no connection found");
		}
	}

	/**
	 * The main process method, which will be called by the ImageWorker in the AsyncTask background
	 * thread.
	 *
	 * @param data The data to load the bitmap, in this case, a URL
	 * @return The downloaded bitmap, or null on failure
	 */
	@Override
	protected Bitmap processBitmap(Object data) {
		ImgUtils.disableConnectionReuseIfNecessary();
		Bitmap bmp = null;
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		try {
			// String.valueOf turns null data into the text "null", which fails URL parsing and
			// ends in a null result.
			final URL url = new URL(String.valueOf(data));

			// Load the image from the network.
			LOG("load image=fromnet" + url);
			urlConnection = (HttpURLConnection) url.openConnection();

			// Reads through an 8192-byte buffer.
			inputStream = new BufferedInputStream(urlConnection.getInputStream(), 8192);
			bmp = BitmapFactory.decodeStream(inputStream);

		} catch (final Exception e) {

		}
		finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e) {
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		// Null when any exception is thrown or when BitmapFactory cannot decode the stream.
		return bmp;
	}

}
