/*
 * Immutable pair of a column name and its type string, both fixed in the constructor.
 */
package com.raltadex.accentz2.data.database;

/**
 * 类型描述：数据表中的列（列名、类型）
 */
public class SQLiteColumn {

	private String name;
	private String type;

	public SQLiteColumn(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
