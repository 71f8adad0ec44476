/*
 * Reacts to each edit of the station search box: usable text reveals the results panel and starts
 * an asynchronous city lookup whose reply goes to StationSearchCallback, while empty text restores
 * the default content and header. When offline, no request is made and a short toast appears
 * instead.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.railhelper.util.AppUtils
import com.example.trainstatus.rail_activity.ChooseYourStationActivity
import com.trackmytrain.livestatus.railwayapp.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class StationSearchWatcher(val activity: ChooseYourStationActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // Text is usable only if non-empty and not space-led, so "pune" searches while "" or "
        // pune" fall to the restore branch.
        if ((editable.toString()!="" && editable.toString().startsWith(" ") == false) ){
            if (!activity.searchResultsView.isShown){
                activity.searchResultsView.visibility = View.VISIBLE
                activity.defaultContentView.visibility=View.GONE
                activity.defaultHeaderView.visibility=View.GONE
            }
            if (AppUtils.isNetworkAvailable(activity)) {
                // Look up stations by city name; the response is handled asynchronously
                val client = OkHttpClient()
                // addQueryParameter percent-encodes the text, so "New Delhi" is sent as
                // city=New%20Delhi.
                val url = "https://www.makemytrip.com/pwa-hlp/getRailsCity".toHttpUrl().newBuilder()
                    .addQueryParameter("city", editable.toString())
                    .build()
                val request = Request.Builder().url(url).build()
                client.newCall(request).enqueue(StationSearchCallback(activity))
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
