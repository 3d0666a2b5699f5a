/*
 * Builds rows for a list of HomeWork entries, where each row's button forwards a click to a
 * caller-supplied OnItemClickListener with the row position. The list size sets the row count, but
 * getView does not read the entries themselves, so every row shows the same fixed name text. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.model.HomeWork;
import com.dradenor.liulishuo.R;

import java.util.List;

public class HomeworkAdapter extends BaseAdapter {

	private Context context;
	private List<HomeWork> homeWorks;
	private AdapterView.OnItemClickListener onItemClickListener;

	public HomeworkAdapter(Context context, List<HomeWork> homeWorks,
			AdapterView.OnItemClickListener onItemClickListener) {
		this.context = context;
		this.homeWorks = homeWorks;
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Appends to the held list in place. setAppList swaps the reference instead, and neither
	 * method notifies the list view.
	 */
	public void addApps(List<HomeWork> books) {
		this.homeWorks.addAll(books);
	}

	public void setAppList(List<HomeWork> books) {
		this.homeWorks = books;
	}

	public List<HomeWork> getAppList() {
		return homeWorks;
	}

	public HomeWork getApp(int position) {
		return homeWorks.get(position);
	}

	@Override
	public int getCount() {

		return homeWorks.size();
	}

	@Override
	public Object getItem(int position) {

		return homeWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_homework_item, null);
			viewHolder = new ViewHolder();
			viewHolder.download = (Button) convertView
					.findViewById(R.id.book_download);
			viewHolder.appName = (TextView) convertView
					.findViewById(R.id.book_descrption_item);
			viewHolder.appDes = (TextView) convertView
					.findViewById(R.id.app_descrption_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind so that a recycled button reports the current
		// position rather than the one it was created for.
		viewHolder.download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The parent and view arguments are null, and the position doubles as the id.
				onItemClickListener.onItemClick(null, null, position,
						position);
			}
		});
		viewHolder.appName.setText("123");
		return convertView;

	}

	private class ViewHolder {

		TextView appName, appDes;
		ImageView appImage;
		Button download;
	}

}
