package x.dating.api.response;

/**
 * Bitmask of rate-us prompts allowed: 1 = safe prompt, 2 = free-message prompt.
 */
public class GetCanRateRes extends XResp {

    private int res;

    public int getRes() {
        return res;
    }
}
