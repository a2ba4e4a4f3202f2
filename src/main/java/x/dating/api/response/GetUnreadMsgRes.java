package x.dating.api.response;

/**
 * Unread message counts. No field is read in the tree.
 */
public class GetUnreadMsgRes extends XResp {
}
