/*
 * Caches a message row's title, date and content text views for reuse.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.TextView;

class MessageViewHolder {
	
	final MessageAdapter adapter;
	
	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView title;
	
	TextView date;
	
	TextView content;

}
