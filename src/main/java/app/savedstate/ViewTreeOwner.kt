/*
 * Attaches the owner to this view as a keyed tag; null clears it.
 */
package app.savedstate

import android.view.View
import com.trackmytrain.livestatus.railwayapp.R

fun View.setRegistryOwner(registryOwner: RegistryOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, registryOwner)
}
