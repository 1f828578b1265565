/*
 * Shows past fasts as RecyclerView cards built from HistoryData entries: plan hours, formatted
 * date, total duration, title, a note marker and an optional emoji. The date is formatted with the
 * date format stored in AppPref, read through the application instance on every bind, so a changed
 * preference shows as soon as rows are rebound. The card background follows the same
 * plan-to-drawable mapping as the fast list, keyed on the stored plan hours string. Card taps
 * reach the RecyclerItemClick callback as the adapter position only.
 */
package com.callenia.fasting.tracker.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.models.HistoryData;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.MyApplication;
import com.callenia.fasting.tracker.utils.RecyclerItemClick;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyView> {
    Context context;
    ArrayList<HistoryData> historyDataArrayList;
    RecyclerItemClick recyclerItemClick;

    /**
     * The list is held by reference; rows refresh only after the caller notifies the adapter of
     * changes.
     */
    public HistoryAdapter(Context context, ArrayList<HistoryData> historyDataArrayList, RecyclerItemClick recyclerItemClick) {
        this.context=context;
        this.historyDataArrayList=historyDataArrayList;
        this.recyclerItemClick=recyclerItemClick;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_historydata_layout, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyView holder, int position) {
        holder.time.setText(historyDataArrayList.get(position).getFastHour());
        // getHistoryDate is passed with the user's chosen pattern, so the same entry can read
        // differently after the date format setting changes.
        holder.fastDate.setText(Constants.getFormattedDate(historyDataArrayList.get(position).getHistoryDate(),AppPref.getDateFormat(MyApplication.getInstance())));

        holder.fasttime.setText(historyDataArrayList.get(position).getTotaltimeofFast());
        holder.fastTitle.setText(historyDataArrayList.get(position).getTitleOfFast());

        // getNote must not be null here; an empty note hides the marker with INVISIBLE, which
        // keeps its space so the row layout does not shift.
        if (!historyDataArrayList.get(position).getNote().isEmpty()){
            holder.messageicon.setVisibility(View.VISIBLE);
        }else{
            holder.messageicon.setVisibility(View.INVISIBLE);
        }

        // An emoji position of 0 means none was picked and hides the image; values 1 to 5 each
        // pick a drawable, while any other non-zero value shows the view without setting an image,
        // leaving what the recycled row last displayed.
        if (historyDataArrayList.get(position).getEmojipos() != 0){
            holder.emoji.setVisibility(View.VISIBLE);

            if (historyDataArrayList.get(position).getEmojipos() == 1){
                holder.emoji.setImageResource(R.drawable.emoji1);
            }
            if (historyDataArrayList.get(position).getEmojipos() == 2){
                holder.emoji.setImageResource(R.drawable.emoji2);
            }
            if (historyDataArrayList.get(position).getEmojipos() == 3){
                holder.emoji.setImageResource(R.drawable.emoji3);
            }
            if (historyDataArrayList.get(position).getEmojipos() == 4){
                holder.emoji.setImageResource(R.drawable.emoji4);
            }
            if (historyDataArrayList.get(position).getEmojipos() == 5){
                holder.emoji.setImageResource(R.drawable.emoji5);
            }
        }else {
            holder.emoji.setVisibility(View.INVISIBLE);
        }

        // The plan string picks the background, e.g. a value equal to Constants.FAST_16HOURS gets
        // fast_16hour; a string equal to none of the constants leaves the previous background in
        // place.
        if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_12HOURS)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_12hour));
        } else if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_16HOURS)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_16hour));
        } else if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_18HOURS)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_18hour));
        } else if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_24HOURS)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_24hour));
        } else if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_36HOURS)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_36hour));
        } else if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_48HOURS)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_48hour));
        } else if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_72HOURS)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_72hour));
        } else if (historyDataArrayList.get(position).getFastHour().equals(Constants.FAST_CUSTOME)) {
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.customhour));
        }
    }

    @Override
    public int getItemCount() {
        return historyDataArrayList.size();
    }

    /**
     * Only the whole card is clickable here; the note and emoji icons have no listeners of their
     * own.
     */
    public class MyView extends RecyclerView.ViewHolder {
        TextView time,fastDate,fasttime,fastTitle;
        ImageView messageicon,emoji;
        RelativeLayout rootlayout;
        public MyView(View itemView) {
            super(itemView);
            time = (TextView)itemView.findViewById(R.id.time);
            fastDate = (TextView)itemView.findViewById(R.id.fastDate);
            fasttime = (TextView)itemView.findViewById(R.id.fasttime);
            fastTitle = (TextView)itemView.findViewById(R.id.fastTitle);
            messageicon = (ImageView) itemView.findViewById(R.id.messageicon);
            rootlayout=(RelativeLayout)itemView.findViewById(R.id.rootlayout);
            emoji=(ImageView)itemView.findViewById(R.id.emoji);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be NO_POSITION (-1) if the row is mid-removal, so the
                    // receiving callback has to cope with it.
                    recyclerItemClick.onClick(getAdapterPosition());
                }
            });
        }
    }
}
