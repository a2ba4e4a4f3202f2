/*
 * Carries no data; MomentsFragment reloads its first page when it receives one.
 */
package x.dating.moments.event;

public class MomentPostEvent {
}
