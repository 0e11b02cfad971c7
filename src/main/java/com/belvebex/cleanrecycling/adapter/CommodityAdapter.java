/*
 * Shows commodities as rows with a title, a price and a downloaded image whose size is derived
 * from the screen width. The constructor configures an ImageLoader obtained from ImageCache.
 * getView reuses rows through a CommodityViewHolder tag, resizes the image view on every bind and
 * hands the loader the image URL, completing relative paths with the API base URL.
 */
package com.belvebex.cleanrecycling.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bitmap.loader.ImageLoader;
import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.ImageCache;
import com.belvebex.cleanrecycling.model.Commodity;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

	private List commodities;
	public LayoutInflater inflater;

	private ImageLoader imageLoader;
	
	public CommodityAdapter(List commodities,LayoutInflater inflater) 
	{
		this.commodities = commodities;
		this.inflater = inflater;

		// Placeholders cover both the loading case and the failed case. RGB_565 stores two bytes
		// per pixel and has no alpha channel.
		imageLoader = ImageCache.getImageCache();
		
		imageLoader.setLoadingImage(R.drawable.home_1);
		imageLoader.setLoadFailedImage(R.drawable.home_1);
		imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	public void setCommodities(List commodities) {
		
		this.commodities = commodities;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		if (commodities == null) {
			
			return 0;
		}
		
		return commodities.size();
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
		
		CommodityViewHolder holder;
		
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.shop_item, null);
			
			holder = new CommodityViewHolder(this);
			
			holder.title = (TextView)convertView.findViewById(R.id.title_item);
			
			holder.price = (TextView)convertView.findViewById(R.id.price_item);
			
			holder.image = (ImageView)convertView.findViewById(R.id.image_item);
			
			convertView.setTag(holder);
			
		} else
		{
			holder = (CommodityViewHolder)convertView.getTag();
		}
		
		// Entries must be Commodity objects, because each one is cast for its row.
		Commodity commodity = (Commodity)commodities.get(position);
		
		holder.title.setText(commodity.getTitle());
		
		// The price is followed by a fixed unit suffix.
		holder.price.setText(commodity.getPrice() + "清豆");
		
		ViewGroup.LayoutParams para = holder.image.getLayoutParams();
		
		// The width is half the screen width minus the image's horizontal padding. For example, a
		// 1080 pixel screen with 10 pixels of padding on each side gives 540 - 20 = 520.
		int width = (DeviceUtil.getScreenWidth() / 2) - holder.image.getPaddingLeft() - holder.image.getPaddingRight();
		
		//假设图片比例为3:2
		para.height = width * 2 / 3;
		
		// With that width, the height line above gives 520 * 2 / 3 = 346 in integer math.
		para.width = width;
		
		// Assigning the params again makes the view lay out at the new size.
		holder.image.setLayoutParams(para);
		
		// A URL that does not start with "/" is used as it is. One that does, such as
		// "/img/a.png", is treated as relative and prefixed with AppConfig.apiUrl. The URL must be
		// non-null, since startsWith is called on it.
		if (!commodity.getImageUrl().startsWith("/")) {
		
			imageLoader.display(holder.image, commodity.getImageUrl());
			
		} else {
			
			imageLoader.display(holder.image, AppConfig.apiUrl + commodity.getImageUrl());
		}
		
	
		return convertView;

	}
}
