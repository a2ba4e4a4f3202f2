/*
 * Gets one device location. get() asks for permission, then opens the location settings if neither
 * GPS nor network is on, and otherwise calls getLocation(), which registers for updates on the
 * main looper. The first onLocationChanged, or the timeout, ends the request through
 * cancelLocationUpdates and reports to the listener. The shared instance keeps the Activity,
 * listener and LocationManager from with(), so with() must run before any other call.
 */
package x.dating.lib.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import x.dating.lib.model.LocationBean;

/**
 * One-shot device location over Android's LocationManager: permission, then location services,
 * then the first fix of the GPS (or else the network) provider.
 */
public class GLocationM implements LocationListener {

    /**
     * Public so the caller can match the settings screen's result; get() starts that screen with
     * this code and returns without requesting a location.
     */
    public static final int REQUEST_LOCATION_SETTINGS = 4;
    private static final int REQUEST_PERMISSION = 5;
    /**
     * Counted from each getLocation call, which first removes any earlier timer through
     * cancelLocationUpdates.
     */
    private static final long TIMEOUT_MILLIS = 30000;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static volatile GLocationM mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private OnLocationListener mListener;
    private LocationManager mLocationManager;
    private String mProvider;
    /**
     * True from the permission prompt until its answer is handled; onRequestPermissionsResult and
     * requestLocationUpdates act on a permission answer only while it is set.
     */
    private boolean mAskingPermission;
    /**
     * Runs on the main looper. It removes the updates first so a fix arriving late is not also
     * reported, then reports a failure with permissionDeny false.
     */
    private final Runnable mTimeout = () -> {
        cancelLocationUpdates();
        if (mListener != null) {
            mListener.onLocationFailed(false);
        }
    };

    public static GLocationM getInstance() {
        if (mInstance == null) {
            synchronized (GLocationM.class) {
                if (mInstance == null) {
                    mInstance = new GLocationM();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the activity and listener of any earlier caller of the shared instance.
     */
    public GLocationM with(Activity activity, OnLocationListener listener) {
        mActivity = activity;
        mListener = listener;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return this;
    }

    public void get() {
        if (mActivity == null) return;
        if (!hasPermission()) {
            mAskingPermission = true;
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS, REQUEST_PERMISSION);
            return;
        }
        // With permission granted but neither GPS nor network enabled, the user is sent to the
        // location settings instead of a request starting.
        if (null == enabledProvider()) {
            mActivity.startActivityForResult(
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
            return;
        }
        getLocation();
    }

    /**
     * Reports onCancelGps when no provider is enabled at this point. Otherwise it clears any
     * running request and timer, so two calls never leave two timers, asks for updates every 1000
     * ms with no minimum distance, and arms the 30-second timeout.
     */
    public void getLocation() {
        if (mActivity == null || !hasPermission()) return;
        String provider = enabledProvider();
        if (null == provider) {
            mListener.onCancelGps();
            return;
        }
        cancelLocationUpdates();
        mProvider = provider;
        mListener.onStartLocation();
        mLocationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
        mHandler.postDelayed(mTimeout, TIMEOUT_MILLIS);
    }

    /**
     * The answer to the permission prompt (forwarded by XActivity): a grant starts the request.
     */
    public void onRequestPermissionsResult(int requestCode) {
        // The flag check makes a repeated delivery of the same answer do nothing.
        if (REQUEST_PERMISSION != requestCode || !mAskingPermission || mActivity == null) return;
        // Cleared before get() so get() can raise it again if the permission is still missing.
        mAskingPermission = false;
        if (hasPermission()) {
            get();
        } else {
            // A denial reports both callbacks, the failure with permissionDeny true.
            mListener.onPermissionsDenied();
            mListener.onLocationFailed(true);
        }
    }

    /**
     * Registers again only while mProvider is set, that is between getLocation and the first fix,
     * timeout or cancel; it does not re-arm the timeout.
     */
    public void requestLocationUpdates() {
        if (mActivity == null) return;
        if (mAskingPermission) {
            // A resume before the answer waits for it; one after a grant starts the request.
            if (hasPermission()) onRequestPermissionsResult(REQUEST_PERMISSION);
        } else if (mProvider != null && hasPermission()) {
            mLocationManager.requestLocationUpdates(mProvider, 1000L, 0f, this, Looper.getMainLooper());
        }
    }

    public void cancelLocationUpdates() {
        mHandler.removeCallbacks(mTimeout);
        // A null provider marks that no request is running, which requestLocationUpdates checks.
        mProvider = null;
        // Null until with() has run.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Read before cancelLocationUpdates, which clears mProvider; read afterwards it would
        // always be false.
        boolean isGpsProvide = LocationManager.GPS_PROVIDER.equals(mProvider);
        cancelLocationUpdates();
        if (mListener != null) {
            mListener.onLocationGot(location, isGpsProvide);
        }
    }

    private boolean hasPermission() {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(mActivity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Prefers GPS over network; null when both are off.
     */
    private String enabledProvider() {
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    public interface OnLocationListener {

        void onPermissionsDenied();

        void onCancelGps();

        void onStartLocation();

        void onLocationGot(Location location, boolean isGpsProvide);

        void onLocationFailed(boolean permissionDeny);
    }

    public interface OnAddressListener {

        void onAddressGot(LocationBean locationBean);
    }
}
