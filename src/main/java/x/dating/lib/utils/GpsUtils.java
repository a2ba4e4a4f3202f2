/*
 * Reverse-geocodes a coordinate on a new background thread and hands the first address, as a
 * LocationBean, to the listener on the main thread. It also reports whether GPS or network
 * location is enabled.
 */
package x.dating.lib.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import x.dating.lib.location.GLocationM;
import x.dating.lib.model.LocationBean;

public class GpsUtils {

    public static void getAddress(final double lat, final double lon, final GLocationM.OnAddressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            LocationBean bean = null;
            try {
                // Asks for at most one result. Geocoder I/O failures and invalid coordinates both
                // end as a null bean.
                List<Address> list = new Geocoder(XVUtils.getContext(), Locale.getDefault()).getFromLocation(lat, lon, 1);
                if (list != null && !list.isEmpty()) {
                    Address address = list.get(0);
                    bean = new LocationBean();
                    bean.setCountryCode(address.getCountryCode());
                    bean.setCountryName(address.getCountryName());
                    bean.setStateName(address.getAdminArea());
                    // The city id is set to -1 because the geocoder supplies only names, not ids.
                    bean.setCityId(-1L);
                    bean.setCityName(address.getLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                bean = null;
            }
            final LocationBean result = bean;
            // The listener runs on the main looper and receives null when no address was found or
            // the lookup failed.
            handler.post(() -> listener.onAddressGot(result));
        }).start();
    }

    public static boolean isOPen() {
        LocationManager lm = (LocationManager) XVUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
