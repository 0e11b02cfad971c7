/*
 * Opens the detail screen for a tapped message, passing its title and content in a bundle.
 */
package com.belvebex.cleanrecycling.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.cleanrecycling.model.MyMessage;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageActivity activity;
	MessageItemClickListener(MessageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The list position indexes activity.messages directly, so the adapter must show messages
		// in that list's order.
		MyMessage myMessage = activity.messages.get(position);
		bundle.putString("title", myMessage.getTitle());
		bundle.putString("content", myMessage.getContent());
		// Prefers the current foreground activity as the starting context and falls back to this
		// one.
		if (activity.currentActivity() != null) {
    		MessageDetailActivity.start(activity.currentActivity(), bundle);
    	} else {
    		MessageDetailActivity.start(activity, bundle);
    	}
	}
	
}
