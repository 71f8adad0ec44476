/*
 * Subclasses share one RailServicesStub per test class, started before and stopped after all their
 * tests. A test that stops it must put a new one in stub, or stopStub would act on the stopped
 * one. The helpers build status intents with the screens' own extras, go offline, and poll for
 * answers that arrive on other threads.
 */
package com.example.trainstatus.rail_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.RailServicesStub;

/**
 * Runs the stub services for a test class, with the helpers that wait for their answers.
 */
public abstract class StubServicesTest {

    /**
     * Package-private and static so that subclasses can stop and replace it in the middle of a
     * test.
     */
    static RailServicesStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = new RailServicesStub();
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /** Answers come on OkHttp's threads and are posted to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart, about five seconds in all, idling the main looper
        // each time so that posted runOnUiThread work runs. On timeout it returns quietly, leaving
        // the caller's assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** After a search, empty text or text with a leading space brings back the default views. */
    static void assertClearingRestoresDefaultViews(EditText search, String query, View results, View content, View header) {
        for (String text : new String[] {"", " " + query}) {
            // The query is typed first each time, so clearing acts on a screen that was showing
            // results.
            search.setText(query);
            search.setText(text);
            assertEquals(View.GONE, results.getVisibility());
            assertEquals(View.VISIBLE, content.getVisibility());
            assertEquals(View.VISIBLE, header.getVisibility());
        }
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes AppUtils.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Builds the two extras the station screen sends: str, the train as JSON, and str2, the
     * journey date. Values go in unescaped, so they must not contain quotes.
     */
    static Intent statusIntent(String trainNumber, String trainName, String stationCode, String yyyyMMdd) {
        return new Intent(RuntimeEnvironment.getApplication(), RailStatusDetailsActivity.class)
                .putExtra("str", "{\"trainNumber\":\"" + trainNumber + "\",\"trainName\":\"" + trainName
                        + "\",\"frmStnCode\":\"" + stationCode + "\"}")
                .putExtra("str2", yyyyMMdd);
    }
}
