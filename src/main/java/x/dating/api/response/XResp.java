package x.dating.api.response;

/**
 * Envelope of every answer: {"code":int,"message":String,"res":...}. Holds only code and message;
 * each subclass declares its own res, because Gson rejects a JSON name declared twice in a class
 * hierarchy (GetVisitorsRes, NoticeBean).
 */
public class XResp {

    public static final int CODE_SUCCESS = 10000;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
