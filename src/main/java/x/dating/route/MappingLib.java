/*
 * Holds one framework route, built in the constructor; unknown aliases give null.
 */
package x.dating.route;

import java.util.HashMap;

/**
 * Routes of the framework's own screens; MappingApp overrides them.
 */
public final class MappingLib implements IRoute {
    private HashMap routeMap;

    public MappingLib() {
        routeMap = new HashMap();
        // The region picker lives in the library's own app package.
        routeMap.put("XRegionActivity", "{%type%: %activity%,%nameAlias%: %XRegionActivity%,%packageName%: %x.dating.lib.app%,%simpleName%: %XRegionActivity%}");
    }

    @Override
    public String getRoute(String key) {
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }
}
