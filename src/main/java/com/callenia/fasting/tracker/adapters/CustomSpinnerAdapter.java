/*
 * Supplies spinner rows from a list of SpinnerRowModel label/value pairs. The closed spinner is
 * drawn by getDView with the plain row layout, while each entry of the open drop-down is drawn by
 * getCView with a second layout that also hides an empty value and colours the selected row. Both
 * builders inflate a fresh row on every call and read the list the caller passed in, so changes to
 * that list appear on the next redraw.
 */
package com.callenia.fasting.tracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.models.SpinnerRowModel;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	private boolean isBlackTheme;
	private ArrayList<SpinnerRowModel> list = new ArrayList<>();
	LayoutInflater inflter;
	private final Context mContext;
	
	/**
	 * The list is kept by reference, so the caller still owns it and any edits to it feed straight
	 * into getCount and the row builders.
	 */
	public CustomSpinnerAdapter(Context context, ArrayList<SpinnerRowModel> list,boolean isBlackTheme) {
		this.mContext = context;
		this.list = list;
		this.isBlackTheme = isBlackTheme;
		inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are stable only while the list order does not
		// change.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner shows the compact layout with the label and value of the current
		// selection.
		return getDView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Each drop-down entry uses the open layout, which carries the selection colouring.
		return getCView(position, convertView, parent);
	}

	public View getCView(int position, View convertView, ViewGroup parent) {
		View view;
		view = inflter.inflate(R.layout.row_custom_spinner_item_open, parent, false);

		LinearLayout linMain = view.findViewById(R.id.linMain);
		TextView title = view.findViewById(R.id.textTitle);
		TextView value = view.findViewById(R.id.textTitleValue);
		ImageView ic = view.findViewById(R.id.imgArrow);

		// A value that is blank after trimming, such as "  ", collapses with GONE so the label
		// takes the full row.
		if (list.get(position).getValue().trim().length() > 0){
			value.setVisibility(View.VISIBLE);
		}else {
			value.setVisibility(View.GONE);
		}

		// Selected rows get the selected background with white text and all others a white
		// background with toolbar-coloured text, so the label and value colours must stay readable
		// on both.
		linMain.setBackgroundColor((list.get(position).isSelected()?mContext.getResources().getColor(R.color.selected) :mContext.getResources().getColor(R.color.white)));
		title.setTextColor((list.get(position).isSelected()? mContext.getResources().getColor(R.color.white)  : mContext.getResources().getColor(R.color.toolbartextcolor)));
		title.setText(list.get(position).getLabel());
		value.setTextColor((list.get(position).isSelected()? mContext.getResources().getColor(R.color.white)  : mContext.getResources().getColor(R.color.toolbartextcolor)));
		value.setText(list.get(position).getValue());

		return view;
	}

	public View getDView(int position, View convertView, ViewGroup parent) {
		View view;
		view = inflter.inflate(R.layout.row_custom_spinner_item, parent, false);

		TextView title = view.findViewById(R.id.textTitle);
		TextView value = view.findViewById(R.id.textTitleValue);

		title.setText(list.get(position).getLabel());
		value.setText(list.get(position).getValue());

		return view;
	}

}
