/*
 * Caches a commodity row's title, price and image views so recycled rows skip the lookups.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommodityViewHolder {
	
	final CommodityAdapter adapter;
	
	CommodityViewHolder(CommodityAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView title;
	
	TextView price;
	
	ImageView image;

}
