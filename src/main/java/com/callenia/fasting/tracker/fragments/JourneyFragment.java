/*
 * Lists the saved fasting history from DemoDB in a vertical RecyclerView and shows an empty-state
 * layout when there are no entries. Tapping an entry opens FastAdd with the entry and its
 * position. The result either replaces that entry or removes it, and both paths set
 * StatsFragment.isChangeInData. noifyDataSet reloads the whole list from the database and is
 * called by HistoryFragment.
 */
package com.callenia.fasting.tracker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callenia.fasting.tracker.Db.DemoDB;
import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.activities.FastAdd;
import com.callenia.fasting.tracker.adapters.HistoryAdapter;
import com.callenia.fasting.tracker.models.HistoryData;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.RecyclerItemClick;

import java.util.ArrayList;

public class JourneyFragment extends Fragment implements RecyclerItemClick {
    View fragmentView;
    RecyclerView historyView;
    HistoryAdapter historyAdapter;
    ArrayList<HistoryData> historyDataArrayList;
    DemoDB demoDB;
    RelativeLayout empatylayout;

    public JourneyFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setupView();
    }

    private void setupView() {
        setAdapter();
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        historyView.setLayoutManager(linearLayoutManager);

        // Replaces the empty list from init. Later, noifyDataSet clears and refills this same
        // object rather than reassigning it.
        historyDataArrayList = demoDB.getAllHisroyList();

        historyAdapter = new HistoryAdapter(getActivity(), historyDataArrayList, JourneyFragment.this);
        historyView.setAdapter(historyAdapter);

        ListIsEmpty();



    }

    private void init() {
        historyView = (RecyclerView) fragmentView.findViewById(R.id.historyView);
        historyDataArrayList = new ArrayList<>();

        demoDB = new DemoDB(getActivity());
        empatylayout = (RelativeLayout) fragmentView.findViewById(R.id.empatylayout);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_journey, container, false);
        return fragmentView;
    }

    @Override
    public void onClick(int position) {
        // Marks the entry as an edit rather than a new insert before it is handed to FastAdd.
        historyDataArrayList.get(position).setIsforInssert(false);
        Intent intent = new Intent(getActivity(),FastAdd.class);
        intent.putExtra(getResources().getString(R.string.HistoryModel), historyDataArrayList.get(position));
        // The position travels to FastAdd and back in the result, so the edited or deleted entry
        // can be located in the list.
        intent.putExtra(getResources().getString(R.string.updatepos), position);
        startActivityForResult(intent,Constants.FAST_ACTIVITY_CODE_UPDATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the update request that carry a data intent are handled; a null intent
        // changes nothing.
        if(requestCode==Constants.FAST_ACTIVITY_CODE_UPDATE && data != null){
            boolean is_update = data.getBooleanExtra(getResources().getString(R.string.isUpdate),false);
            int update_pos = data.getIntExtra(getResources().getString(R.string.updatepos),-1);
            // A false isUpdate is treated as a deletion, and the row at update_pos is removed.
            if(is_update){
                HistoryData historyData = data.getParcelableExtra(getResources().getString(R.string.HistoryModel));
                historyDataArrayList.set(update_pos,historyData);
                historyAdapter.notifyDataSetChanged();
                StatsFragment.isChangeInData = true;
            }else{
                historyDataArrayList.remove(update_pos);
                historyAdapter.notifyDataSetChanged();
                // Only the removal path rechecks emptiness, because an update leaves the list size
                // unchanged.
                ListIsEmpty();
                StatsFragment.isChangeInData = true;

            }
        }
    }

    /**
     * Toggles the empty-state layout by list size. When the list is empty, it also resets the
     * shared IS_BEFORE_FAST_SELECT flag and stores the current time in
     * CURRENT_BEFORE_FAST_MILLESECOND.
     */
    private void ListIsEmpty(){
        if(historyDataArrayList.size()>0){
            empatylayout.setVisibility(View.GONE);

        }else{
            empatylayout.setVisibility(View.VISIBLE);

            Constants.IS_BEFORE_FAST_SELECT = false;
            Constants.CURRENT_BEFORE_FAST_MILLESECOND = System.currentTimeMillis();

        }
    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onInfoClick(int position) {

    }

    /**
     * Clears and refills the existing list instead of replacing it, keeping the object that the
     * positions used in onClick and onActivityResult refer to.
     */
    public void noifyDataSet() {
        historyDataArrayList.clear();
        historyDataArrayList.addAll(demoDB.getAllHisroyList());
        historyAdapter.notifyDataSetChanged();
        ListIsEmpty();
    }
}
