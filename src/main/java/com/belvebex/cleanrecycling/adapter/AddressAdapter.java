/*
 * Feeds a list of Address objects to an Android list view, one row for each entry. setAddresses
 * swaps in a new list and calls notifyDataSetChanged, so the view asks getCount and getView again.
 * getView builds or reuses a row and keeps the row's two text views in an AddressViewHolder stored
 * as the row's tag.
 */
package com.belvebex.cleanrecycling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.model.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private List addresses;
	public LayoutInflater inflater;
	
	public AddressAdapter(List addresses,LayoutInflater inflater) 
	{
		this.addresses = addresses;
		this.inflater = inflater;
	}
	
	public void setAddresses(List addresses) {
		
		this.addresses = addresses;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		// A null list counts as empty, so the view shows no rows and never asks getView for one.
		if (addresses == null) {
			
			return 0;
		}
		
		return addresses.size();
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
		
		AddressViewHolder holder;
		
		// A fresh row is inflated and its views are looked up once. A recycled row already carries
		// its holder in the tag.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.address_item, null);
			
			holder = new AddressViewHolder(this);
			
			holder.userName = (TextView)convertView.findViewById(R.id.user_name);
			
			holder.userAddress = (TextView)convertView.findViewById(R.id.user_address);
			
			convertView.setTag(holder);
			
		} else
		{
			holder = (AddressViewHolder)convertView.getTag();
		}

		// Entries must be Address objects, because the raw List is cast for each row.
		Address address = (Address)addresses.get(position);
		
		// The first line puts the name and the phone number together, separated by two spaces.
		holder.userName.setText(address.getName() + "  " + address.getPhone());
		
		// The second line joins a fixed prefix, the area, the community and the street address,
		// with runs of spaces between them.
		holder.userAddress.setText("杭州" + "   " + address.getArea() + "  " + address.getCommunity() + "  " + address.getAddress());

		return convertView;

	}
}
