package x.dating.lib.rxbus.event;

/**
 * Posted after the signed-in user's profile or filters were saved and cached.
 */
public class ProfilesUpdateEvent {
}
