/*
 * OkHttp calls this for a train search, off the main thread, so the toast and the adapter change
 * are both posted with runOnUiThread.
 */
package app.search

import android.widget.ArrayAdapter
import android.widget.Toast
import com.example.trainstatus.rail_activity.MainRailScheduleActivity
import com.example.trainstatus.rail_model.RailListModel
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Fills the train search's results list with the trains of the train-search answer.
 */
class TrainSearchCallback(val activity: MainRailScheduleActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread {
            Toast.makeText(activity, "Network Problem Please Refresh!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The answer is one JSON object; only its trainBtwnStnsList reaches the list, each row
        // shown by toString as number then name.
        val trains = Gson().fromJson(response.body!!.string(), RailListModel::class.java).trainBtwnStnsList
        activity.runOnUiThread {
            activity.searchResultsView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, trains)
        }
    }
}
