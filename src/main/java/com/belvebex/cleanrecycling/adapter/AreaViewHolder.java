/*
 * Caches the single text view of an area row for reuse.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.TextView;

class AreaViewHolder {
	
	final AreaAdapter adapter;
	
	AreaViewHolder(AreaAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView contentText;

}
