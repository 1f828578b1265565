/*
 * Binds a list of FastModel plans into RecyclerView cards showing time, title and message over a
 * background picked from the time string. The isdialog flag, fixed at construction, chooses
 * between the normal and dialog row layouts, and both layouts need the same view ids because one
 * ViewHolder looks them all up. Taps on a card and on its info icon go to the RecyclerItemClick
 * callback with only the adapter position, leaving the caller to map it back to its own list.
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
import com.callenia.fasting.tracker.models.FastModel;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.RecyclerItemClick;

import java.util.ArrayList;

public class FastsAdapter extends RecyclerView.Adapter<FastsAdapter.MyView> {
    Context context;
    ArrayList<FastModel> fastModelArrayList;
    RecyclerItemClick recyclerItemClick;
    boolean isdialog;
    /**
     * The list is held by reference, so after changing it the caller must notify the adapter for
     * rows to refresh.
     */
    public FastsAdapter(Context context, ArrayList<FastModel> fastModels, RecyclerItemClick recyclerItemClick,boolean isdialog) {
        this.context=context;
        fastModelArrayList=fastModels;
        this.recyclerItemClick=recyclerItemClick;
        this.isdialog=isdialog;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row in one adapter uses the same layout, chosen by isdialog.
        if(!isdialog) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fast_data, parent, false);
            return new MyView(view);
        }else  {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_fast_data, parent, false);
            return new MyView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyView holder, int position) {
        holder.fasttime.setText(fastModelArrayList.get(position).getTime());
        holder.fasttitle.setText(fastModelArrayList.get(position).getTitle());
        holder.fastmessage.setText(fastModelArrayList.get(position).getMessage());
        // Only the custom plan hides the info icon, so onInfoClick can only fire for the
        // fixed-length plans.
        if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_CUSTOME)){
            holder.info.setVisibility(View.GONE);
        }else{
            holder.info.setVisibility(View.VISIBLE);
        }
        // The time string must exactly equal one of the Constants values for a background to be
        // set; a time matching none leaves the recycled row with whatever background it last had.
        if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_12HOURS)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_12hour));
        }else if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_16HOURS)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_16hour));
        }else if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_18HOURS)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_18hour));
        }else if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_24HOURS)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_24hour));
        }else if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_36HOURS)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_36hour));
        }else if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_48HOURS)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_48hour));
        }else if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_72HOURS)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.fast_72hour));
        }else if(fastModelArrayList.get(position).getTime().equals(Constants.FAST_CUSTOME)){
            holder.rootlayout.setBackground(context.getResources().getDrawable(R.drawable.customhour));
        }
    }

    @Override
    public int getItemCount() {
        return fastModelArrayList.size();
    }

    /**
     * Views and both click listeners are wired once per holder, not per bind, so the listeners ask
     * for the current position at tap time instead of capturing one.
     */
    public class MyView extends RecyclerView.ViewHolder {
        TextView fasttime,fasttitle,fastmessage;
        RelativeLayout rootlayout;
        ImageView info;
        public MyView(View itemView) {
            super(itemView);
            fasttime = (TextView)itemView.findViewById(R.id.fasttime);
            fasttitle = (TextView)itemView.findViewById(R.id.fasttitle);
            fastmessage = (TextView)itemView.findViewById(R.id.fastmessage);
            rootlayout = (RelativeLayout) itemView.findViewById(R.id.rootlayout);
            info = (ImageView) itemView.findViewById(R.id.info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or relaid out, and the callback receives that value as is.
                    recyclerItemClick.onClick(getAdapterPosition());
                }
            });
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The info icon has its own listener, so tapping it reports onInfoClick rather
                    // than the card's onClick.
                    recyclerItemClick.onInfoClick(getAdapterPosition());
                }
            });
        }
    }
}
