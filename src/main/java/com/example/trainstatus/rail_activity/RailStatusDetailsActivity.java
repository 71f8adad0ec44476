/*
 * Shows the live running status of one train chosen on an earlier screen. onCreate decodes the
 * train from the "str" JSON extra, fills the header views, sets up the vertical list and, when the
 * network is up, calls loadLiveStatus. loadLiveStatus posts the train number, start station code
 * and journey date as JSON and parses the answer into the shared static railStatus. OkHttp runs
 * the callbacks on a background thread, and they hand each view change to runOnUiThread; failures,
 * Error answers and empty bodies show the no-data layout instead of the list. onClickDetails later
 * builds the route screen's extras from railStatus, so it depends on an earlier successful load.
 */
package com.example.trainstatus.rail_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.trainstatus.rail_model.RailListModel;
import com.example.trainstatus.rail_model.RailStatusModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.railapp.core.adapter.StationStatusAdapter;
import com.railapp.core.ads.config.AdConfig;
import com.railapp.core.ads.manager.AdsManager;
import com.railapp.core.dialog.LoadingDialog;
import com.railapp.core.listener.PopupMenuClickListener;
import com.railapp.core.prefs.AppPreferences;
import com.railhelper.util.AppUtils;
import com.trackmytrain.livestatus.railwayapp.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads, lists and scrolls to a train's live station status, with ads shown around
 * navigation.
 */
