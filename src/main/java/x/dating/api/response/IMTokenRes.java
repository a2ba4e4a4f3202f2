package x.dating.api.response;

/**
 * The token for the chat connection.
 */
public class IMTokenRes extends XResp {

    private String res;

    public String getRes() {
        return res;
    }
}
