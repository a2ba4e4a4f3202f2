package x.dating.lib.rxbus.event;

/**
 * Posted after a boost was bought.
 */
public class BoostPayEvent {
}
