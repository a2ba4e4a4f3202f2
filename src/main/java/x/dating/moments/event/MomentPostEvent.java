package x.dating.moments.event;

/**
 * Posted after I published a moment; moment lists reload.
 */
public class MomentPostEvent {
}
