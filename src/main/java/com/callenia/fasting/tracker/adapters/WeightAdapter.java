/*
 * Lists logged weights as RecyclerView rows with a formatted date and the weight in the unit
 * chosen in AppPref. Weights are kept in kilograms and converted to pounds only for display, so
 * stored values never depend on the unit setting. Each row's menu icon opens a popup whose delete
 * and update items call onDelete and onClick on the RecyclerItemClick callback with the row's
 * adapter position.
 */
package com.callenia.fasting.tracker.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.models.WeightModel;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.MyApplication;
import com.callenia.fasting.tracker.utils.RecyclerItemClick;

import java.util.ArrayList;

public class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.MyView> {
    Context context;
    ArrayList<WeightModel> weightModelArrayList;
    RecyclerItemClick recyclerItemClick;

    /**
     * The list is held by reference, so deletes and updates done by the callback must be followed
     * by a notify call for the rows to change.
     */
    public WeightAdapter(Context context, ArrayList<WeightModel> weightModelArrayList, RecyclerItemClick recyclerItemClick) {
        this.context=context;
        this.weightModelArrayList=weightModelArrayList;
        this.recyclerItemClick=recyclerItemClick;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weight_history_layout, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyView holder, int position) {
        // The start time is formatted with the date pattern stored in AppPref, read again on every
        // bind.
        holder.startdate.setText(Constants.getFormattedDate(weightModelArrayList.get(position).getStartTime(),AppPref.getDateFormat(MyApplication.getInstance())));
        // The kg flag is read on each bind; when false the stored kilogram value goes through
        // kgtoLb before formatting, and the unit suffix is appended without a space, e.g. "kg" or
        // "lb".
        if (AppPref.getISKg(MyApplication.getInstance())) {
            holder.weight.setText(Constants.formateDouble(weightModelArrayList.get(position).getWeight())+"kg");
        }else{
            holder.weight.setText(Constants.formateDouble(Constants.kgtoLb(weightModelArrayList.get(position).getWeight()))+"lb");
        }
    }

    @Override
    public int getItemCount() {
        return weightModelArrayList.size();
    }

    public class MyView extends RecyclerView.ViewHolder {
        TextView startdate,weight;
        ImageView menu;
        public MyView(View itemView) {
            super(itemView);
            startdate=(TextView)itemView.findViewById(R.id.startdate);
            weight=(TextView)itemView.findViewById(R.id.weight);
            menu=(ImageView)itemView.findViewById(R.id.menu);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local PopupMenu shadows the holder's menu field, so MyView.this.menu is
                    // needed to anchor the popup to the icon rather than to itself.
                    PopupMenu menu = new PopupMenu(context, MyView.this.menu);
                    menu.inflate(R.menu.menu_item);

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The position is read when the menu item is picked, not when the
                            // popup opened, so it reflects any moves in between and may be
                            // NO_POSITION (-1) if the row was removed.
                            switch (item.getItemId()) {
                                case R.id.btndelete:
                                    recyclerItemClick.onDelete(getAdapterPosition());
                                    return true;
                                case R.id.btnupdate:
                                    recyclerItemClick.onClick(getAdapterPosition());
                                    return true;
                                default:
                                    // Returning false for unknown items lets the popup's default
                                    // handling run for anything else in menu_item.
                                    return false;
                            }
                        }
                    });
                    menu.show();
                }
            });
        }
    }
}
