/*
 * Caches an address row's two text views so that a recycled row skips findViewById.
 */
package com.belvebex.cleanrecycling.adapter;

import android.widget.TextView;

class AddressViewHolder {
	
	final AddressAdapter adapter;
	
	AddressViewHolder(AddressAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView userName;
	
	TextView userAddress;

}