public class RailStatusDetailsActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this screen; the network callbacks write it on
     * a background thread before posting the UI work that reads it.
     */
    public static RailStatusModel railStatus;
    public StationStatusAdapter stationAdapter;
    public RecyclerView statusRecyclerView;
    public RailListModel.TrainBtwnStnsList trainInfo;
    public TextView lastUpdateText;
    public TextView trainIdText;
    public TextView trainIdText1;
    public TextView trainNameText;
    public TextView trainNameText1;
    /**
     * Starts true but onCreate replaces it with the saved preference; onClickDetails passes it to
     * formatTime for the four times it sends.
     */
    public boolean use24HourFormat = true;
    public LoadingDialog loadingDialog;
    public LinearLayout noDataLayout;
    public String journeyDate;
    public String trainJson;
    /**
     * Raw "str2" extra; onCreate copies it into journeyDate just before the first load.
     */
    public String journeyDateArg;
    public LinearLayoutManager layoutManager;
    public AppPreferences appPreferences;

    @Override
    public void onBackPressed() {
        // When the ad rules allow it, an Intent flagged ON_BACK goes to showInterstitial instead
        // of finishing here, so leaving the screen is handed to AdsManager.
        if (AdsManager.canShowBackAd(this)) {
            Intent intent = new Intent();
            intent.putExtra("ON_BACK", true);
            AdsManager.showInterstitial(this, intent);
        } else {
            finish();
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and routes through onBackPressed so the
     * on-screen arrow and the system back key share the same ad check.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    /** An Error answer, or one without the status parts, both shown as no data. */
    private static boolean hasNoStatus(JSONObject answer) {
        // isNull is true for a key that is missing or holds JSON null, so
        // {"trainDetails":{},"metaDetails":null,"stations":[]} counts as no status, while an empty
        // stations array still passes.
        return answer.has("Error") || answer.isNull("trainDetails") || answer.isNull("metaDetails") || answer.isNull("stations");
    }

    /**
     * Sends the same live-status request as loadLiveStatus but, on success, only swaps the
     * adapter, sets the last-update text and shows an interstitial; it does not scroll or refresh
     * the header.
     */
    public void fetchTrainStatus() {

        // The dialog is only shown while the activity is not closing, so no window is opened for a
        // screen on its way out.
        if (!this.isFinishing()) {
            loadingDialog.show();
        }
        OkHttpClient client;
        HttpUrl.Builder urlBuilder;
        JSONObject jSONObject;
        MediaType mediaType;
        // A new client is built for every request, so no connection pool or settings are shared
        // between calls.
        client = new OkHttpClient();

        HttpUrl parse = HttpUrl.get("https://railsinfo-services.makemytrip.com/api/rails/train/livestatus/v2");
        // The URL has no query parameters; the builder only turns the parsed URL back into one for
        // the request.
        urlBuilder = parse.newBuilder();

        jSONObject = new JSONObject();
        mediaType = MediaType.parse("application/json");

        try {
            // journeyDate holds the yyyyMMdd value that onCreate sets, as in loadLiveStatus.
            jSONObject.put("dateOfJourney", AppUtils.convertDateFormat(journeyDate, "yyyyMMdd", "dd-MM-yyyy"));
            // The station code is the departure station of the train picked earlier, taken from
            // the decoded trainInfo.
            jSONObject.put("stationCode", trainInfo.frmStnCode);

            JSONObject jSONObjectTrackingParams = new JSONObject();
            // Tracking values go in a nested object under "trackingParams" rather than at the top
            // level of the body.
            jSONObjectTrackingParams.put("affiliateCode", "YOUR_AFFILIATE_CODE");
            jSONObjectTrackingParams.put("channelCode", "ANDROID");

            jSONObject.put("trackingParams", jSONObjectTrackingParams);

            jSONObject.put("trainNumber", trainInfo.trainNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.build());

        // The body is the JSON text sent as a POST with an application/json media type.
        requestBuilder.post(RequestBody.create(mediaType, jSONObject.toString()));
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        Callback callback = new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {

                // OkHttp calls onFailure on its own thread, so all dialog, toast and visibility
                // changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            // With no dialog, nothing is shown at all: the toast and the no-data
                            // view both sit inside this check.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                Toast.makeText(RailStatusDetailsActivity.this, "Train is not Running on given date.", Toast.LENGTH_SHORT).show();
                                noDataLayout.setVisibility(View.VISIBLE);
                                statusRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {

                final ResponseBody body = response.body();
                // The whole body is read as text on the callback thread before any branch looks at
                // it.
                String responseText = body.string();

                try {
                    // A body that is not a JSON object, or that Gson cannot read, throws and lands
                    // in the catch at the end, which reports it as a failure.
                    if (hasNoStatus(new JSONObject(responseText))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        try {
                                            Toast.makeText(RailStatusDetailsActivity.this, "Train is not running on given date.", Toast.LENGTH_SHORT).show();
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            statusRecyclerView.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

                    } else {

                        if (!responseText.equalsIgnoreCase("") && responseText.length() > 0) {

                            Type type = new TypeToken<RailStatusModel>() {
                            }.getType();
                            // The static field is assigned before the runnable is posted, so the
                            // UI code below reads the newly parsed status.
                            railStatus = new Gson().fromJson(responseText, type);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    noDataLayout.setVisibility(View.GONE);

                                    statusRecyclerView.setVisibility(View.VISIBLE);

                                    // The adapter gets the activity and the start date turned from
                                    // day-month-year digits into a day, short month name and
                                    // two-digit year.
                                    stationAdapter = new StationStatusAdapter(RailStatusDetailsActivity.this,
                                            AppUtils.convertDateFormat(railStatus.trainDetails.startDate, "dd-MM-yyyy", "dd MMM yy"));

                                    statusRecyclerView.setAdapter(stationAdapter);

                                    String distanceAndTime;
                                    if ((railStatus.metaDetails.otherDetails.delay) != null && (railStatus.metaDetails.otherDetails.delay)) {
                                        distanceAndTime = railStatus.metaDetails.otherDetails.distanceDetail + railStatus.metaDetails.otherDetails.timeDetail;
                                    } else {
                                        distanceAndTime = railStatus.metaDetails.otherDetails.distanceDetail + railStatus.metaDetails.otherDetails.timeDetail;
                                    }

                                    String lastUp = railStatus.lastUpdated;

                                    // String concatenation turns a missing lastUpdated into the
                                    // text "null" rather than throwing.
                                    lastUpdateText.setText("" + lastUp);


                                    Intent i = new Intent();
                                    i.putExtra("NO_ACTION", true);
                                    // A successful load ends with an interstitial whose Intent is
                                    // flagged NO_ACTION.
                                    AdsManager.showInterstitial(RailStatusDetailsActivity.this, i);

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            try {
                                                Log.i("AsyncOkHttp_no_data", body.string());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calling onFailure directly, still on the callback thread, reuses its UI
                    // path, so any parse error shows the same toast and no-data view as a network
                    // failure.
                    onFailure(call, new IOException(e));
                }

            }
        };
        call.enqueue(callback);

    }

    /**
     * Main loader, called from onCreate once the dialog, layout manager, trainInfo and journeyDate
     * are set. It sends the same request as fetchTrainStatus and, on success, also scrolls to the
     * current station and refreshes the header texts, but shows no interstitial.
     */
    public void loadLiveStatus() {

        if (!this.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
        OkHttpClient client;
        HttpUrl.Builder urlBuilder;
        JSONObject jSONObject;

        client = new OkHttpClient();

        HttpUrl parse = HttpUrl.get("https://railsinfo-services.makemytrip.com/api/rails/train/livestatus/v2");
        urlBuilder = parse.newBuilder();

        jSONObject = new JSONObject();
        MediaType mediaType = MediaType.parse("application/json");

        try {
            jSONObject.put("dateOfJourney", AppUtils.convertDateFormat(journeyDate, "yyyyMMdd", "dd-MM-yyyy"));
            jSONObject.put("stationCode", trainInfo.frmStnCode);

            JSONObject jSONObjectTrackingParams = new JSONObject();
            jSONObjectTrackingParams.put("affiliateCode", "YOUR_AFFILIATE_CODE");
            jSONObjectTrackingParams.put("channelCode", "ANDROID");

            jSONObject.put("trackingParams", jSONObjectTrackingParams);
            jSONObject.put("trainNumber", trainInfo.trainNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.build());

        requestBuilder.post(RequestBody.create(mediaType, jSONObject.toString()));
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        Callback callback = new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole UI update is wrapped, so an exception from a view or toast is
                        // printed rather than thrown on the UI thread.
                        try {
                            if (!isFinishing()) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(RailStatusDetailsActivity.this, "Network Problem Please Refresh!", Toast.LENGTH_SHORT).show();
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    statusRecyclerView.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {

                final ResponseBody body = response.body();
                String responseText = body.string();

                // Here an empty body is checked before any JSON parsing, so it takes the else
                // branch and shows the no-data view instead of going to onFailure.
                if (!responseText.equalsIgnoreCase("") && responseText.length() > 0) {
                    // Any earlier status is replaced by a new model before the JSON is checked, so
                    // after an Error answer onClickDetails reads this fresh object and not an
                    // older train's data.
                    railStatus = new RailStatusModel();

                    try {
                        if (hasNoStatus(new JSONObject(responseText))) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            // Both branches show the same toast; only the branch
                                            // where trainDetails is null also switches to the
                                            // no-data view.
                                            if (railStatus.trainDetails != null) {
                                                Toast.makeText(RailStatusDetailsActivity.this, "Train is not Running on given date.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(RailStatusDetailsActivity.this, "Train is not Running on given date.", Toast.LENGTH_SHORT).show();
                                                noDataLayout.setVisibility(View.VISIBLE);
                                                statusRecyclerView.setVisibility(View.VISIBLE);

                                                statusRecyclerView.setVisibility(View.GONE);
                                            }

                                        }

                                    }
                                }

                            });


                        } else {

                            Type type = new TypeToken<RailStatusModel>() {
                            }.getType();

                            // The parsed answer replaces the fresh model from above before the UI
                            // runnable reads it.
                            railStatus = new Gson().fromJson(responseText, type);


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    noDataLayout.setVisibility(View.GONE);
                                    statusRecyclerView.setVisibility(View.VISIBLE);
                                    // Here the start date goes to the adapter in a day, short
                                    // month, year and 12-hour time pattern, unlike the pattern
                                    // fetchTrainStatus uses.
                                    stationAdapter = new StationStatusAdapter(RailStatusDetailsActivity.this,
                                            AppUtils.convertDateFormat(railStatus.trainDetails.startDate, "dd-MM-yyyy", "dd-MMM-yyyy h:mm a"));
                                    statusRecyclerView.setAdapter(stationAdapter);

                                    // Dismissed only after the adapter is attached, and without
                                    // the isFinishing check that the error paths use.
                                    loadingDialog.dismiss();
                                    // Look for the train's current station in the route
                                    int currentPosition = 0;
                                    // Linear search in route order: for stations A, B, C with the
                                    // train at B, the loop stops at i = 1. Each check has its own
                                    // try, so a row with a missing name is skipped, and if
                                    // currentStation itself is missing every check throws and the
                                    // position stays 0.
                                    for (int i = 0; i < railStatus.stations.size(); i++) {

                                        try {
                                            // Names are compared ignoring case, and the first
                                            // matching row wins.
                                            if ((railStatus.trainDetails.currentStation.name).equalsIgnoreCase(railStatus.stations.get(i).station.name)) {
                                                currentPosition = i;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }

                                    // layoutManager is set in onCreate before loadLiveStatus runs,
                                    // so it is non-null here. This scrolls the list to the current
                                    // station's row (the first when none matches), offset by 1 pixel.
                                    layoutManager.scrollToPositionWithOffset(currentPosition, 1);

                                    String distanceAndTime;
                                    if ((railStatus.metaDetails.otherDetails.delay) != null && (railStatus.metaDetails.otherDetails.delay)) {
                                        distanceAndTime = railStatus.metaDetails.otherDetails.distanceDetail + railStatus.metaDetails.otherDetails.timeDetail;
                                    } else {
                                        distanceAndTime = railStatus.metaDetails.otherDetails.distanceDetail + railStatus.metaDetails.otherDetails.timeDetail;
                                    }

                                    // The header is refreshed from trainInfo, the train picked
                                    // earlier, not from the response; trainIdText is only set in
                                    // onCreate.
                                    trainIdText1.setText(trainInfo.trainNumber);
                                    trainNameText.setText(trainInfo.trainName);
                                    trainNameText1.setText(trainInfo.trainName);

                                    String lastUp = railStatus.lastUpdated;
                                    lastUpdateText.setText("" + lastUp);

                                }
                            });

                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or that Gson cannot read, is reported as a failure.
                        e.printStackTrace();
                        onFailure(call, new IOException(e));
                    }
                } else {

                    // An empty body leaves railStatus as it was, since the fresh model is only
                    // created on the non-empty branch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    // An empty body shows the no-data view, as the Error path does.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    statusRecyclerView.setVisibility(View.GONE);
                                }

                            }
                            try {
                                Log.i("AsyncOkHttp_no_data", body.string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

                }
            }
        };

        call.enqueue(callback);
    }

    /**
     * Builds the route screen's extras entirely from railStatus: the first and last stations give
     * the end names and distances with " Km" appended, topStation gives the next-station fields
     * and bottomStation the last-station fields. Any missing field, a null railStatus or an empty
     * station list throws, and the catch turns that into a toast.
     */
    public void onClickDetails(View view) {
        try {
            final Intent intent = new Intent(RailStatusDetailsActivity.this, RouteTotallyDetailsActivity.class);
            intent.putExtra("trainname", railStatus.trainDetails.name);
            intent.putExtra("trainid", railStatus.trainDetails.number);
            intent.putExtra("startondata", AppUtils.convertDateFormat(railStatus.trainDetails.startDate, "dd-MM-yyyy HH:mm:ss", "dd-MMM-yyyy h:mm a"));
            intent.putExtra("startstation", railStatus.stations.get(0).station.name);
            intent.putExtra("endstation", railStatus.stations.get(railStatus.stations.size() - 1).station.name);
            intent.putExtra("startkm", railStatus.stations.get(0).distance + " Km");
            intent.putExtra("endkm", railStatus.stations.get(railStatus.stations.size() - 1).distance + " Km");
            intent.putExtra("maxDistance", railStatus.metaDetails.bottomStation.distance);
            // intValue drops any fraction of the covered distance, so 123.9 is sent as 123.
            intent.putExtra("setProgress", railStatus.trainDetails.distanceCovered.intValue());
            intent.putExtra("nextStation", railStatus.metaDetails.topStation.station.name);
            intent.putExtra("nextStationDate", AppUtils.convertDateFormat(railStatus.metaDetails.topStation.departureDetails.actualDepartureDate, "dd-MM-yyyy HH:mm:ss", "dd-MMM-yyyy h:mm a"));
            // Times are formatted with the 24-hour preference read in onCreate.
            intent.putExtra("nextdep", AppUtils.formatTime(railStatus.metaDetails.topStation.departureDetails.actualDepartureTime, use24HourFormat));
            intent.putExtra("nextsch", AppUtils.formatTime(railStatus.metaDetails.topStation.departureDetails.scheduledDepartureTime, use24HourFormat));

            intent.putExtra("lastStation", railStatus.metaDetails.bottomStation.station.name);
            intent.putExtra("lastStationDate", AppUtils.convertDateFormat(railStatus.metaDetails.bottomStation.arrivalDetails.actualArrivalDate, "dd-MM-yyyy HH:mm:ss", "dd-MMM-yyyy h:mm a"));
            // The "lastdep" and "lastsch" extras carry bottomStation's actual and scheduled
            // arrival times, not departure times.
            intent.putExtra("lastdep", AppUtils.formatTime(railStatus.metaDetails.bottomStation.arrivalDetails.actualArrivalTime, use24HourFormat));
            intent.putExtra("lastsch", AppUtils.formatTime(railStatus.metaDetails.bottomStation.arrivalDetails.scheduledArrivalTime, use24HourFormat));

            // The details Intent goes to showInterstitial instead of startActivity, so opening the
            // route screen is left to AdsManager.
            AdsManager.showInterstitial(RailStatusDetailsActivity.this, intent);

        } catch (Exception e1) {
            Toast.makeText(this, "No Data Found...!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters here: every field loadLiveStatus uses (trainInfo, loadingDialog,
     * layoutManager, journeyDate, noDataLayout) is assigned before the network check that may
     * start it.
     */
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_rail_status_details);

        AdConfig adsConfig = AdsManager.adConfig;
        // A null ad config falls to the standard native ads; only nativeAdType 1 picks the
        // alternate ones, and both containers use the same choice.
        if (adsConfig != null && adsConfig.nativeAdType == 1) {
            AdsManager.showNativeAdAlternate(this, (LinearLayout) findViewById(R.id.native_ads_contain), 0, false);
            AdsManager.showNativeAdAlternate(this, (LinearLayout) findViewById(R.id.native_ads_contain1), 2, true);
        } else {
            AdsManager.showNativeAd(this, (LinearLayout) findViewById(R.id.native_ads_contain), 0, false);
            AdsManager.showNativeAd(this, (LinearLayout) findViewById(R.id.native_ads_contain1), 2, true);
        }
        AdsManager.showBanner(this);

        trainJson = getIntent().getStringExtra("str");
        // Extra "str2" is the journey date as yyyyMMdd. loadLiveStatus and fetchTrainStatus
        // both read it with that pattern.
        journeyDateArg = getIntent().getStringExtra("str2");
        statusRecyclerView = (RecyclerView) findViewById(R.id.rv_status);

        lastUpdateText = (TextView) findViewById(R.id.tv_last_update);
        trainIdText = (TextView) findViewById(R.id.tv_train_id);
        trainIdText1 = (TextView) findViewById(R.id.tv_train_id1);
        trainNameText = (TextView) findViewById(R.id.tv_train_name);
        trainNameText1 = (TextView) findViewById(R.id.tv_train_name1);

        Type type = new TypeToken<RailListModel.TrainBtwnStnsList>() {
        }.getType();
        // The "str" extra must hold JSON for a TrainBtwnStnsList, because the next lines read
        // trainInfo straight away.
        trainInfo = new Gson().fromJson(trainJson, type);
        trainNameText.setText(trainInfo.trainName);
        trainNameText1.setText(trainInfo.trainName);
        trainIdText.setText(trainInfo.trainNumber);
        trainIdText1.setText(trainInfo.trainNumber);

        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data);
        noDataLayout.setVisibility(View.GONE);
        statusRecyclerView.setVisibility(View.VISIBLE);

        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so it stays up until one of the network callbacks dismisses it.
        loadingDialog.setCancelable(false);

        appPreferences = new AppPreferences(this);
        // The preference is read once at creation; a change made while this screen is open is not
        // picked up.
        use24HourFormat = appPreferences.is24HourFormat();

        // Kept in a field so loadLiveStatus can scroll it to the current station after a load.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        statusRecyclerView.setLayoutManager(layoutManager);

        journeyDate = journeyDateArg;

        // Network availability is checked once here; when offline no request is made, the dialog
        // is never shown and the no-data view replaces the list.
        if (AppUtils.isNetworkAvailable(this)) {
            loadLiveStatus();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            noDataLayout.setVisibility(View.VISIBLE);
            statusRecyclerView.setVisibility(View.GONE);
        }
    }

    public void onClickPopMenu(View view) {

        // The popup is always anchored to the iv_more image, whatever view was clicked.
        ImageView imageView = (ImageView) findViewById(R.id.iv_more);
        // Wrapping the context in the PopupMenu style themes the menu without changing the
        // activity's own theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, imageView);

        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenuClickListener(this));

        popup.show(); //showing popup menu

    }

}
