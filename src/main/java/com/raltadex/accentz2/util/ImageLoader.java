package com.raltadex.accentz2.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageLoaderG bound to one image type (CommonUtil.TYPE_LESSON_BOOK or TYPE_PEOPLE_IMG).
 */
public class ImageLoader extends ImageLoaderG {

	/** Which size the caller shows; both decode the same way. */
	public static final int SMALL_FLAG = 0;
	public static final int BIG_FLAG = 1;

	/**
	 * Passed on every DisplayImage call.
	 */
	private int type;

	public ImageLoader(Context context, int type) {
		super(context);
		this.type = type;
	}

	public void DisplayImage(int flag, String url, ImageView imageView) {
		// The loader shows a bitmap only on a view tagged with its url; a caller that sets no tag
		// gets the url as tag.
		if (imageView.getTag() == null) {
			imageView.setTag(url);
		}
		// flag does not change what is loaded.
		DisplayImage(url, imageView, type);
	}
}
