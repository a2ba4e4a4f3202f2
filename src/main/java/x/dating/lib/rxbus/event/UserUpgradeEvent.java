package x.dating.lib.rxbus.event;

/**
 * Posted after a purchase changed the user's gold level.
 */
public class UserUpgradeEvent {

    public int gold;

    public UserUpgradeEvent(int gold) {
        this.gold = gold;
    }
}
