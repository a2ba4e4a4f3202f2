package x.dating.api.response;

/**
 * Answer to a like: isMatched > 0 when the liked user had already liked back.
 */
public class PostMatchRes extends XResp {

    public int isMatched;
}
