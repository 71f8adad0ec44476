/*
 * OkHttp calls this for a city search, off the main thread, so both outcomes go through
 * runOnUiThread before touching any view. A failure only shows a toast, while a body is read and
 * parsed by Gson as a JSON array of stations.
 */
package app.search

import android.widget.ArrayAdapter
import android.widget.Toast
import com.example.trainstatus.rail_activity.ChooseYourStationActivity
import com.example.trainstatus.rail_model.RailStatusModel
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Fills the station search's results list with the stations of the city-search answer.
 */
class StationSearchCallback(val activity: ChooseYourStationActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread {
            Toast.makeText(activity, "Network Problem Please Refresh!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val stations = Gson().fromJson(response.body!!.string(), Array<RailStatusModel.Station>::class.java)
        activity.runOnUiThread {
            // ArrayAdapter renders each station through its toString, so rows read like "Mumbai
            // Central (MMCT)".
            activity.searchResultsView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, stations)
        }
    }
}
