/*
 * Shows a list of Book entries as a name and a cover per row, with the first row styled as a
 * featured entry: its name gets a prefix and orange text, and its cover is loaded from the larger
 * image URL. Two book ids use covers bundled as drawables instead of loaded ones. Rows are
 * recycled through a ViewHolder in the view tag, so every bind resets the text, the color and the
 * image.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.ImageLoader;
import com.dradenor.liulishuo.R;

import java.util.List;

public class BookAdapter extends BaseAdapter {

	private Context context;
	private List<Book> booklists;
	private ImageLoader imageLoader;

	public BookAdapter(Context context, List<Book> books, ImageLoader imageLoader) {
		this.context = context;
		this.booklists = books;
		this.imageLoader = imageLoader;
	}

	public void addBooks(List<Book> books) {
		this.booklists.addAll(books);
	}
	
	public void setBookList(List<Book> books) {
		this.booklists = books;
	}
	
	public List<Book> getBookList() {
		return booklists;
	}
	public Book getBook(int position) { 
		return booklists.get(position);
	}

	@Override
	public int getCount() {

		return booklists.size();
	}

	@Override
	public Object getItem(int position) {

		return booklists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_book_item, null);
			viewHolder = new ViewHolder();
			viewHolder.bookName = (TextView) convertView
					.findViewById(R.id.book_name_item);
			viewHolder.bookImage = (ImageView) convertView
					.findViewById(R.id.book_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		System.out.println("数据长度：" +booklists.size());
		Book book = booklists.get(position);
		// A null book is handled only at row 0, where a toast reports the load failure and the row
		// keeps whatever it showed before.
		if (position == 0) {
			if(book == null) {
				Toast.makeText(context, "数据加载失败，请检查网络状态~", Toast.LENGTH_SHORT).show();
			} else {
				viewHolder.bookName.setText("本月主题" +book.name);
				viewHolder.bookName.setTextColor(Color.parseColor("#ff8c38"));
			} 
		}else {
			viewHolder.bookName.setText(book.name); 
			viewHolder.bookName.setTextColor(Color.parseColor("#333333"));
		}
		if (book != null) {
			// Ids 59 and 424 map to local drawables, and no tag is set and no loader call is made
			// for them.
			if (book.id == 424 || book.id == 59) {
				if (book.id == 59) {

					viewHolder.bookImage
							.setImageResource(R.drawable.book_cover_abm);
				} else if (book.id == 424) {
					viewHolder.bookImage.setImageResource(R.drawable.book424);
				}
			} else {
				// Row 0 loads imageBig and other rows load image, both with BIG_FLAG, so the tag
				// always names the URL requested for this row.
				if (position == 0) {
					viewHolder.bookImage.setTag(book.imageBig);
					imageLoader.DisplayImage(ImageLoader.BIG_FLAG, book.imageBig,
							viewHolder.bookImage);
				}else {
					viewHolder.bookImage.setTag(book.image);
					imageLoader.DisplayImage(ImageLoader.BIG_FLAG, book.image,
							viewHolder.bookImage);
				}
			}
		} 
		return convertView;
	}

	private class ViewHolder {

		TextView bookName, bookDesc;
		ImageView bookImage;
	}

}
