package com.raltadex.accentz2.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files shipped in the assets into the app's storage.
 */
public class CopyFileUtil {

	/**
	 * Copies asset assetDir/[lang/]fileName to destDir/[lang/]fileName, where lang is
	 * LanguageUtil.getLocaleLanguage() for localized files and destDir null means getFilesDir().
	 * Without reCopy an existing file is kept.
	 */
	public static void copyWavFile(Context ctx, String fileName, String assetDir, boolean reCopy,
			boolean localized, String destDir) {
		// With assetDir "wav", fileName "a.wav" and localized true, the source is
		// "wav/<lang>/a.wav" and the copy goes to <root>/<lang>/a.wav.
		String sub = localized ? LanguageUtil.getLocaleLanguage() + File.separator : "";
		String assetPath = (assetDir == null ? "" : assetDir + File.separator) + sub + fileName;
		File root = destDir == null ? ctx.getFilesDir() : new File(destDir);
		File dest = new File(root, sub + fileName);
		// Only existence is checked, so a file left partial by an earlier failure is kept unless
		// reCopy is set.
		if (!reCopy && dest.exists()) {
			return;
		}
		copyAsset(ctx, assetPath, dest);
	}

	/**
	 * Copies the pre-installed lesson package assetDir/fileName to destDir/fileName; destDir null
	 * means getFilesDir(), which is where FILE_ROOT points.
	 */
	public static void copyPreInstallPackage(Context ctx, String fileName, String assetDir,
			String destDir) {
		String assetPath = (assetDir == null ? "" : assetDir + File.separator) + fileName;
		File root = destDir == null ? ctx.getFilesDir() : new File(destDir);
		// Unlike copyWavFile, this always overwrites.
		copyAsset(ctx, assetPath, new File(root, fileName));
	}

	private static void copyAsset(Context ctx, String assetPath, File dest) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = ctx.getAssets().open(assetPath);
			// Missing folders are created first, since FileOutputStream does not create them.
			dest.getParentFile().mkdirs();
			os = new FileOutputStream(dest);
			ImageLoaderG.CopyStream(is, os);
		} catch (IOException e) {
			// Failures are only logged. The caller gets no signal, and dest may be missing or
			// partial.
			Log.e("CopyFileUtil", "copy " + assetPath + " failed: " + e);
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
