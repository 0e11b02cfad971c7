/*
 * Shows OrderItem rows in three layouts chosen by each order's status code: an in-progress row, a
 * cancelled row and a finished row. getViewTypeCount and getItemViewType tell the list view which
 * layout a position needs. As a result, a recycled row handed to getView always comes from the
 * same layout, and its tag holds the matching holder type. In the in-progress layout, five steps
 * are first reset to gray and then colored green up to the status number. The two colors are read
 * from resources once in the constructor and shared by every row.
 */
package com.belvebex.cleanrecycling.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.OrderItem;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	/**
	 * Must equal the number of distinct values getItemViewType returns, because the list view
	 * keeps a separate pool of recycled rows for each type.
	 */
	private final int viewTypeCount = 3;
	/**
	 * Type ids must lie from 0 to viewTypeCount minus 1, since the list view uses them to pick its
	 * recycling pool.
	 */
	private final int typeStatusing = 0;
	private final int typeCancel = 1;
	private final int typeEnd = 2;
		
	/**
	 * Raw list whose entries must be OrderItem objects, because getView and getItemViewType cast
	 * each one.
	 */
	private List orders;
	public LayoutInflater inflater;
	
	/**
	 * Loaded once and reused for every row, so binding a row does no resource lookups for text
	 * colors.
	 */
	private ColorStateList grayColor;
	private ColorStateList greenColor;
	
	public OrderAdapter(List orders, LayoutInflater inflater) 
	{
		this.orders = orders;
		this.inflater = inflater;
		
		// Resources are reached through the application singleton, so MyApplication.getInstance
		// must return a live instance by the time an adapter is built.
		grayColor = MyApplication.getInstance().getApplicationContext().getResources().getColorStateList(R.color.c_ccc);
		greenColor = MyApplication.getInstance().getApplicationContext().getResources().getColorStateList(R.color.default_green);
	}
	
	/**
	 * Replaces the list and triggers a redraw. The list view then calls getCount, getItemViewType
	 * and getView again for the visible rows.
	 */
	public void setOrders(List orders) {
		
		this.orders = orders;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		// A null list shows as empty, which also keeps getItem, getItemViewType and getView from
		// being called on it.
		if (orders == null) {
			
			return 0;
		}
		
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Unlike the other list adapters in this package, this one returns the OrderItem itself,
		// so a click handler can fetch the order through the list view.
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so an order's id changes whenever the list is replaced
		// or reordered.
		return position;
	}

	@Override
	public int getViewTypeCount() {
	
		return viewTypeCount;
	}
	
	@Override
	public int getItemViewType(int position) {

		
		// Each status comparison puts the string literal first, so a null status falls through to
		// the in-progress type instead of throwing.
		OrderItem order = (OrderItem)orders.get(position);
		
		int type = typeStatusing;
		
		// Status "10" gives type 1 (cancelled) and "05" gives type 2 (finished). Any other value,
		// such as "01" or "04", gives type 0 (in progress).
		if ("10".equals(order.getOrderStatus())) {
			
			type = typeCancel;
			
		} else
		if ("05".equals(order.getOrderStatus())) {
			
			type = typeEnd;
		} else
		{
			type = typeStatusing;
		}
		
		return type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OrderStatusingViewHolder statusingHolder;
		
		OrderCancelViewHolder cancelHolder;
		
		OrderEndViewHolder endHolder;

		// The order is fetched once and shared by all three branches.
		OrderItem order = (OrderItem)orders.get(position);
		
		// Calling getItemViewType here keeps getView's layout choice the same as the one the list
		// view used to pick convertView, so each getTag cast below matches.
		int type = getItemViewType(position);
		
		switch (type) {
		case typeStatusing:
			
			// convertView is null only for a fresh row. Otherwise it was built by this same case
			// and already carries an OrderStatusingViewHolder.
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.oder_statusing_item, null);
				
				statusingHolder = new OrderStatusingViewHolder(this);
				
				statusingHolder.appointmentDate = (TextView)convertView.findViewById(R.id.appointmentDate_txt);
				
				statusingHolder.appointmentTime = (TextView)convertView.findViewById(R.id.appointmentTime_txt);

				statusingHolder.recycledItems = (TextView)convertView.findViewById(R.id.recycledItems_txt);
				
				statusingHolder.statusText0 = (TextView)convertView.findViewById(R.id.orderStatus0_txt);
				
				statusingHolder.statusText1 = (TextView)convertView.findViewById(R.id.orderStatus1_txt);

				statusingHolder.statusText2 = (TextView)convertView.findViewById(R.id.orderStatus2_txt);

				statusingHolder.statusText3 = (TextView)convertView.findViewById(R.id.orderStatus3_txt);

				statusingHolder.statusText4 = (TextView)convertView.findViewById(R.id.orderStatus4_txt);

				statusingHolder.statusText5 = (TextView)convertView.findViewById(R.id.orderStatus5_txt);

				// Lines are kept as plain View, because only their background color changes.
				statusingHolder.statusLine1 = convertView.findViewById(R.id.orderStatus1_line);

				statusingHolder.statusLine2 = convertView.findViewById(R.id.orderStatus2_line);

				statusingHolder.statusLine3 = convertView.findViewById(R.id.orderStatus3_line);

				statusingHolder.statusLine4 = convertView.findViewById(R.id.orderStatus4_line);

				statusingHolder.statusLine5 = convertView.findViewById(R.id.orderStatus5_line);
				
				// Icons and texts are numbered from 0, while lines start at 1, so step 0 has no
				// line.
				statusingHolder.statusIcon0 = (ImageView)convertView.findViewById(R.id.orderStatus0_img);
				
				statusingHolder.statusIcon1 = (ImageView)convertView.findViewById(R.id.orderStatus1_img);

				statusingHolder.statusIcon2 = (ImageView)convertView.findViewById(R.id.orderStatus2_img);

				statusingHolder.statusIcon3 = (ImageView)convertView.findViewById(R.id.orderStatus3_img);

				statusingHolder.statusIcon4 = (ImageView)convertView.findViewById(R.id.orderStatus4_img);

				statusingHolder.statusIcon5 = (ImageView)convertView.findViewById(R.id.orderStatus5_img);

				// Storing the holder as the tag lets a recycled row skip all twenty findViewById
				// lookups above: three texts, six status texts, five lines and six icons.
				convertView.setTag(statusingHolder);
				
			} else
			{
				statusingHolder = (OrderStatusingViewHolder)convertView.getTag();
			}
			
			// All five steps start gray, since a recycled row may still show another order's steps.
			statusingHolder.statusText1.setTextColor(grayColor);
			statusingHolder.statusIcon1.setBackgroundResource(R.drawable.ico_lc_01);
			statusingHolder.statusLine1.setBackgroundResource(R.color.e_333);
			
			statusingHolder.statusText2.setTextColor(grayColor);
			statusingHolder.statusIcon2.setBackgroundResource(R.drawable.ico_lc_01);
			statusingHolder.statusLine2.setBackgroundResource(R.color.e_333);

			statusingHolder.statusText3.setTextColor(grayColor);
			statusingHolder.statusIcon3.setBackgroundResource(R.drawable.ico_lc_01);
			statusingHolder.statusLine3.setBackgroundResource(R.color.e_333);

			statusingHolder.statusText4.setTextColor(grayColor);
			statusingHolder.statusIcon4.setBackgroundResource(R.drawable.ico_lc_01);
			statusingHolder.statusLine4.setBackgroundResource(R.color.e_333);

			statusingHolder.statusText5.setTextColor(grayColor);
			statusingHolder.statusIcon5.setBackgroundResource(R.drawable.ico_lc_01);
			statusingHolder.statusLine5.setBackgroundResource(R.color.e_333);

			// Status "01" to "04" then turns steps 1 up to that number green; for example, "03"
			// colors the text, icon and line of steps 1, 2 and 3. The status must be non-null here,
			// because equals is called on it.
			if(order.getOrderStatus().equals("01")) {

				// With status "01", only step 1 turns green, and steps 2 to 5 keep the gray set
				// above.
				statusingHolder.statusText1.setTextColor(greenColor);
				statusingHolder.statusIcon1.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine1.setBackgroundResource(R.color.default_green);
				
			} else
			if(order.getOrderStatus().equals("02")) {

				// Each later status recolors every earlier step in full again, because every
				// branch starts from all-gray rather than from the previous branch.
				statusingHolder.statusText1.setTextColor(greenColor);
				statusingHolder.statusIcon1.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine1.setBackgroundResource(R.color.default_green);

				statusingHolder.statusText2.setTextColor(greenColor);
				statusingHolder.statusIcon2.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine2.setBackgroundResource(R.color.default_green);

			} else
			if(order.getOrderStatus().equals("03")) {

				statusingHolder.statusText1.setTextColor(greenColor);
				statusingHolder.statusIcon1.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine1.setBackgroundResource(R.color.default_green);

				statusingHolder.statusText2.setTextColor(greenColor);
				statusingHolder.statusIcon2.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine2.setBackgroundResource(R.color.default_green);
				
				statusingHolder.statusText3.setTextColor(greenColor);
				statusingHolder.statusIcon3.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine3.setBackgroundResource(R.color.default_green);

			} else
			if(order.getOrderStatus().equals("04")) {

				// Status "04" colors steps 1 to 4, and step 5 then depends on the rating flag
				// below.
				statusingHolder.statusText1.setTextColor(greenColor);
				statusingHolder.statusIcon1.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine1.setBackgroundResource(R.color.default_green);

				statusingHolder.statusText2.setTextColor(greenColor);
				statusingHolder.statusIcon2.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine2.setBackgroundResource(R.color.default_green);
				
				statusingHolder.statusText3.setTextColor(greenColor);
				statusingHolder.statusIcon3.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine3.setBackgroundResource(R.color.default_green);
				
				statusingHolder.statusText4.setTextColor(greenColor);
				statusingHolder.statusIcon4.setBackgroundResource(R.drawable.ico_lc_02);
				statusingHolder.statusLine4.setBackgroundResource(R.color.default_green);
				
				// With status "04", step 5 turns green only when isRated is "00". isRated must be
				// non-null here, because equals is called on it.
				if(order.getIsRated().equals("00")) {
					
					statusingHolder.statusText5.setTextColor(greenColor);
					statusingHolder.statusIcon5.setBackgroundResource(R.drawable.ico_lc_02);
					statusingHolder.statusLine5.setBackgroundResource(R.color.default_green);
					
				} else
				{
					// Sets the same gray as the reset above, so step 5 ends as it was before the
					// status checks.
					statusingHolder.statusText5.setTextColor(grayColor);
					statusingHolder.statusIcon5.setBackgroundResource(R.drawable.ico_lc_01);
					statusingHolder.statusLine5.setBackgroundResource(R.color.e_333);

				}
				
			}
			
			// Any status other than "01" to "04" matches no branch and leaves all five steps gray.
			// The date is formatted by DeviceUtil, while the time is shown exactly as stored.
			statusingHolder.appointmentDate.setText(DeviceUtil.formatDateString(order.getAppointmentDate()));
			
			statusingHolder.appointmentTime.setText(order.getAppointmentTime());

			// Joins the recycled items with single spaces. For ["paper", "glass"] the loop builds
			// "paper glass ", and the trim below drops the trailing space.
			StringBuilder items = new StringBuilder("");
			
			// The item list must be non-null, since the for-each loop iterates it directly.
			for (String item : order.getRecycledItems()) {

				items.append(item).append(" ");
			}
			
			// An empty item list gives an empty string.
			statusingHolder.recycledItems.setText(items.toString().trim());
			
			// Without this break, an in-progress row would fall into the cancelled branch and cast
			// its tag to the wrong holder.
			break;
		case typeCancel:
			
			// Cancelled rows carry only the date, time and items, with no status steps to color.
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.oder_statuscancel_item, null);
				
				cancelHolder = new OrderCancelViewHolder(this);
				
				cancelHolder.appointmentDate = (TextView)convertView.findViewById(R.id.appointmentDate_txt);
				
				cancelHolder.appointmentTime = (TextView)convertView.findViewById(R.id.appointmentTime_txt);
				
				cancelHolder.recycledItems = (TextView)convertView.findViewById(R.id.recycledItems_txt);
				
				convertView.setTag(cancelHolder);
				
			} else
			{
				cancelHolder = (OrderCancelViewHolder)convertView.getTag();
			}

			cancelHolder.appointmentDate.setText(DeviceUtil.formatDateString(order.getAppointmentDate()));
			
			cancelHolder.appointmentTime.setText(order.getAppointmentTime());
			
			// Uses the same joining as the in-progress branch: one space after each item, trimmed
			// at the end.
			StringBuilder cancelItems = new StringBuilder("");
			
			for (String item : order.getRecycledItems()) {
				
				cancelItems.append(item).append(" ");
			}
			
			cancelHolder.recycledItems.setText(cancelItems.toString().trim());

			break;
		
		case typeEnd:
			
			// A fresh finished row looks up six views. A recycled one comes from the finished-row
			// pool with an OrderEndViewHolder tag.
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.oder_statusend_item, null);
				
				endHolder = new OrderEndViewHolder(this);
				
				endHolder.appointmentDate = (TextView)convertView.findViewById(R.id.appointmentDate_txt);

				endHolder.appointmentTime = (TextView)convertView.findViewById(R.id.appointmentTime_txt);

				endHolder.recycledItems = (TextView)convertView.findViewById(R.id.recycledItems_txt);

				endHolder.completeTime = (TextView)convertView.findViewById(R.id.completeTime_txt);

				endHolder.grossRecycling = (TextView)convertView.findViewById(R.id.grossRecycling_txt);

				endHolder.satisfactionBar = (RatingBar)convertView.findViewById(R.id.satisfaction_rat);
				
				convertView.setTag(endHolder);
				
			} else
			{
				endHolder = (OrderEndViewHolder)convertView.getTag();
			}

			endHolder.appointmentDate.setText(DeviceUtil.formatDateString(order.getAppointmentDate()));
			
			endHolder.appointmentTime.setText(order.getAppointmentTime());
			
			// The completion time goes through the same date formatting as the appointment date.
			endHolder.completeTime.setText(DeviceUtil.formatDateString(order.getCompleteTime()));
			
			StringBuilder endItems = new StringBuilder("");
					
			for (String item : order.getRecycledItems()) {
				
				endItems.append(item).append(" ");
			}
			
			// Items are joined with single spaces and trimmed, as in the other two branches.
			endHolder.recycledItems.setText(endItems.toString().trim());

			// The satisfaction value goes straight to setRating with no scaling.
			endHolder.satisfactionBar.setRating(order.getSatisfaction());
			
			// The total is followed by the same fixed unit suffix that CommodityAdapter uses for
			// prices.
			endHolder.grossRecycling.setText(order.getGrossRecycling() + "清豆");

			break;
			
		default:
			break;
		}
		
		// Returns the inflated or reused convertView, now filled for this order.
		return convertView;

	}
}
