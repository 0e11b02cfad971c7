/*
 * Shows MyMessage entries, one row each with title, date and content text. getView inflates a row
 * only when no recycled one is given. It keeps the three text views in a MessageViewHolder tag, so
 * reused rows are only refilled.
 */
package com.belvebex.cleanrecycling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.model.MyMessage;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List messages;
	public LayoutInflater inflater;
	
	public MessageAdapter(List messages,LayoutInflater inflater) 
	{
		this.messages = messages;
		this.inflater = inflater;
	}
	
	@Override
	public int getCount() {

		// A null list shows as empty, so getView is never asked for a row.
		if (messages == null) {
			
			return 0;
		}
		
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MessageViewHolder holder;
		
		// A fresh row gets its three text views looked up once. A recycled row reuses them through
		// its tag.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.message_item, null);
			
			holder = new MessageViewHolder(this);
			
			holder.title = (TextView)convertView.findViewById(R.id.titletxt);
			
			holder.date = (TextView)convertView.findViewById(R.id.datetxt);
			
			holder.content = (TextView)convertView.findViewById(R.id.contenttxt);
			
			convertView.setTag(holder);
			
		} else
		{
			holder = (MessageViewHolder)convertView.getTag();
		}
	
		// Entries must be MyMessage objects, because each one is cast for its row.
		MyMessage message = (MyMessage)messages.get(position);
		
		holder.title.setText(message.getTitle());
		
		// The date string is shown as stored, with no formatting.
		holder.date.setText(message.getDate());
		
		holder.content.setText(message.getContent());
		
		return convertView;

	}
}
