/*
 * Binds a list of Recovery items to rows with a name, a price-per-unit line, an image, a check box
 * and an optional requirement note. The constructor configures the ImageLoader from ImageCache
 * once; getView then reuses rows through a RecoveryViewHolder kept in the row's tag and asks the
 * loader to display each item's image. The list can be replaced with or without notifying the
 * view.
 */
package com.belvebex.cleanrecycling.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bitmap.loader.ImageLoader;
import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.ImageCache;
import com.belvebex.cleanrecycling.model.Recovery;

import java.util.List;

public class RecoveryAdapter extends BaseAdapter {

	private List articles;
	public LayoutInflater inflater;
	private ImageLoader imageLoader;

	public RecoveryAdapter(List articles, LayoutInflater inflater) {
		this.articles = articles;
		this.inflater = inflater;
		// Loading and failure use the same drawable, and RGB_565 stores two bytes per pixel
		// instead of four, halving bitmap memory at the cost of transparency.
		imageLoader = ImageCache.getImageCache();
		imageLoader.setLoadingImage(R.drawable.img_list_01);
		imageLoader.setLoadFailedImage(R.drawable.img_list_01);
		imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
	}

	public void setArticles(List articles) {
		this.articles = articles;
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged before the
	 * list is next drawn, since ListView throws when the item count changes unannounced.
	 */
	public void setArticlesSilently(List articles) {
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecoveryViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.recovery_item, null);
			viewHolder = new RecoveryViewHolder(this);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_articleName);
			viewHolder.unitView = (TextView) convertView.findViewById(R.id.item_articleUnit);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_articleImg);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checked);
			viewHolder.reqView = (TextView) convertView.findViewById(R.id.item_articleReq);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecoveryViewHolder) convertView.getTag();
		}

		Recovery article = (Recovery) articles.get(position);

		viewHolder.nameView.setText(article.getArticleName());
		viewHolder.unitView.setText(article.getArticlePrice() + "清豆/" + article.getArticleUnit());

		// Paths starting with a slash are treated as server-relative: for example "/img/a.png"
		// becomes AppConfig.apiUrl followed by "/img/a.png". Anything else is passed to the loader
		// unchanged.
		if (!article.getArticleImg().startsWith("/")) {
			imageLoader.display(viewHolder.imageView, article.getArticleImg());
		} else {
			imageLoader.display(viewHolder.imageView, AppConfig.apiUrl + article.getArticleImg());
		}
		// The state is set in both directions because a reused row keeps the previous item's check
		// state.
		if (article.isChecked()) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		if (TextUtils.isEmpty(article.getArticleReq())) {
			viewHolder.reqView.setVisibility(View.GONE);
		} else {
			viewHolder.reqView.setVisibility(View.VISIBLE);
			viewHolder.reqView.setText(article.getArticleReq());
		}
		// The position stored on the check box lets a click handler find which item was toggled.
		viewHolder.checkBox.setTag(position);
		return convertView;
	}

}
