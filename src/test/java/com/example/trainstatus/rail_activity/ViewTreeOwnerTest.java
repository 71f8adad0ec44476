/*
 * Checks under Robolectric that each of the four screens sets itself as the saved-state registry
 * owner in its decor view's tag, and that ViewTreeOwnerKt.setRegistryOwner with null removes that
 * tag.
 */
package com.example.trainstatus.rail_activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.trackmytrain.livestatus.railwayapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.savedstate.ViewTreeOwnerKt;

@RunWith(RobolectricTestRunner.class)
public class ViewTreeOwnerTest {

    @Test
    public void everyScreenOwnsItsDecorViewUntilNullClearsIt() {
        // Called statically, since this class does not extend StubServicesTest.
        StubServicesTest.goOffline();
        // RailStatusDetailsActivity is built from a statusIntent carrying a train, station and
        // date instead of plain setupActivity.
        Activity[] screens = {Robolectric.setupActivity(MainRailScheduleActivity.class),
                Robolectric.setupActivity(ChooseYourStationActivity.class),
                Robolectric.buildActivity(RailStatusDetailsActivity.class,
                        StubServicesTest.statusIntent("12951", "", "KOTA", "20261216")).setup().get(),
                Robolectric.setupActivity(RouteTotallyDetailsActivity.class)};
        for (Activity screen : screens) {
            View decor = screen.getWindow().getDecorView();
            assertSame(screen, decor.getTag(R.id.view_tree_saved_state_registry_owner));
            // Clearing happens inside the loop, so each check reads that screen's own decor view.
            ViewTreeOwnerKt.setRegistryOwner(decor, null);
            assertNull(decor.getTag(R.id.view_tree_saved_state_registry_owner));
        }
    }
}
