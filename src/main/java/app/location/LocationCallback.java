/*
 * Callback receiving a location entity and, by a separate call, an address string.
 */
package app.location;

import com.elsavia.tjapp.entity.LocationEntity;

public interface LocationCallback {
    void onLocation(LocationEntity location);
    void onAddress(String address);
}
