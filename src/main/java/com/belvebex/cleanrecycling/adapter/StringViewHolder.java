/*
 * Caches the one text view of a string row for reuse.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.TextView;

class StringViewHolder {
	
	final StringListAdapter adapter;
	
	StringViewHolder(StringListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView contentText;

}
