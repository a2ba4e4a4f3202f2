package x.dating.lib.rxbus.event;

/**
 * Asks the main screen to switch to the tab at position.
 */
public class TabSwitchEvent {

    public int position;

    public TabSwitchEvent(int position) {
        this.position = position;
    }
}
