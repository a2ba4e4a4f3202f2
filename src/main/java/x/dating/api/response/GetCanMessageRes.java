package x.dating.api.response;

/**
 * Whether the user may message the given profile (> 0 = yes).
 */
public class GetCanMessageRes extends XResp {

    private int res;
}
