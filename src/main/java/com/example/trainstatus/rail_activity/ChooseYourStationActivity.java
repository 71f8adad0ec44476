/*
 * Typing in the search box drives StationSearchWatcher, and StationSearchCallback fills the public
 * list below with stations. A click copies the picked station's code into the train decoded from
 * the intent, then passes that train and the date on to the status screen.
 */
package com.example.trainstatus.rail_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.trainstatus.rail_model.RailListModel;
import com.example.trainstatus.rail_model.RailStatusModel;
import com.google.gson.Gson;
import com.trackmytrain.livestatus.railwayapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.search.StationSearchWatcher;

/**
 * Opened with extra "str" = a train as JSON: search your station by city, then pick it to see
 * the train's live running status from there, today.
 */
public class ChooseYourStationActivity extends BaseActivity {

    /**
     * Public so that StationSearchCallback, outside this class, can set its adapter once the
     * answer arrives.
     */
    public ListView searchResultsView;
    public View defaultContentView;
    public View defaultHeaderView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        searchResultsView = (ListView) findViewById(R.id.lv_search_results);
        defaultContentView = findViewById(R.id.tv_default_content);
        defaultHeaderView = findViewById(R.id.tv_default_header);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new StationSearchWatcher(this));
        // Parsed once here and captured by the click lambda, so each pick overwrites frmStnCode on
        // this same object before it is serialized again.
        RailListModel.TrainBtwnStnsList train = new Gson().fromJson(getIntent().getStringExtra("str"), RailListModel.TrainBtwnStnsList.class);
        searchResultsView.setOnItemClickListener((parent, view, position, id) -> {
            // The picked station becomes the one the status screen looks from; picking Mumbai
            // Central sends MMCT in place of the incoming code.
            train.frmStnCode = ((RailStatusModel.Station) parent.getItemAtPosition(position)).code;
            Intent intent = new Intent(this, RailStatusDetailsActivity.class);
            intent.putExtra("str", new Gson().toJson(train));
            // str2 is the date of the click as yyyyMMdd, the form the status screen's journey date
            // takes.
            intent.putExtra("str2", new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()));
            startActivity(intent);
        });
    }
}
