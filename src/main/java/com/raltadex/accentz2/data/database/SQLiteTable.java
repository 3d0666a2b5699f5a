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
		// Table and column names are wrapped in backticks so that they can be used even if they
		// match an SQL keyword (such as the key column). Indices are not written into the statement.
		sql.append("CREATE TABLE `").append(name).append("` (");
		for (int i = 0; i < columns.length; i++) {
			sql.append(i == 0 ? "`" : ", `").append(columns[i].getName()).append("` ").append(columns[i].getType());
		}
		sql.append(")");
		System.out.println("sql.toString()>>>>>"+sql.toString());
		return sql.toString();
	}

}
