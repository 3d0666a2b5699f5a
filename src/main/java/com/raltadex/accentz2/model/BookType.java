/*
 * Plain holder for a book type's id, type id, display name and publisher, all kept as strings.
 */
package com.raltadex.accentz2.model;

/**
 * 书籍 类型
 */
public class BookType {

	public String id;
	public String typeId;
	public String typeName;
	public String publisher;
}
