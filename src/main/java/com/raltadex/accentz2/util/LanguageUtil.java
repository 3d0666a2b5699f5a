package com.raltadex.accentz2.util;

import java.util.Locale;

public class LanguageUtil {

	/**
	 * The language code of the default locale, e.g. "zh" or "en"; it also names the folder of the
	 * localized prompt wavs.
	 */
	public static String getLocaleLanguage() {
		// Only the language, without a country: zh-CN and zh-TW both give "zh".
		return Locale.getDefault().getLanguage();
	}
}
