/*
 * Shows Area objects in a list, one text row each holding the area name. setAreas swaps the list
 * and calls notifyDataSetChanged. getView reuses recycled rows through the AreaViewHolder kept in
 * each row's tag.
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

public class AreaAdapter extends BaseAdapter {

	private List areas;
	public LayoutInflater inflater;
	
	public AreaAdapter(List areas,LayoutInflater inflater) 
	{
		this.areas = areas;
		this.inflater = inflater;
	}
	
	public void setAreas(List areas) {
		
		this.areas = areas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		// A null list shows as empty, so getView is never asked for a row.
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
		
		AreaViewHolder holder;
		
		// A fresh row is inflated and its text view looked up once. Later reuses take the view
		// from the tag.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.area_item, null);
			
			holder = new AreaViewHolder(this);

			holder.contentText = (TextView)convertView.findViewById(R.id.contenttxt);
			
			convertView.setTag(holder);
			
		} else
		{
			holder = (AreaViewHolder)convertView.getTag();
		}

		// Entries must be Area objects, because each one is cast here.
		Area area = (Area)areas.get(position);
		
		// Only the area field is shown here. LabelAdapter shows the community field of the same
		// Area type.
		holder.contentText.setText(area.getArea());

		return convertView;

	}
}
