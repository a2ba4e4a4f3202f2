package x.dating.api.response;

/**
 * Swipe deck information. No field is read in the tree.
 */
public class GetSwipeInfoRes extends XResp {
}
