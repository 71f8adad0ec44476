/*
 * Field names match the answer's JSON keys, because Gson maps by name; the same TrainBtwnStnsList
 * also travels between screens as JSON in the "str" extra.
 */
package com.example.trainstatus.rail_model;

import java.util.List;

/**
 * The train-search answer, parsed by Gson.
 */
public class RailListModel {

    public List<TrainBtwnStnsList> trainBtwnStnsList;

    public static class TrainBtwnStnsList {
        public String trainNumber;
        public String trainName;
        /**
         * Replaced by the station screen with the picked station's code before the status screen
         * opens.
         */
        public String frmStnCode;

        /** The row shown in the search results. */
        @Override
        public String toString() {
            return trainNumber + " " + trainName;
        }
    }
}
