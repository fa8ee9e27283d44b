package com.android.alading.ui.pointexchange;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Load bitmap asynchronously.
 */
class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
	/** The host activity. */
	final CardSelectActivity activity;
	
	/** Image view to show the bitmap. */
	private ImageView imageView;

	/**
	 * Constructor.
	 * 
	 * @param view
	 *            Image view to show the bitmap.
	 */
	public BitmapLoadTask(CardSelectActivity activity, ImageView view) {
		// Call the super.
		super();

		this.activity = activity;
		
		// Keep the image view.
		imageView = view;
	}

	/**
	 * Load the bitmaps.
	 * 
	 * @param params
	 *            URLs of the bitmaps to load.
	 * @return The bitmap loaded.
	 */
	protected Bitmap loadBitmaps(String... params) {
		// With several URLs, each is downloaded but only the last bitmap is returned. With none,
		// null is returned.
		Bitmap bitmap = null;
		for (String url : params) {
			bitmap = activity.downloadBitmap(url);
		}

		return bitmap;
	}

	/**
	 * Show the bitmap.
	 * @param bitmap The bitmap to show.
	 */
	protected void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Update progress of loading task.
	 * 
	 * @param values
	 *            Fraction of the bitmap loading.
	 */
	protected void updateProgress(Integer... values) {
		
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmaps(params);
	}

	/**{@inheritDoc}*/
	@Override
	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread, so the view can be updated here.
		showBitmap(result);
	}

	/**{@inheritDoc}*/
	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
