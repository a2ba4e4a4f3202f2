package x.dating.lib.rxbus.event;

/**
 * Posted after a profile was liked.
 */
public class LikeProfileEvent {
}
