/*
 * Uses the same layout and public views as the station screen, but typing drives
 * TrainSearchWatcher and the rows are trains. A click serializes the picked TrainBtwnStnsList to
 * JSON as extra "str", the exact form ChooseYourStationActivity decodes.
 */
package com.example.trainstatus.rail_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.trackmytrain.livestatus.railwayapp.R;

import app.search.TrainSearchWatcher;

/**
 * The launcher: search a train as you type, then pick it to choose your station.
 */
public class MainRailScheduleActivity extends BaseActivity {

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
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TrainSearchWatcher(this));
        searchResultsView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ChooseYourStationActivity.class);
            // getItemAtPosition returns the adapter's train object rather than its row text, so
            // every field, frmStnCode included, travels on.
            intent.putExtra("str", new Gson().toJson(parent.getItemAtPosition(position)));
            startActivity(intent);
        });
    }
}
