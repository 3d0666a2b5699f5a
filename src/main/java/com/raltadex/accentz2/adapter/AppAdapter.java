/*
 * Binds a list of RecommendApp entries to rows showing name, description and an icon fetched
 * through ImageLoader, and routes each row's download button to an OnItemClickListener supplied by
 * the caller. Row views are recycled through a ViewHolder stored as the view tag, so findViewById
 * runs only when a row is first inflated. The list is held by reference, so additions through
 * addApps and changes made by the caller affect the same list, and in either case the caller must
 * call notifyDataSetChanged for the list view to refresh.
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

import com.raltadex.accentz2.model.RecommendApp;
import com.raltadex.accentz2.util.ImageLoader;
import com.dradenor.liulishuo.R;

import java.util.List;

public class AppAdapter extends BaseAdapter {

	private Context context;
	private List<RecommendApp> apps;
	private ImageLoader imageLoader;
	private AdapterView.OnItemClickListener onItemClickListener;

	public AppAdapter(Context context, List<RecommendApp> apps,
			ImageLoader imageLoader, AdapterView.OnItemClickListener onItemClickListener) {
		this.context = context;
		this.apps = apps;
		this.imageLoader = imageLoader;
		this.onItemClickListener = onItemClickListener;
	}

	public void addApps(List<RecommendApp> books) {
		this.apps.addAll(books);
	}

	public void setAppList(List<RecommendApp> books) {
		this.apps = books;
	}

	public List<RecommendApp> getAppList() {
		return apps;
	}

	public RecommendApp getApp(int position) {
		return apps.get(position);
	}

	@Override
	public int getCount() {

		return apps.size();
	}

	@Override
	public Object getItem(int position) {

		return apps.get(position);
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
					R.layout.listview_app_item, null);
			viewHolder = new ViewHolder();
			viewHolder.download = (Button) convertView
					.findViewById(R.id.book_download);
			viewHolder.appName = (TextView) convertView
					.findViewById(R.id.book_descrption_item);
			viewHolder.appImage = (ImageView) convertView
					.findViewById(R.id.book_image);

			viewHolder.appDes = (TextView) convertView
					.findViewById(R.id.app_descrption_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RecommendApp app = apps.get(position);

		// The listener is replaced on every bind, because a recycled button would otherwise still
		// report the position of the row it showed before.
		viewHolder.download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes null for the parent and the view, and the position as both position and
				// id, so the listener must not dereference its first two arguments.
				onItemClickListener.onItemClick(null, null, position,
						position);
			}
		});
		viewHolder.appName.setText(app.getAppName());
		viewHolder.appDes.setText(app.getInstructions());
		// The tag is refreshed on every bind, because a recycled view otherwise keeps the previous
		// row's path.
		viewHolder.appImage.setTag(app.getImgPath());
		imageLoader.DisplayImage(ImageLoader.SMALL_FLAG, app.getImgPath(),
				viewHolder.appImage);
		return convertView;

	}

	private class ViewHolder {

		TextView appName, appDes;
		ImageView appImage;
		Button download;
	}

}
