package com.belvebex.cleanrecycling.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 预约日期、时间段选择弹窗：上方是取消、确定，下方是日期和时间段两个滚轮
 */
public class DatePopupWindow extends PopupWindow implements
		View.OnClickListener, NumberPicker.OnValueChangeListener {

	private NumberPicker dayPicker;
	private NumberPicker slotPicker;
	private TextView cancelText;
	private TextView confirmText;

	private ArrayList<ArrayList<String>> slots;
	private boolean linked;
	private WheelSelectListener selectListener;

	public DatePopupWindow(Context context) {
		super(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
		cancelText = createButton(context, "取消", padding);
		confirmText = createButton(context, "确定", padding);
		bar.addView(cancelText);
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
		bar.addView(confirmText);
		root.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheels = new LinearLayout(context);
		dayPicker = createPicker(context);
		slotPicker = createPicker(context);
		dayPicker.setOnValueChangedListener(this);
		wheels.addView(dayPicker, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(slotPicker, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击外部关闭
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView createButton(Context context, String text, int padding) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		button.setPadding(padding * 2, padding, padding * 2, padding);
		button.setOnClickListener(this);
		return button;
	}

	private NumberPicker createPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		picker.setWrapSelectorWheel(false);
		// 不弹出输入法
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	/**
	 * 设置滚轮数据，options3不用（传null）；linked时第二个滚轮显示第一个滚轮选中项对应的列表
	 */
	public void setPicker(ArrayList<String> options1,
			ArrayList<ArrayList<String>> options2,
			ArrayList<ArrayList<ArrayList<String>>> options3, boolean linked) {
		this.slots = options2;
		this.linked = linked;
		setValues(dayPicker, options1);
		setValues(slotPicker, options2.get(0));
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		dayPicker.setValue(option1);
		if (linked) {
			setValues(slotPicker, slots.get(option1));
		}
		slotPicker.setValue(option2);
	}

	public void setOnOptionsSelectListener(WheelSelectListener listener) {
		selectListener = listener;
	}

	private void setValues(NumberPicker picker, ArrayList<String> values) {
		// 先清掉旧的显示值，否则新的最大值超出旧数组时会越界
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.size() - 1);
		picker.setDisplayedValues(values.toArray(new String[values.size()]));
		picker.setValue(0);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (linked) {
			setValues(slotPicker, slots.get(newVal));
		}
	}

	/**
	 * 确定后是否关闭由监听决定
	 */
	@Override
	public void onClick(View v) {
		if (v == confirmText) {
			if (selectListener != null) {
				selectListener.onOptionsSelect(dayPicker.getValue(),
						slotPicker.getValue(), 0);
			}
		} else {
			dismiss();
		}
	}
}
