/*
 * Callbacks for a fetched location, a failure message, and a provider being disabled or enabled.
 */
package sa.dallevex.vendor.location;

import android.location.Location;

public interface LocationListener {

    void OnLocationFetch(Location location);

    void OnLocationFailure(String message);

    void OnProviderDisabled(String provider);

    void OnProviderEnabled(String provider);
}
