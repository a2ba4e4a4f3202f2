package x.dating.lib.rxbus.event;

/**
 * Posted when the network connection changes.
 */
public class NetworkChangeEvent {
}
