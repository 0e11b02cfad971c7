/*
 * Holds the views of a finished order row: the appointment and completion times, the items, the
 * total and the rating bar.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

class OrderEndViewHolder {
	
	final OrderAdapter adapter;

	OrderEndViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	TextView appointmentDate;

	TextView appointmentTime;

	TextView recycledItems;

	TextView completeTime;

	TextView grossRecycling;

	RatingBar satisfactionBar;

}
