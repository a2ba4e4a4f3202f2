package x.dating.swipe.listener;

/**
 * Card stack events. Status 256 loading, 257 ready, 258 ended (the stack is used up).
 */
public interface OnStatusChangeListener {

    void onDataLoaded(String id);

    void onStatusChange(int lastStatus, int currentStatus);
}
