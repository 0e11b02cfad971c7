/*
 * Shows Area objects as single-text rows holding each one's community name, reusing recycled rows
 * through a LabelViewHolder tag. It has no setter, so the list reference passed to the constructor
 * is the only one it reads.
 */
package com.belvebex.cleanrecycling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.model.Area;

import java.util.List;

public class LabelAdapter extends BaseAdapter {

	private List areas;
	public LayoutInflater inflater;
	
	public LabelAdapter(List areas,LayoutInflater inflater) 
	{
		this.areas = areas;
		this.inflater = inflater;
	}
	
	
	@Override
	public int getCount() {

		// A null list shows as empty.
		if (areas == null) {
			
			return 0;
		}
		
		return areas.size();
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
		
		LabelViewHolder holder;
		
		// Inflates and looks up the text view only for a fresh row. Reused rows take their holder
		// from the tag.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.label_item, null);
			
			holder = new LabelViewHolder(this);

			holder.contentText = (TextView)convertView.findViewById(R.id.contenttxt);
			
			convertView.setTag(holder);
			
		} else
		{
			holder = (LabelViewHolder)convertView.getTag();
		}

		Area area = (Area)areas.get(position);
		
		// The community field is shown, not the area field that AreaAdapter displays.
		holder.contentText.setText(area.getCommunity());

		return convertView;

	}
}
