/*
 * Copies fifteen string extras into their text views and two int extras into the route bar. It
 * fetches nothing itself, so every value arrives already in display form.
 */
package com.example.trainstatus.rail_activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.trackmytrain.livestatus.railwayapp.R;

/**
 * Shows the route details that RailStatusDetailsActivity.onClickDetails puts in the intent.
 */
public class RouteTotallyDetailsActivity extends BaseActivity {

    /**
     * Parallel to TEXT_VIEWS: entry i of one pairs with entry i of the other, so both arrays must
     * keep the same order and length.
     */
    private static final String[] TEXT_EXTRAS = {"trainname", "trainid", "startondata", "startstation", "endstation",
            "startkm", "endkm", "nextStation", "nextStationDate", "nextdep", "nextsch", "lastStation",
            "lastStationDate", "lastdep", "lastsch"};
    private static final int[] TEXT_VIEWS = {R.id.tv_trainname, R.id.tv_trainid, R.id.tv_startondata,
            R.id.tv_startstation, R.id.tv_endstation, R.id.tv_startkm, R.id.tv_endkm, R.id.tv_nextStation,
            R.id.tv_nextStationDate, R.id.tv_nextdep, R.id.tv_nextsch, R.id.tv_lastStation,
            R.id.tv_lastStationDate, R.id.tv_lastdep, R.id.tv_lastsch};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_route_totally_details);
        // A missing extra gives null, which leaves that view blank.
        for (int i = 0; i < TEXT_EXTRAS.length; i++) {
            ((TextView) findViewById(TEXT_VIEWS[i])).setText(getIntent().getStringExtra(TEXT_EXTRAS[i]));
        }
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_route);
        // The maximum is the route's total km and the progress the km covered, say 1386 and 920; a
        // missing extra falls back to 0.
        progressBar.setMax(getIntent().getIntExtra("maxDistance", 0));
        progressBar.setProgress(getIntent().getIntExtra("setProgress", 0));
    }
}
