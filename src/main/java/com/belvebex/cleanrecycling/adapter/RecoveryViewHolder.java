/*
 * Holds the views of one recovery row, one instance per inflated row, so rows can be rebound
 * without layout lookups.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RecoveryViewHolder {
	final RecoveryAdapter owner;
	TextView nameView;
	TextView unitView;
	ImageView imageView;
	TextView reqView;
	CheckBox checkBox;

	RecoveryViewHolder(RecoveryAdapter owner) {
		this.owner = owner;
	}

}
