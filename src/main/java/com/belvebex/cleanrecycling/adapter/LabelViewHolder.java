/*
 * Caches the single text view of a label row for reuse.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.TextView;

class LabelViewHolder {
	
	final LabelAdapter adapter;
	
	LabelViewHolder(LabelAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView contentText;

}
