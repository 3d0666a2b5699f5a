/*
 * Keeps books in the order they are added. getBooks returns the list itself, so changes made
 * through it change the feed, and getBook throws for an index out of range.
 */
package com.raltadex.accentz2.feed;

import com.raltadex.accentz2.model.Book;

import java.util.ArrayList;
import java.util.List;

public class BookFeed {
	private List<Book> books = new ArrayList<Book>();

	public void addBook(Book book) {
		books.add(book);
	}

	public Book getBook(int index) {
		return books.get(index);
	}

	public List<Book> getBooks() {
		return books;
	}
}
