/*
 * Reads rows straight from the static RailStatusDetailsActivity.railStatus on every count and
 * bind, so the adapter holds no copy and that field must be set before the list asks for rows. The
 * activity is kept only for its use24HourFormat flag, read at each bind. Every row shows the same
 * date text given to the constructor.
 */
package com.railapp.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.trainstatus.rail_activity.RailStatusDetailsActivity;
import com.example.trainstatus.rail_model.RailStatusModel;
import com.railhelper.util.AppUtils;
import com.trackmytrain.livestatus.railwayapp.R;

/**
 * One row for each station of RailStatusDetailsActivity.railStatus, with the actual arrival and
 * departure times in the screen's time format and the date it is given.
 */
public class StationStatusAdapter extends RecyclerView.Adapter<StationStatusAdapter.Holder> {

    private final RailStatusDetailsActivity activity;
    private final String date;

    public StationStatusAdapter(RailStatusDetailsActivity activity, String date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only to build the row's layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_status, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RailStatusModel.StationStatus row = RailStatusDetailsActivity.railStatus.stations.get(position);
        holder.name.setText(row.station.name);
        // distance is an int, so 920 becomes "920 Km".
        holder.distance.setText(row.distance + " Km");
        // With the flag off, "14:05" becomes "2:05 PM"; a time not matching HH:mm is shown as it
        // came.
        holder.arrival.setText(AppUtils.formatTime(row.arrivalDetails.actualArrivalTime, activity.use24HourFormat));
        holder.departure.setText(AppUtils.formatTime(row.departureDetails.actualDepartureTime, activity.use24HourFormat));
        holder.date.setText(date);
    }

    @Override
    public int getItemCount() {
        return RailStatusDetailsActivity.railStatus.stations.size();
    }

    /**
     * Looks up the five text views once per inflated row, so later binds reuse them without
     * searching again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView distance;
        final TextView arrival;
        final TextView departure;
        final TextView date;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_station_name);
            distance = view.findViewById(R.id.tv_distance);
            arrival = view.findViewById(R.id.tv_arrival);
            departure = view.findViewById(R.id.tv_departure);
            date = view.findViewById(R.id.tv_date);
        }
    }
}
