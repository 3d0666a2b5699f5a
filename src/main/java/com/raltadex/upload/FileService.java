package com.raltadex.upload;

import android.content.Context;

/**
 * Upload service of the result screen; nothing calls it beyond construction.
 */
public class FileService {

	private Context context;

	public FileService(Context context) {
		this.context = context;
	}
}
