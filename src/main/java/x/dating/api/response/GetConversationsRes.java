package x.dating.api.response;

/**
 * A page of conversations. No field is read in the tree.
 */
public class GetConversationsRes extends XResp {
}
