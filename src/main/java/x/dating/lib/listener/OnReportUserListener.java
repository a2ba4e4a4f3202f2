package x.dating.lib.listener;

/**
 * Implemented by screens that handle the report action of a member's post.
 */
public interface OnReportUserListener {
}
