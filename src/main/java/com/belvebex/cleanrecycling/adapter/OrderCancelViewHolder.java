/*
 * Holds the date, time and item text views of a cancelled order row for reuse.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.TextView;

class OrderCancelViewHolder {
	
	final OrderAdapter adapter;

	OrderCancelViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	TextView appointmentDate;

	TextView appointmentTime;

	TextView recycledItems;

}
