/*
 * Renders a ranking list of OtherPeopleScore entries, with each row showing an avatar, a name, a
 * score and a one-based rank, and a marker image only on the first row. Each row's background bar
 * gets a width that shrinks by 20 pixels per rank from widthPixels and never drops below half of
 * it, so the bars taper down the list. Views are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.accentz2.util.ImageLoader;
import com.dradenor.liulishuo.R;

import java.util.List;

public class BandanScoreAdapter extends BaseAdapter {

	private Context context;

	private List<OtherPeopleScore> allScoreList;

	private ImageLoader imageLoader;

	private RelativeLayout.LayoutParams params;
	/**
	 * Reference width in pixels for the background bars, passed in by the caller.
	 */
	private int widthPixels;

	public BandanScoreAdapter(Context ctx, List<OtherPeopleScore> allScoreList,
			ImageLoader imageLoader,int widthPixels) {
		this.context = ctx;
		this.allScoreList = allScoreList;
		this.imageLoader = imageLoader;
		this.widthPixels=widthPixels;
		params = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public int getCount() {
		return allScoreList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return allScoreList.get(arg0);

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
					R.layout.score_bandang_item, null);
			viewHolder = new ViewHolder();
			viewHolder.peopleimg = (ImageView) convertView
					.findViewById(R.id.people_img);
			viewHolder.bandanname = (TextView) convertView
					.findViewById(R.id.bandan_name);
			viewHolder.bandanscore = (TextView) convertView
					.findViewById(R.id.bandang_score);
			viewHolder.bandanpaiming = (TextView) convertView
					.findViewById(R.id.bangdan_paiming);
			viewHolder.first_img = (ImageView) convertView
					.findViewById(R.id.first_img);
			viewHolder.bandanimg_bg=(LinearLayout) convertView.findViewById(R.id.score_bandang_rl_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OtherPeopleScore ops = allScoreList.get(position);
		// Visibility is set in both branches because a recycled row may have been row 0 before.
		if (position == 0) {
			viewHolder.first_img.setVisibility(View.VISIBLE);
			params.width = 275;			
			
		} else {
			viewHolder.first_img.setVisibility(View.GONE);
		}
		int width=0;
		// Width is the larger of widthPixels/2 and widthPixels-(position-1)*20. With widthPixels
		// 1080, row 0 gets 1100, row 1 gets 1080 and row 10 gets 900, and from row 28 onward the
		// width stays at 540.
		if(widthPixels/2<widthPixels-(position-1)*20){
			width=widthPixels-(position-1)*20;
		}else{
			width=widthPixels/2;
		}

		viewHolder.bandanimg_bg.getLayoutParams().width=width;
		viewHolder.bandanimg_bg.setBackgroundColor(context.getResources().getColor(R.color.bandan_bg));
		viewHolder.bandanname.setText(ops.getName());
		viewHolder.bandanscore.setText(ops.getScore() + "分");
		viewHolder.peopleimg.setTag(ops.getImgurl());
		// The rank shown is the position plus one, so the list must already be in ranking order.
		viewHolder.bandanpaiming.setText("" + (position + 1));
		imageLoader
				.DisplayImage(ImageLoader.SMALL_FLAG, ops.getImgurl(), viewHolder.peopleimg);

		return convertView;
	}

	private class ViewHolder {

		ImageView peopleimg;
		TextView bandanname;
		TextView bandanscore;
		TextView bandanpaiming;
		ImageView first_img;
		LinearLayout bandanimg_bg;

	}

}
