/*
 * Shows a list of strings, one per row, using the area row layout, and reports row clicks to a
 * listener set from outside. It extends ArrayAdapter but overrides getCount and getView to read
 * its own reference to the list. Rows are inflated with an inflater that must be given through
 * setInflater before the first row is drawn.
 */
package com.belvebex.cleanrecycling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;

import java.util.List;

public class StringListAdapter extends ArrayAdapter {

	private List items;
	private LayoutInflater inflater;
	
	public StringListAdapter(Context context, int textViewResourceId, List items) {
		// The textViewResourceId reaches ArrayAdapter only, because getView below inflates its own
		// layout instead.
		super(context, textViewResourceId, items);
		
		this.items = items;
	}
	
	public String getItemString(int position){
		
		return null;
	} 
	
	public void setInflater(LayoutInflater inflater) {
		
		this.inflater = inflater;
	}
	
	/**
	 * Must be set before a row is clicked, since each row's click handler calls it without a null
	 * check.
	 */
	AdapterView.OnItemClickListener itemClickListener;
	
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public int getCount() {

		// A null list shows as empty, even though ArrayAdapter also received it.
		if (items == null) {
			
			return 0;
		}
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return this.getItemString(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		StringViewHolder holder;
		
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.area_item, null);
			
			holder = new StringViewHolder(this);
			
			holder.contentText = (TextView)convertView.findViewById(R.id.contenttxt);
			
			convertView.setTag(holder);
			
		} else
		{
			holder = (StringViewHolder)convertView.getTag();
		}

		// Entries are cast to CharSequence, so the list must hold strings or other CharSequence
		// values.
		holder.contentText.setText((CharSequence)items.get(position));

		// A new click handler is attached on every bind, so a recycled row reports its current
		// position. It passes null for the AdapterView and 0 for the id.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				itemClickListener.onItemClick(null, v, position, 0);
			}
		});
		return convertView;

	}
}
