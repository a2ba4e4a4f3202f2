package x.dating.billing.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's store SKUs under fixed keys ("sku_1m", "sku_3m", "sku_6m"), and the key of the
 * subscription shown as the default choice.
 */
public class PaymentConfig {

    private static volatile PaymentConfig mInstance;

    private final Map<String, String> mSkuMap = new HashMap<>();
    private String mDefaultSku;

    public static PaymentConfig getInstance() {
        if (mInstance == null) {
            synchronized (PaymentConfig.class) {
                if (mInstance == null) {
                    mInstance = new PaymentConfig();
                }
            }
        }
        return mInstance;
    }

    public void clear() {
        mSkuMap.clear();
        mDefaultSku = null;
    }

    public void put(String key, String sku) {
        mSkuMap.put(key, sku);
    }

    public String get(String key) {
        return mSkuMap.get(key);
    }

    public void setDefaultSku(String key) {
        mDefaultSku = key;
    }

    public String getDefaultSku() {
        return get(mDefaultSku);
    }
}
