/*
 * Drives MainRailScheduleActivity under Robolectric through its search box. Typing is expected to
 * fill searchResultsView and hide the default content and header views, and clearing the box is
 * expected to bring them back. Picking a result should start ChooseYourStationActivity with the
 * chosen train passed as JSON. An offline case checks the no-internet toast.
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

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest extends StubServicesTest {

    @Test
    public void typingListsMatchingTrainsAndPickingOneOpensTheStationScreen() throws Exception {
        MainRailScheduleActivity activity = Robolectric.setupActivity(MainRailScheduleActivity.class);
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("1295");
        // Polls until the adapter exists, because setText does not fill the list at once, and
        // asserting straight away could still see the default views.
        waitFor(() -> activity.searchResultsView.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.searchResultsView.getVisibility());
        assertEquals(View.GONE, activity.defaultContentView.getVisibility());
        assertEquals(View.GONE, activity.defaultHeaderView.getVisibility());
        assertEquals(3, activity.searchResultsView.getAdapter().getCount());

        search.setText("taj");
        // This polls on the count rather than on the adapter, because the adapter from the first
        // search already exists. Only a count of 1 shows that the second search's results have
        // arrived.
        waitFor(() -> activity.searchResultsView.getAdapter().getCount() == 1);
        RailListModel.TrainBtwnStnsList taj = (RailListModel.TrainBtwnStnsList) activity.searchResultsView.getItemAtPosition(0);
        assertEquals("12280 Taj Express", taj.toString());

        // A null view at position 0 fires the item-click listener as a tap on the first row would.
        // The intent it starts is then read back from the activity's shadow.
        activity.searchResultsView.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseYourStationActivity.class.getName(), next.getComponent().getClassName());
        // The train travels as a JSON string under the "str" extra, so decoding it checks that the
        // object itself was passed, not just its label.
        assertEquals("12280", new Gson().fromJson(next.getStringExtra("str"), RailListModel.TrainBtwnStnsList.class).trainNumber);
    }

    @Test
    public void emptyTextOrALeadingSpaceRestoresTheDefaultViews() {
        MainRailScheduleActivity activity = Robolectric.setupActivity(MainRailScheduleActivity.class);
        assertClearingRestoresDefaultViews(activity.findViewById(R.id.et_search), "12951",
                activity.searchResultsView, activity.defaultContentView, activity.defaultHeaderView);
    }

    @Test
    public void offlineTypingShowsTheNoInternetToast() {
        // goOffline runs before setup, so the activity starts with no connection.
        goOffline();
        MainRailScheduleActivity activity = Robolectric.setupActivity(MainRailScheduleActivity.class);
        ((EditText) activity.findViewById(R.id.et_search)).setText("12951");
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The results list is still expected to turn visible when offline.
        assertEquals(View.VISIBLE, activity.searchResultsView.getVisibility());
    }
}
