/*
 * Holds the filter screen and the search grid fragment; unknown aliases give null.
 */
package x.dating.route;

import java.util.HashMap;

/**
 * Routes of the search screens; MappingApp overrides them.
 */
public final class MappingSearch implements IRoute {
    private HashMap routeMap;

    public MappingSearch() {
        routeMap = new HashMap();
        // SearchFragment's filter button routes here by this alias.
        routeMap.put("FilterActivity", "{%type%: %activity%,%nameAlias%: %FilterActivity%,%packageName%: %x.dating.search%,%simpleName%: %FilterActivity%}");
        routeMap.put("SearchFragment", "{%type%: %fragment%,%nameAlias%: %SearchFragment%,%packageName%: %x.dating.search.fragment%,%simpleName%: %SearchFragment%}");
    }

    @Override
    public String getRoute(String key) {
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }
}
