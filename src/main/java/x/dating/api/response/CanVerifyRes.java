package x.dating.api.response;

/**
 * Whether the user may start photo verification (> 0 = yes).
 */
public class CanVerifyRes extends XResp {

    private int res;

    public int getRes() {
        return res;
    }
}
