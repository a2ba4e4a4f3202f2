package x.dating.api.response;

/**
 * A page of moment notices. No field is read in the tree.
 */
public class GetMomentsNoticeRes extends XResp {
}
