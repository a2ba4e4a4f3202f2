package x.dating.lib.rxbus.event;

import x.dating.lib.model.LocationBean;

/**
 * Result of the region picker; isCancel is true when the user left without picking.
 */
public class OnRegionPickedEvent {

    public LocationBean locationBean;
    public boolean isCancel;

    public OnRegionPickedEvent(LocationBean locationBean, boolean isCancel) {
        this.locationBean = locationBean;
        this.isCancel = isCancel;
    }
}
