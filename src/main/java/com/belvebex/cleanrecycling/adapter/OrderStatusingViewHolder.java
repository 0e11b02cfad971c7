/*
 * Holds the views of an in-progress order row: the appointment texts and, for each status step, a
 * label, an icon and a connecting line.
 */
package com.belvebex.cleanrecycling.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OrderStatusingViewHolder {
	
	final OrderAdapter adapter;

	OrderStatusingViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	TextView appointmentDate;

	TextView appointmentTime;

	TextView recycledItems;

	/**
	 * Labels are numbered 0 to 5, matching the icons. OrderAdapter recolors numbers 1 to 5
	 * according to the order status.
	 */
	TextView statusText0;
	TextView statusText1;
	TextView statusText2;
	TextView statusText3;
	TextView statusText4;
	TextView statusText5;

	/**
	 * Lines start at 1 while texts and icons start at 0, so step 0 has no line.
	 */
	View statusLine1;
	View statusLine2;
	View statusLine3;
	View statusLine4;
	View statusLine5;

	ImageView statusIcon0;
	ImageView statusIcon1;
	ImageView statusIcon2;
	ImageView statusIcon3;
	ImageView statusIcon4;
	ImageView statusIcon5;

}
