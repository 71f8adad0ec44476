/*
 * Gson fills these classes by field name; any key the answer lacks stays null, or 0 for the int
 * distance.
 */
package com.example.trainstatus.rail_model;

import java.util.List;

/**
 * The live-status answer, parsed by Gson. Dates are dd-MM-yyyy HH:mm:ss, times HH:mm.
 */
public class RailStatusModel {

    public TrainDetails trainDetails;
    public List<StationStatus> stations;
    public MetaDetails metaDetails;
    /**
     * Shown unformatted as the status screen's last-update text.
     */
    public String lastUpdated;

    public static class TrainDetails {
        public String name;
        public String number;
        /**
         * In dd-MM-yyyy HH:mm:ss form, with the seconds included.
         */
        public String startDate;
        public Station currentStation;
        /**
         * Km covered so far; the details screen's progress bar gets its int value.
         */
        public Double distanceCovered;
    }

    /** A station, also as the city-search answer lists it. */
    public static class Station {
        /**
         * Also the value a station pick writes into frmStnCode.
         */
        public String code;
        public String name;

        /** The row shown in the search results. */
        @Override
        public String toString() {
            return name + " (" + code + ")";
        }
    }

    public static class StationStatus {
        public Station station;
        /**
         * Km from the route's start, shown as "920 Km".
         */
        public int distance;
        public ArrivalDetails arrivalDetails;
        public DepartureDetails departureDetails;
    }

    public static class ArrivalDetails {
        public String actualArrivalDate;
        /**
         * In HH:mm form; StationStatusAdapter rewrites it in the chosen time form.
         */
        public String actualArrivalTime;
        public String scheduledArrivalTime;
    }

    public static class DepartureDetails {
        public String actualDepartureDate;
        public String actualDepartureTime;
        public String scheduledDepartureTime;
    }

    public static class MetaDetails {
        /** The next station the train departs from. */
        public StationStatus topStation;
        /** The end of the route. */
        public StationStatus bottomStation;
        public OtherDetails otherDetails;
    }

    public static class OtherDetails {
        public Boolean delay;
        public String distanceDetail;
        public String timeDetail;
    }
}
