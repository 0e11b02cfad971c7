/*
 * Holds the views of one points row so a reused row can be rebound without searching its layout
 * again; one instance is created per inflated row.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.TextView;

class PointsRecordViewHolder {
	final PointsRecordAdapter owner;
	TextView dateView;
	TextView typeView;
	TextView subtypeView;
	TextView contentView;
	TextView priceView;
	TextView priceInfoView;

	PointsRecordViewHolder(PointsRecordAdapter owner) {
		this.owner = owner;
	}

}
