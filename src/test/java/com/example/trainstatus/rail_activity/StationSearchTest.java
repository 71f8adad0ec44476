/*
 * Drives the station screen against the stub services, starting from a train that already carries
 * a station code. A typed city fills the list and a pick starts the status screen. Clearing the
 * text brings back the default views, and typing while offline only shows a toast.
 */
package com.example.trainstatus.rail_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.trainstatus.rail_model.RailListModel;
import com.google.gson.Gson;
import com.trackmytrain.livestatus.railwayapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StationSearchTest extends StubServicesTest {

    private static ChooseYourStationActivity open() {
        // The train arrives as the JSON the train screen would send, with NDLS as its code, so the
        // pick can be seen to replace it.
        Intent intent = new Intent().putExtra("str", "{\"trainNumber\":\"12952\",\"trainName\":\"New Delhi Rajdhani\",\"frmStnCode\":\"NDLS\"}");
        return Robolectric.buildActivity(ChooseYourStationActivity.class, intent).setup().get();
    }

    @Test
    public void typingACityListsItsStationsAndPickingOneOpensTheLiveStatus() throws Exception {
        ChooseYourStationActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search)).setText("Mumbai");
        // The adapter appears only once the city answer has been posted to the main thread, so its
        // presence marks the search as done.
        waitFor(() -> activity.searchResultsView.getAdapter() != null);
        assertEquals(View.GONE, activity.defaultContentView.getVisibility());
        assertEquals(2, activity.searchResultsView.getAdapter().getCount());
        // Rows show Station.toString, the name followed by the code in brackets.
        assertEquals("Mumbai Central (MMCT)", activity.searchResultsView.getItemAtPosition(0).toString());

        // performItemClick with a null view still reaches the listener with position 0, the first
        // station.
        activity.searchResultsView.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RailStatusDetailsActivity.class.getName(), next.getComponent().getClassName());
        RailListModel.TrainBtwnStnsList train = new Gson().fromJson(next.getStringExtra("str"), RailListModel.TrainBtwnStnsList.class);
        assertEquals("12952", train.trainNumber);
        assertEquals("MMCT", train.frmStnCode);
        // str2 must be today in yyyyMMdd, the same pattern the screen formats with.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), next.getStringExtra("str2"));
    }

    @Test
    public void emptyTextOrALeadingSpaceRestoresTheDefaultViews() {
        ChooseYourStationActivity activity = open();
        assertClearingRestoresDefaultViews(activity.findViewById(R.id.et_search), "Delhi",
                activity.searchResultsView, activity.defaultContentView, activity.defaultHeaderView);
    }

    @Test
    public void offlineTypingShowsTheNoInternetToast() {
        goOffline();
        ChooseYourStationActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search)).setText("Delhi");
        // Asserted right after setText with no wait, so the offline toast must appear
        // synchronously.
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
