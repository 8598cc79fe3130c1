/* Stand-in for the Tencent location SDK (com.tencent.map.geolocation): fixes from Android's LocationManager (GPS and network),
   province and city from Android's Geocoder, nearby places from the search stand-in's place list; delivered on the main thread. */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.Places;
import com.tencent.lbssearch.httpresponse.Poi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Sends the last known fix at once, then each update; 0 on success, 1 when location permission is missing. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (listeners.get(listener) == this) {
                    // Only successful fixes reach the listener here, always with error 0 and an
                    // empty reason, while the SDK also reports failed attempts through
                    // onLocationChanged with a nonzero error; with both providers disabled this
                    // stub still returns 0 and never calls back.
                    listener.onLocationChanged(toTencentLocation(location, request.getRequestLevel() >= 4), 0, "");
                }
            }
        };
        listeners.put(listener, updates);
        try {
            Location last = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) continue;
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, updates, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
            }
            Location fix = last;
            if (fix != null) handler.post(() -> updates.onLocationChanged(fix));
            return 0;
        } catch (SecurityException e) {
            listeners.remove(listener);
            return 1;
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener updates = listeners.remove(listener);
        if (updates != null) locationManager.removeUpdates(updates);
    }

    private TencentLocation toTencentLocation(Location location, boolean withPois) {
        String province = "";
        String city = "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.getAdminArea() != null) province = address.getAdminArea();
                if (address.getLocality() != null) city = address.getLocality();
            }
        } catch (IOException ignored) {
            // no geocoder service: province and city stay empty
        }
        List<TencentPoi> pois = new ArrayList<>();
        if (withPois) {
            for (Poi poi : Places.near(location.getLatitude(), location.getLongitude(), 0)) pois.add(new TencentPoi(poi));
        }
        return new TencentLocation(location.getLatitude(), location.getLongitude(), province, city, pois);
    }
}
