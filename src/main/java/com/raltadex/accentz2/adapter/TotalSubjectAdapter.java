/*
 * Shows a list of books, each row with name, description and icon, and lets the user open a book
 * or mark it as selected. getView binds each row; tapping the row starts LessonsActivity with the
 * book, and tapping the state button toggles selection, writes it to the database and redraws.
 * Selection lives in selectedBookIds, which is seeded once from the selectedBook list in the
 * constructor. Each row's isSelected flag is rewritten from that set whenever the row is drawn.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ImageLoader;
import com.raltadex.kouyu.AccentZApplication;
import com.dradenor.liulishuo.R;

import java.util.HashSet;
import java.util.List;

public class TotalSubjectAdapter extends BaseAdapter {
	private List<Book> booklists;
	private LayoutInflater inflater;
	ViewHolder viewHolder = null;
	private ImageLoader imageLoader;
	private Activity context;
	private List<Book> selectedBook;
	private HashSet<Long> selectedBookIds;
	private AccentZApplication app;

	public TotalSubjectAdapter(Context context, List<Book> booklists,
			ImageLoader imageLoader, List<Book> selectedBook) {
		inflater = LayoutInflater.from(context);
		// The context must be an Activity, or this cast throws; the Activity is needed for
		// getApplication here and startActivity on row clicks.
		this.context = (Activity) context;
		this.booklists = booklists;
		this.imageLoader = imageLoader;
		app = (AccentZApplication) this.context.getApplication();
		this.selectedBook = selectedBook;
		// Only ids are kept, so books are matched by id rather than by object, and duplicate ids
		// collapse into one entry.
		selectedBookIds = new HashSet<Long>();
		if (selectedBook != null) {
			for (int i = 0; i < selectedBook.size(); i++) {
				Book b = selectedBook.get(i);
				selectedBookIds.add(b.id);
			}
		}
	}

	/**
	 * Appends to whichever list the adapter currently holds; neither this nor setBookList calls
	 * notifyDataSetChanged.
	 */
	public void addBooks(List<Book> books) {
		booklists.addAll(books);
	}

	public void setBookList(List<Book> books) {
		booklists = books;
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

	/**
	 * The row id is the position, not book.id, so it changes when the list is reordered or
	 * replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder field is shared by all rows; it is only valid within this call, which is
			// why the listeners capture book and position instead.
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_total_subject_item_view, null);
			viewHolder.rlContainer = (RelativeLayout) convertView
					.findViewById(R.id.total_subjuect_rl_whole_container);
			viewHolder.ivBookIcon = (ImageView) convertView
					.findViewById(R.id.total_subjuect_iv_book_icon);
			viewHolder.tvCourseTitleName = (TextView) convertView
					.findViewById(R.id.total_subject_tv_course_title_name);
			viewHolder.tvCourseSecondTitleName = (TextView) convertView
					.findViewById(R.id.total_subject_tv_course_second_title_name);
			viewHolder.ivSelectedState = (Button) convertView
					.findViewById(R.id.total_subject_bt_selected_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Book book = booklists.get(position);
		viewHolder.tvCourseTitleName.setText(book.name);
		viewHolder.tvCourseSecondTitleName.setText(book.description);
		// The icon is tagged with this book's image key before loading, so a recycled row carries
		// the key of the book now shown in it.
		viewHolder.ivBookIcon.setTag(book.image);
		imageLoader.DisplayImage(ImageLoader.SMALL_FLAG, book.image,
				viewHolder.ivBookIcon);
		viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, LessonsActivity.class);
				Bundle b = new Bundle();
				// The book is looked up again at click time by the captured position, so after
				// setBookList the row opens whatever book now sits at that position.
				b.putSerializable("book", booklists.get(position));
				in.putExtras(b);
				context.startActivity(in);
			
			}
		});

		// The icon follows the id set, and the book's own isSelected is overwritten to match, so a
		// value loaded with the book is ignored here.
		if (selectedBookIds.contains(book.id)) {
			book.isSelected = 1;
			viewHolder.ivSelectedState.setBackgroundResource(R.drawable.my_course_gou);
		} else {
			book.isSelected = 0;
			viewHolder.ivSelectedState.setBackgroundResource(R.drawable.total_subject_add_cion);
		}
		viewHolder.ivSelectedState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles against the book's current flag: unselecting deletes its row from the
				// database, selecting writes the book through updateBookTable;
				// notifyDataSetChanged then redraws so the icon changes.
				if (book.isSelected == 1) {
					book.isSelected = 0;
					selectedBookIds.remove(book.id);
					DatabaseUtil.deleteBook(app.getDatabase(), book.id);
				} else {
					book.isSelected = 1;
					selectedBookIds.add(book.id);
					DatabaseUtil.updateBookTable(app.getDatabase(), book);
				}
				System.out.println("book.isSelected::" + book.isSelected + "  book.id::" + book.id);
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {
		RelativeLayout rlContainer;
		ImageView ivBookIcon;
		TextView tvCourseTitleName;
		TextView tvCourseSecondTitleName;
		Button ivSelectedState;
	}
}
