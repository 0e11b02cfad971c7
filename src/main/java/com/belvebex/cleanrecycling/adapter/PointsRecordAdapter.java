/*
 * Binds a list of PointsRecord objects to list rows, one pointrecord_item layout per row. getView
 * inflates a row only when none is offered for reuse, caches its six text views in a
 * PointsRecordViewHolder kept as the row's tag, and then fills them from the record at that
 * position. The record's type code chooses the type label, the sign and color of the amount, and
 * whether the secondary type view is visible. setRecords replaces the list and asks the attached
 * view to redraw.
 */
package com.belvebex.cleanrecycling.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.PointsRecord;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

import java.util.List;

public class PointsRecordAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements getView casts to PointsRecord; a null list is treated as empty by
	 * getCount.
	 */
	private List records;
	public LayoutInflater inflater;

	public PointsRecordAdapter(List records, LayoutInflater inflater) {
		this.records = records;
		this.inflater = inflater;
	}

	public void setRecords(List records) {
		this.records = records;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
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

		PointsRecordViewHolder viewHolder = null;
		// A null convertView means no row is available for reuse, so one is inflated and its views
		// are looked up once; otherwise the holder stored in the tag skips the findViewById calls.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.pointrecord_item, null);
			viewHolder = new PointsRecordViewHolder(this);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.titletype_item);
			viewHolder.subtypeView = (TextView) convertView.findViewById(R.id.titletype_item_second);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.content_item);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.price_item);
			viewHolder.priceInfoView = (TextView) convertView.findViewById(R.id.price_info_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PointsRecordViewHolder) convertView.getTag();
		}

		PointsRecord record = (PointsRecord) records.get(position);

		viewHolder.dateView.setText(DeviceUtil.formatDateString(record.getCreatedTime()));
		// Reset on every bind because a reused row may still carry the other label that the
		// empty-amount case below sets.
		viewHolder.priceInfoView.setText("清豆");
		if (record.getIntegralType().equals("00")) {
			viewHolder.typeView.setText("订单");
			viewHolder.subtypeView.setVisibility(View.INVISIBLE);
			// For type "00" an empty amount switches the unit label and leaves the amount text
			// empty; a value such as 5 is shown as +5, in red either way.
			if (TextUtils.isEmpty(record.getIntegral())) {
				viewHolder.priceInfoView.setText("待结算");
				viewHolder.priceView.setText(record.getIntegral());
				viewHolder.priceView
						.setTextColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(R.color.default_red));
			} else {
				viewHolder.priceView.setText("+" + record.getIntegral());
				viewHolder.priceView
						.setTextColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(R.color.default_red));
			}
		} else if (record.getIntegralType().equals("01")) {
			viewHolder.typeView.setText("兑换");
			// Visibility is set in both branches because a reused row may come from a record of
			// the other type.
			viewHolder.subtypeView.setVisibility(View.VISIBLE);
			viewHolder.priceView.setText(record.getIntegral());
			viewHolder.priceView
					.setTextColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(R.color.default_green));
		}
		viewHolder.contentView.setText(record.getShowName());

		return convertView;
	}

}
