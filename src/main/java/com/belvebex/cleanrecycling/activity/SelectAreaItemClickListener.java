/*
 * Returns the tapped recommended area to the calling screen: the community and area name go back
 * as result extras with RESULT_OK, then this screen closes.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.cleanrecycling.model.Area;

class SelectAreaItemClickListener implements AdapterView.OnItemClickListener {

	final SelectAreaActivity activity;
	SelectAreaItemClickListener(SelectAreaActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes recommendedAreas, so the list on screen must be that list, in the
		// same order.
		Area select = activity.recommendedAreas.get(position);
		Intent intent = new Intent();
		intent.putExtra("community", select.getCommunity());
		intent.putExtra("selectedArea", select.getArea());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finishWithAnimation();
	}
	
}
