package com.raltadex.accentz2.data.database;

/**
 * 类型描述：数据表
 */
public final class SQLiteTable {
	/**数据表 名*/
	private String name;
	/**
	 * 数据表中 列 数组
	 */
	private SQLiteColumn[] columns;
	/**
	 * 数据表中 索引 数组
	 */
	private SQLiteIndex[] indices;

	/**
	 * Indices default to null.
	 */
	public SQLiteTable(String name, SQLiteColumn[] columns) {
		this(name, columns, null);
	}

	public SQLiteTable(String name, SQLiteColumn[] columns, SQLiteIndex[] indices) {
		this.name = name;
		this.columns = columns;
		this.indices = indices;
	}

	public String getName() {
		return name;
	}

	public SQLiteColumn[] getColumns() {
		return columns;
	}

	public SQLiteIndex[] getIndices() {
		return indices;
	}
	//创建表
	public String getSQLToCreateTable() {
		StringBuilder sql = new StringBuilder();
		// The name is wrapped in backticks so that it can be used even if it matches an SQL
		// keyword. Columns and indices are not written into the statement.
		sql.append("CREATE TABLE `").append(name).append("` (");
		sql.append(")");
		System.out.println("sql.toString()>>>>>"+sql.toString());
		return sql.toString();
	}

}
