/*
 * Drives the live-status screen under Robolectric against the stub services that StubServicesTest
 * starts. Each test builds the screen from statusIntent and waits until it has either an adapter
 * or a toast, then checks rows, header texts, the no-data view, the details screen it opens, the
 * time-form menu or the back action. Tests that stop the shared stub put a fresh one in place in a
 * finally block, because later tests in the class need it. RailStatusDetailsActivity.railStatus is
 * static, so a loaded answer outlives the screen that loaded it.
 */
package com.example.trainstatus.rail_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.railapp.core.ads.config.AdConfig;
import com.railapp.core.ads.manager.AdsManager;
import com.railapp.core.prefs.AppPreferences;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.trackmytrain.livestatus.railwayapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import stubs.RailServicesStub;

@RunWith(RobolectricTestRunner.class)
public class RailStatusDetailsActivityTest extends StubServicesTest {

    /**
     * setup runs create, start and resume, so the fetch has already begun. The wait ends on either
     * outcome, because a failing fetch shows up only as a toast.
     */
    private static RailStatusDetailsActivity open(Intent intent) throws InterruptedException {
        RailStatusDetailsActivity activity = Robolectric.buildActivity(RailStatusDetailsActivity.class, intent).setup().get();
        waitFor(() -> activity.stationAdapter != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows the
     * list has laid out can be read.
     */
    private static String rowText(RailStatusDetailsActivity activity, int position, int id) {
        return text(activity.statusRecyclerView.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /**
     * Robolectric records the started intent without launching it, so it is taken from the shadow
     * and used to build the details screen by hand.
     */
    private static RouteTotallyDetailsActivity openDetails(RailStatusDetailsActivity activity) {
        activity.onClickDetails(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(RouteTotallyDetailsActivity.class, next).setup().get();
    }

    /**
     * Clicks the more icon, then fires the popup's first item through the listener the shadow
     * captured, as a tap would; each call flips the stored setting once.
     */
    private static void switchTimeFormat(RailStatusDetailsActivity activity) {
        activity.findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
    }

    @Test
    public void showsOneRowPerStationOfTheRouteForATrainRunningToday() throws Exception {
        // The journey date is the day the test runs, in the yyyyMMdd form the station screen
        // sends.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        RailStatusDetailsActivity activity = open(statusIntent("12951", "Mumbai Rajdhani", "KOTA", today));
        // The stub's answer for this train has four stations, with Kota Junction third at 920 km.
        assertEquals(4, activity.stationAdapter.getItemCount());
        assertEquals("Kota Junction", rowText(activity, 2, R.id.tv_station_name));
        assertEquals("920 Km", rowText(activity, 2, R.id.tv_distance));
        assertEquals("12951", text(activity.getWindow().getDecorView(), R.id.tv_train_id1));
        assertEquals("Mumbai Rajdhani", activity.trainNameText1.getText().toString());
        // lastUpdated is shown unformatted, so the header equals the parsed field.
        assertEquals(RailStatusDetailsActivity.railStatus.lastUpdated, activity.lastUpdateText.getText().toString());
        assertEquals(View.GONE, activity.noDataLayout.getVisibility());
    }

    @Test
    public void fetchTrainStatusLoadsTheRowsForTheJourneyDate() throws Exception {
        RailStatusDetailsActivity activity = open(statusIntent("12952", "New Delhi Rajdhani", "NDLS", "20261216"));
        // Clearing the adapter makes the wait below end only once the refetch has bound a new one,
        // not on the adapter left from opening.
        activity.stationAdapter = null;
        // Changing journeyDate alone moves the next fetch to the next day; the start date read
        // back shows that day's answer arrived.
        activity.journeyDate = "20261217";
        activity.fetchTrainStatus();
        waitFor(() -> activity.stationAdapter != null);
        assertEquals(4, activity.stationAdapter.getItemCount());
        assertEquals("17-12-2026 16:55:00", RailStatusDetailsActivity.railStatus.trainDetails.startDate);
    }

    @Test
    public void anErrorAnswerANetworkFailureAndOfflineShowTheNoDataView() throws Exception {
        // next(SATURDAY) is strictly after today, so on a Saturday it gives the following week's;
        // removing the dashes leaves yyyyMMdd.
        String saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).toString().replace("-", "");
        // Each case is a train, station and date for which the stub answers with an error, and
        // both must end in the same not-running toast.
        String[][] cases = {{"12958", "NDLS", saturday}, {"12951", "JP", "20261216"}};
        for (String[] errorCase : cases) {
            // Reset so the wait in open cannot end on the toast left by the previous case.
            ShadowToast.reset();
            RailStatusDetailsActivity activity = open(statusIntent(errorCase[0], "", errorCase[1], errorCase[2]));
            assertEquals("Train is not Running on given date.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
            assertEquals(View.GONE, activity.statusRecyclerView.getVisibility());
        }

        // With the stub stopped, the request fails at the network level, which gives the
        // network-problem toast instead.
        stub.stop();
        try {
            RailStatusDetailsActivity activity = open(statusIntent("12951", "", "KOTA", "20261216"));
            assertEquals("Network Problem Please Refresh!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        } finally {
            // A fresh stub starts even if an assertion fails, so later tests still have services.
            stub = new RailServicesStub();
        }

        // Offline is tried with the stub running again, so the no-internet toast is checked apart
        // from any service failure.
        goOffline();
        RailStatusDetailsActivity activity = open(statusIntent("12951", "", "KOTA", "20261216"));
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
    }

    @Test
    public void anAnswerThatIsNotAStatusClosesTheDialogAndShowsTheNoDataView() throws Exception {
        // Stopped first so that each one-off server below can bind the same address.
        stub.stop();
        // The first answer is not JSON and ends in the network-problem toast; the second is JSON
        // with none of the status fields and ends in the not-running toast.
        String[][] cases = {{"<html><body>502 Bad Gateway</body></html>", "Network Problem Please Refresh!"},
                {"{\"lastUpdated\":\"16-12-2026 10:00:00\"}", "Train is not Running on given date."}};
        try {
            for (String[] answer : cases) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                // Reuses the stub's SSL context, so the app's client accepts this server as it
                // does the stub.
                server.setHttpsConfigurator(new HttpsConfigurator(RailServicesStub.ssl()));
                server.createContext("/", exchange -> {
                    byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
                    // Status 200 with the exact body length, so only the body's content differs
                    // from a good answer.
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                });
                server.start();
                try {
                    ShadowToast.reset();
                    RailStatusDetailsActivity activity = open(statusIntent("12951", "", "KOTA", "20261216"));
                    assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
                    // The loading dialog must be closed after a bad answer too, not only after a
                    // good one.
                    assertFalse(activity.loadingDialog.isShowing());
                    assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
                    assertEquals(View.GONE, activity.statusRecyclerView.getVisibility());

                    ShadowToast.reset();
                    activity.fetchTrainStatus();
                    waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                    // equalsIgnoreCase accepts the not-running toast in either capitalization.
                    assertTrue("Train is not running on given date.".equalsIgnoreCase(ShadowToast.getTextOfLatestToast()));
                    assertFalse(activity.loadingDialog.isShowing());
                } finally {
                    server.stop(0);
                }
            }
        } finally {
            stub = new RailServicesStub();
        }
    }

    @Test
    public void detailsShowTheRouteOfTheLoadedStatus() throws Exception {
        // Dates appear with month names and a 12-hour clock, while the last departure and
        // scheduled times keep HH:mm under the default 24-hour setting.
        RouteTotallyDetailsActivity details = openDetails(open(statusIntent("12951", "Mumbai Rajdhani", "MMCT", "20261216")));
        View screen = details.getWindow().getDecorView();
        assertEquals("Mumbai Rajdhani", text(screen, R.id.tv_trainname));
        assertEquals("16-Dec-2026 4:35 PM", text(screen, R.id.tv_startondata));
        assertEquals("Mumbai Central", text(screen, R.id.tv_startstation));
        assertEquals("1386 Km", text(screen, R.id.tv_endkm));
        assertEquals("17-Dec-2026 8:47 AM", text(screen, R.id.tv_lastStationDate));
        assertEquals("08:47", text(screen, R.id.tv_lastdep));
        assertEquals("08:32", text(screen, R.id.tv_lastsch));
        ProgressBar progress = details.findViewById(R.id.pb_route);
        // The bar's maximum is the end km, and its progress is distanceCovered cut down by
        // intValue, so 920.6 would give 920.
        assertEquals(1386, progress.getMax());
        assertEquals(RailStatusDetailsActivity.railStatus.trainDetails.distanceCovered.intValue(), progress.getProgress());
    }

    @Test
    public void detailsWithNoDataLoadedShowAToastAndOpenNothing() {
        goOffline();
        // railStatus is static and survives earlier tests, so it is cleared here; otherwise a
        // previous test's answer would reach the details click.
        RailStatusDetailsActivity.railStatus = null;
        RailStatusDetailsActivity activity = Robolectric.buildActivity(RailStatusDetailsActivity.class,
                statusIntent("12951", "", "KOTA", "20261216")).setup().get();
        activity.onClickDetails(null);
        assertEquals("No Data Found...!!", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMenuSwitchesTimesBetween24And12HourForm() throws Exception {
        Intent taj = statusIntent("12280", "Taj Express", "NZM", "20261216");
        RailStatusDetailsActivity activity = open(taj);
        // The Taj Express answer has an arrival of 14:05 in its second row, shown as is in the
        // default 24-hour form.
        assertEquals("14:05", rowText(activity, 1, R.id.tv_arrival));
        switchTimeFormat(activity);
        // One switch turns the default 24-hour setting off and stores it.
        assertFalse(new AppPreferences(activity).is24HourFormat());

        // A new screen binds with the stored setting, so the same 14:05 becomes 2:05 PM in the
        // list and in the details' last departure.
        RailStatusDetailsActivity reopened = open(taj);
        assertEquals("2:05 PM", rowText(reopened, 1, R.id.tv_arrival));
        assertEquals("2:05 PM", text(openDetails(reopened).getWindow().getDecorView(), R.id.tv_lastdep));
        switchTimeFormat(reopened);
        // A second switch restores 24-hour form; the preferences file is shared, so the old
        // activity's context reads the same value.
        assertTrue(new AppPreferences(activity).is24HourFormat());
    }

    @Test
    public void backFinishesTheScreenWithAndWithoutAnAdConfig() {
        goOffline();
        try {
            // Back must finish the screen both when canShowBackAd is false, with null, and when it
            // is true, with any config.
            for (AdConfig adConfig : new AdConfig[] {null, new AdConfig()}) {
                AdsManager.adConfig = adConfig;
                RailStatusDetailsActivity activity = Robolectric.buildActivity(RailStatusDetailsActivity.class,
                        statusIntent("12951", "", "KOTA", "20261216")).setup().get();
                activity.onClickBack(null);
                assertTrue(activity.isFinishing());
            }
        } finally {
            // adConfig is static, so it is reset here to keep other tests from seeing a config.
            AdsManager.adConfig = null;
        }
    }
}
