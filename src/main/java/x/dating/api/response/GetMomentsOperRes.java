package x.dating.api.response;

/**
 * A page of a moment's comments or votes. No field is read in the tree.
 */
public class GetMomentsOperRes extends XResp {
}
