package com.raltadex.accentz2.data.database;

import android.database.Cursor;

public class DBUtils {

	/**
	 * Closes the cursor if there is one and it is still open.
	 */
	public static void closeCursor(Cursor c) {
		// This is null-safe and may be called again on a closed cursor.
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}
}
