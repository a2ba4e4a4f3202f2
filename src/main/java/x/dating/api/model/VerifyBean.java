package x.dating.api.model;

/**
 * One verification of a profile: verifyType "7" = photo; verifyStatus 1 = verified.
 */
public class VerifyBean {

    private String verifyType;
    private int verifyStatus;

    public String getVerifyType() {
        return verifyType;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }
}
