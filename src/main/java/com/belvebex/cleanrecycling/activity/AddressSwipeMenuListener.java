/*
 * Routes swipe-menu clicks on an address row. Index 0, the delete item AddressSwipeMenuCreator
 * adds, opens the activity's delete confirmation for that row position, and any other index is
 * ignored.
 */
package com.belvebex.cleanrecycling.activity;

import com.belvebex.cleanrecycling.view.SwipeMenu;
import com.belvebex.cleanrecycling.view.SwipeMenuListener;

class AddressSwipeMenuListener implements SwipeMenuListener {

	final MyAddressActivity activity;
	AddressSwipeMenuListener(MyAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
        case 0:
        	// delete
        	activity.showDeleteDialog(position);
        	break;
        }
	}
	
}
