/*
 * Holds one billing route, built in the constructor; unknown aliases give null.
 */
package x.dating.route;

import java.util.HashMap;

/**
 * Routes of the billing screens; MappingApp overrides them.
 */
public final class MappingBilling implements IRoute {
    private HashMap routeMap;

    public MappingBilling() {
        routeMap = new HashMap();
        // The key matches the descriptor's nameAlias, as in every table.
        routeMap.put("BillingActivity", "{%type%: %activity%,%nameAlias%: %BillingActivity%,%packageName%: %x.dating.billing%,%simpleName%: %BillingActivity%}");
    }

    @Override
    public String getRoute(String key) {
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }
}
