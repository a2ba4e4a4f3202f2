/*
 * Holds the state that every sign-up step shares: the RegisterBean singleton, the looked-up
 * LocationBean, and a display string of city, region and country. A location fix comes from
 * GLocationM, is written to the bean as latitude and longitude, and is then reverse-geocoded by
 * GpsUtils. A region chosen in the picker arrives instead as an OnRegionPickedEvent on the event
 * bus. Both paths end in onGotAddress, which copies the address into the bean and rebuilds the
 * region string.
 */
package x.dating.basic.sign.fragment;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.RegisterBean;
import x.dating.api.response.PostLoginRes;
import x.dating.api.response.XResp;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.app.XFragment;
import x.dating.lib.dialog.XProgressDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.location.GLocationM;
import x.dating.lib.model.LocationBean;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.utils.GpsUtils;

/**
 * Base of the sign-up steps: the shared RegisterBean, the region (GPS or the region picker) and the
 * final register call. Each step validates itself in canContinue().
 */
public abstract class SignFragment extends XFragment implements GLocationM.OnLocationListener {

    /**
     * The same singleton instance is shared by every step, so fields set on one page are seen by
     * the others.
     */
    protected RegisterBean registerBean = RegisterBean.getInstance();

    protected LocationBean mLocationBean;
    protected String regionStr;
    protected boolean hasCity = true;
    protected XProgressDialog loadingDialog;
    /**
     * True from startLocation until a fix, a failure or a GPS cancel. It decides whether updates
     * are restarted in onResume and cancelled in onDestroy.
     */
    private boolean isLocating;

    public abstract boolean canContinue();

    public abstract void displayPrompt(String msg);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is skipped if already done, and onDestroy undoes it, so the bus holds this
        // fragment only between those two calls.
        if (!XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().register(this);
    }

    protected void init() {
        registerBean = RegisterBean.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLocating) GLocationM.getInstance().requestLocationUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isLocating) GLocationM.getInstance().cancelLocationUpdates();
        if (XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().unregister(this);
    }

    protected void initLocation() {
        if (null == mLocationBean) mLocationBean = new LocationBean();
        regionStr = makeRegionStr();
        // A lookup starts only when the bean yields no city, region or country name, e.g. when all
        // three are empty.
        if (TextUtils.isEmpty(regionStr)) startLocation();
    }

    protected void startLocation() {
        // The old address is cleared first, so a failed lookup leaves no stale region behind.
        clearLocation();
        isLocating = true;
        // The listener is bound with with() before get() starts the request, so the callbacks
        // reach this fragment.
        GLocationM.getInstance().with(mActivity, this);
        GLocationM.getInstance().get();
    }

    protected void clearLocation() {
        mLocationBean = new LocationBean();
        regionStr = "";
        registerBean.setCountryCode("");
        registerBean.setCountryName("");
        registerBean.setRegionCode("");
        registerBean.setRegionName("");
        // -1 is the city id used when there is no city.
        registerBean.setCityId(-1);
        registerBean.setCityName("");
        registerBean.setLatitude("");
        registerBean.setLongitude("");
        registerBean.setIsLocationByGps(0);
    }

    @Override
    public void onPermissionsDenied() {
        onLocationFailed(true);
    }

    @Override
    public void onCancelGps() {
        isLocating = false;
    }

    @Override
    public void onStartLocation() {
        if (null == loadingDialog) loadingDialog = new XProgressDialog(mContext);
        loadingDialog.show();
    }

    @Override
    public void onLocationGot(Location location, boolean isGpsProvide) {
        isLocating = false;
        // Coordinates are stored right away, before reverse geocoding, so they are kept even if
        // the address lookup fails.
        registerBean.setLatitude(String.valueOf(location.getLatitude()));
        registerBean.setLongitude(String.valueOf(location.getLongitude()));
        GpsUtils.getAddress(location.getLatitude(), location.getLongitude(), bean -> {
            if (null != loadingDialog) loadingDialog.dismiss();
            // A null address, or a fragment no longer attached, is handled as a failure with no
            // permission denial.
            if (null == bean || !isAdded()) {
                onLocationFailed(false);
                return;
            }
            mLocationBean = bean;
            onGotAddress(true);
        });
    }

    @Override
    public void onLocationFailed(boolean permissionDeny) {
        isLocating = false;
        if (null != loadingDialog) loadingDialog.dismiss();
    }

    protected void onGotAddress(boolean fromGps) {
        registerBean.setCountryCode(mLocationBean.getCountryCode());
        registerBean.setCountryName(mLocationBean.getCountryName());
        registerBean.setRegionCode(mLocationBean.getRegionCode());
        // The bean's region name is taken from the location's state name.
        registerBean.setRegionName(mLocationBean.getStateName());
        registerBean.setCityId(mLocationBean.getCityId());
        registerBean.setCityName(mLocationBean.getCityName());
        registerBean.setIsLocationByGps(fromGps ? 1 : 0);
        // regionStr is rebuilt after the names are set, because makeRegionStr reads them back from
        // the bean.
        regionStr = makeRegionStr();
        // gpsRegion is filled only for a GPS result and is emptied for a picked region.
        registerBean.setGpsRegion(fromGps ? regionStr : "");
    }

    @Subscribe
    public void OnRegionPicked(OnRegionPickedEvent event) {
        // A cancelled pick, or an event without a location, leaves the current address unchanged.
        if (event.isCancel || null == event.locationBean) return;
        mLocationBean = event.locationBean;
        onGotAddress(false);
    }

    /**
     * Joins city, region and country name with ", " and skips empty parts. For example, an empty
     * city with region "R" and country "C" gives "R, C"; all three empty gives "".
     */
    protected String makeRegionStr() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{registerBean.getCityName(), registerBean.getRegionName(),
                registerBean.getCountryName()}) {
            if (TextUtils.isEmpty(part)) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(part);
        }
        return sb.toString();
    }

    protected void doHttpRegister() {
        // The first argument is "1" when the http.proxyHost system property has a non-empty value,
        // otherwise "0".
        XClient.register(TextUtils.isEmpty(System.getProperty("http.proxyHost")) ? "0" : "1", null)
                .enqueue(new XCallBack<PostLoginRes>() {
                    @Override
                    public void onSuccess(Call<PostLoginRes> call, PostLoginRes res) {
                        // The signed-in user is cached before onRegisterSuccessful runs; that hook
                        // is empty in this class.
                        SignUtils.cacheSignedUser(res.getRes());
                        onRegisterSuccessful();
                    }

                    @Override
                    public void onError(XResp resp) {
                        // Server errors are shown through each step's displayPrompt; a null
                        // response shows nothing.
                        if (null != resp) displayPrompt(resp.getMessage());
                    }
                });
    }

    protected void onRegisterSuccessful() {
    }
}
