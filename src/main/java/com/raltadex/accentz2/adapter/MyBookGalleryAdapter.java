/*
 * Supplies book cover thumbnails for a gallery-style widget, with each item a single ImageView
 * filled through ImageLoader using the small-image flag and Book.image. The book list arrives
 * through setBooks and is held by reference. Views are recycled through a BookViewHolder in the
 * view tag.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.ImageLoader;
import com.dradenor.liulishuo.R;

import java.util.List;

public class MyBookGalleryAdapter extends BaseAdapter {

	private List<Book> mBooksList;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * setBooks must be called before the adapter is attached, because getCount dereferences
	 * mBooksList.
	 */
	public MyBookGalleryAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public void setBooks(List<Book> list) {
		mBooksList = list;
	}

	public Book getBook(int position) {
		return mBooksList.get(position);
	}

	@Override
	public int getCount() {
		return mBooksList.size();
	}

	/**
	 * Returns the index itself rather than a Book, so callers that want the book use getBook.
	 */
	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int item) {
		return item;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		BookViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.gallery_book_item, null);
			holder = new BookViewHolder();
			holder.bookImage = (ImageView) view.findViewById(R.id.book_image);
			view.setTag(holder);
		} else {
			holder = (BookViewHolder) view.getTag();
		}
		Book book = mBooksList.get(index);
		// Re-tagging on every bind keeps a recycled view tied to the URL of the book it now shows.
		holder.bookImage.setTag(book.image);
		imageLoader.DisplayImage(ImageLoader.SMALL_FLAG, book.image,
				holder.bookImage);
		return view;
	}

	class BookViewHolder {
		ImageView bookImage;
	}

}
