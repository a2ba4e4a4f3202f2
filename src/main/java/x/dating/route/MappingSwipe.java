/*
 * Same route table shape as MappingApp, holding only SwipeFragment and MatchDialog, here resolving
 * to classes in x.dating.swipe packages; getRoute returns null for other keys.
 */
package x.dating.route;

import java.util.HashMap;

public final class MappingSwipe implements IRoute {
    private HashMap routeMap;

    public MappingSwipe() {
        routeMap = new HashMap();
        routeMap.put("SwipeFragment", "{%type%: %fragment%,%nameAlias%: %SwipeFragment%,%packageName%: %x.dating.swipe.fragment%,%simpleName%: %SwipeFragment%}");
        routeMap.put("MatchDialog", "{%type%: %fragment%,%nameAlias%: %MatchDialog%,%packageName%: %x.dating.swipe.dialog%,%simpleName%: %MatchDialog%}");

    }

    @Override
    public String getRoute(String key) {
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }



}
