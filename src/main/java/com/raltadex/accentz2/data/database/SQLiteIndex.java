package com.raltadex.accentz2.data.database;

/**
 * 类型描述：数据表中的索引
 */
public class SQLiteIndex {
}
