package com.raltadex.accentz2.data.result;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 类型描述：数据表 接口
 */
public interface Dao<T> extends Constant {
	/**
	 * 
	 *功能描述：通过游标创建 对象
	 * @param c
	 * @return
	 */
	public T loadFromCursor(Cursor c);
	/**
	 * 
	 *功能描述：通过T创建 ContentValues对象
	 * @param t
	 * @return
	 */
	public ContentValues getContentValues(T t);
}
