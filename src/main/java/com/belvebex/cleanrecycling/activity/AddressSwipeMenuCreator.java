/*
 * Builds the swipe menu for each address row. It adds one red delete item, 90 dp wide, with a
 * white title. Because it is the only item, it sits at index 0, which is the index
 * AddressSwipeMenuListener switches on.
 */
package com.belvebex.cleanrecycling.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.belvebex.cleanrecycling.view.SwipeMenu;
import com.belvebex.cleanrecycling.view.SwipeMenuCreator;
import com.belvebex.cleanrecycling.view.SwipeMenuItem;

class AddressSwipeMenuCreator implements SwipeMenuCreator {

	final MyAddressActivity activity;
	AddressSwipeMenuCreator(MyAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
				0x25)));
		deleteItem.setWidth(activity.dp2px(90));
		deleteItem.setTitle("删除");
		// Set item title fontsize
		deleteItem.setTitleSize(18);
		// Set item title font color
		deleteItem.setTitleColor(Color.WHITE);
		// Add to menu
		menu.addMenuItem(deleteItem);
	}
	
}
