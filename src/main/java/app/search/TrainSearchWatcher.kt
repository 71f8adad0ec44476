/*
 * Reacts to each edit of the train search box: text that is non-empty and not space-led reveals
 * the results panel and starts an asynchronous train lookup whose reply goes to
 * TrainSearchCallback, while other text restores the default content and header. When offline, no
 * request is made and a short toast appears instead.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.railhelper.util.AppUtils
import com.example.trainstatus.rail_activity.MainRailScheduleActivity
import com.trackmytrain.livestatus.railwayapp.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class TrainSearchWatcher(val activity: MainRailScheduleActivity): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        if ((editable.toString()!="" && editable.toString().startsWith(" ") == false)){
            // The panels are swapped only when results are hidden, so later keystrokes leave the
            // layout alone.
            if (!activity.searchResultsView.isShown){
                activity.searchResultsView.visibility = View.VISIBLE
                activity.defaultContentView.visibility=View.GONE
                activity.defaultHeaderView.visibility=View.GONE
            }
            if (AppUtils.isNetworkAvailable(activity)) {
                // Look up trains matching the typed text; the response is handled asynchronously
                val client = OkHttpClient()
                val url = "https://travel.paytm.com/api/trains-search/v1/train/".toHttpUrl().newBuilder()
                    .addPathSegment(editable.toString())
                    .build()
                val request = Request.Builder().url(url).build()
                client.newCall(request).enqueue(TrainSearchCallback(activity))
            }else{
                Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            }
        }else{
            activity.searchResultsView.visibility = View.GONE
            activity.defaultContentView.visibility=View.VISIBLE
            activity.defaultHeaderView.visibility=View.VISIBLE
        }
    }
}
