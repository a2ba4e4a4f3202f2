/*
 * Plain holder for one stored order row: getters and setters only, no logic.
 */
package x.dating.billing.model;

/**
 * A store order the server has not verified yet (table PURCHASE_DB_BEAN, see PurchaseDbBeanDao).
 */
public class PurchaseDbBean {

    /**
     * id is a boxed Long, so unlike userId it can be null. An unset userId reads 0 and an unset
     * confirmed reads false.
     */
    private Long id;
    private String mOrderId;
    private String mOriginalJson;
    private boolean confirmed;
    private long userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accessor names keep the m prefix of their fields, as in getMOrderId and getMOriginalJson.
     */
    public String getMOrderId() {
        return mOrderId;
    }

    public void setMOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getMOriginalJson() {
        return mOriginalJson;
    }

    public void setMOriginalJson(String mOriginalJson) {
        this.mOriginalJson = mOriginalJson;
    }

    public boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
