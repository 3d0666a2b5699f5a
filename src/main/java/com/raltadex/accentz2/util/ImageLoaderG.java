/*
 * Loads images into ImageViews, first from a file cache in the app's cache directory and otherwise
 * from the network. Decoded bitmaps are kept in a static synchronized map keyed by URL.
 * DisplayImage shows a cached bitmap at once, or pushes a request onto a stack served by one
 * background thread. That thread fetches the image, caches the result (including null on failure),
 * and posts it to the UI thread only while the view still carries that URL as its tag. The stack
 * is last-in first-out, so the most recently requested view loads first, and queueing a view
 * removes its older pending requests.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.dradenor.liulishuo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ImageLoaderG {
	/**
	 * Shared by every instance; a null value marks a failed load, so DisplayImage shows the
	 * placeholder and does not queue it again.
	 */
	public static Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private File cacheDir;
	private Bitmap netImage;
	private Context mContext;
	private static ImageLoader mImageLoader;
	final int defaultIcon0 = R.drawable.ic_launcher;
	
	private PhotosQueue photosQueue = new PhotosQueue();

	PhotosLoader photoLoaderThread = new PhotosLoader();
	
	public ImageLoaderG(Context context) {
		mContext = context;
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		cacheDir = context.getCacheDir();
	}

	/**
	 * Creates an ImageLoader once, with TYPE_LESSON_BOOK, and returns that same object on every
	 * later call.
	 */
	public static ImageLoader getImageLoader(Context context, int type) {
		if (mImageLoader == null)
			mImageLoader= new ImageLoader(context,CommonUtil.TYPE_LESSON_BOOK);

			 
		return mImageLoader;
	}

	/**
	 * The cache file is named by the decimal hashCode of logo. A file that decodes is returned
	 * without any network access; otherwise the image is downloaded into that file and decoded,
	 * and any failure returns null.
	 */
	public Bitmap getBitmap(String logo, int type) {
		Bitmap returnBitmap = null;
		String logohash = String.valueOf(logo.hashCode());
		netImage = null;
		File f = new File(cacheDir, logohash);
		netImage = decodeFile(f);
		if (netImage != null) {
			returnBitmap = netImage;
		} else {
			String base64str = CommonUtil
					.createSendInfo(
							mContext,
							new String[] { "42", null, "100",
									AccentZSharedPreferences.getMacAddress(mContext),
									"23h2", "2fd1", "downloadImg", logo });
			try {
				URL download;
				// Lesson book images are requested through the store endpoint with an encoded
				// message; any other type treats logo as a direct URL.
				if (type == CommonUtil.TYPE_LESSON_BOOK) {
					download = new URL(
							"http://store.example/estore/webinterface/webcall.action?msg="
									+ base64str);
				} else {
					download = new URL(logo);
				}
				System.out.println("url*********" + download);
				InputStream is = download.openStream();
				OutputStream os = new FileOutputStream(f);
				CopyStream(is, os);
				os.close();
				netImage = decodeFile(f);
				returnBitmap = netImage;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return returnBitmap;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; any exception ends the copy silently.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Decodes at full size (sample size 1). A missing file gives null, and running out of memory
	 * clears the bitmap cache and also gives null.
	 */
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = 1;
			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		} catch (OutOfMemoryError e) {
			cache.clear();
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Each axis scales on its own, so the aspect ratio can change: 200x100 to 100x100 uses 0.5
	 * across and 1.0 down. Out of memory returns null.
	 */
	public static Bitmap resizeBmp(Bitmap bmp, int resizeScaleWidth,
			int resizeScaleHeight) {
		Bitmap resizeBitmap = null;
		try {
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			float sxFloat = (float) resizeScaleWidth / bmpWidth;
			float syFloat = (float) resizeScaleHeight / bmpHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(sxFloat, syFloat);
			resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return resizeBitmap;

	}

	public void DisplayImage(String url, ImageView imageView, int type) {
		// A cached null shows the placeholder only for lesson books; other types leave the view as
		// it is.
		if (cache.containsKey(url)) {
			if (cache.get(url) == null) {
				if (type == CommonUtil.TYPE_LESSON_BOOK) {
					
					imageView.setImageResource(R.drawable.ic_launcher);
				}
			} else
				imageView.setImageBitmap(cache.get(url));
		} else {
			queuePhoto(url, imageView, type);
			if (type == CommonUtil.TYPE_LESSON_BOOK) {
				imageView.setImageResource(R.drawable.ic_launcher);
			}
		}
	}

	private void queuePhoto(String url, ImageView imageView, int type) {
		// Earlier requests for this view are dropped first, so a recycled view loads only its
		// newest URL.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(url, imageView, type);
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		// The thread starts on the first request only; once it has ended it is not restarted,
		// since a Thread can be started only once.
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	public void stopThread() {
		// Interrupting during wait throws InterruptedException and ends run; otherwise the flag is
		// checked after each item.
		photoLoaderThread.interrupt();
	}

	public void clearCache() {
		cache.clear();
		File[] files = cacheDir.listFiles();
		for (File f : files)
			f.delete();
	}

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public int type;

		public PhotoToLoad(String u, ImageView i, int type) {
			url = u;
			imageView = i;
			this.type = type;
		}
	}

	class PhotosLoader extends Thread {
		public void run() {
			try {
				while (true) {
					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait();
					}
					if (photosQueue.photosToLoad.size() != 0) {
						PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							photoToLoad = photosQueue.photosToLoad.pop();
						}
						Bitmap bmp = getBitmap(photoToLoad.url, photoToLoad.type);
						// Stored even when null, recording the failure for DisplayImage.
						cache.put(photoToLoad.url, bmp);
						// Only show the bitmap if the view has not been reused for another url
						if (((String) photoToLoad.imageView.getTag())
								.equals(photoToLoad.url)) {
							BitmapDisplayer bd = new BitmapDisplayer(bmp,
									photoToLoad.imageView, photoToLoad.type);
							// The view's context must be an Activity, because the bitmap is set on
							// its UI thread.
							Activity a = (Activity) photoToLoad.imageView
									.getContext();
							a.runOnUiThread(bd);
						}
					}
					// interrupted() also clears the flag.
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {
			}
		}
	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;
		int type;

		public BitmapDisplayer(Bitmap b, ImageView i, int type) {
			bitmap = b;
			imageView = i;
			this.type = type;
		}

		public void run() {
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			else {
				if (type == CommonUtil.TYPE_LESSON_BOOK) {
					imageView.setImageResource(R.drawable.ic_launcher);
				}
			}
		}
	}

	class PhotosQueue {
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		public void Clean(ImageView image) {
			synchronized (photosToLoad) {
				// The index advances only when nothing is removed, so the element that shifts into
				// slot j is checked too.
				for (int j = 0; j < photosToLoad.size();) {
					if (photosToLoad.get(j).imageView == image)
						photosToLoad.remove(j);
					else
						++j;
				}
			}
		}
	}
}
