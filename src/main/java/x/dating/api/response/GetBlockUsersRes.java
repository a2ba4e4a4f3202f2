package x.dating.api.response;

/**
 * A page of the users the signed-in user blocked. No field is read in the tree.
 */
public class GetBlockUsersRes extends XResp {
}
