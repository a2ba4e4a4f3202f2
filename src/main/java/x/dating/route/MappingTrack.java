/*
 * Builds the track table once: two activities and two fragments, with lookups of aliases not
 * listed here returning null.
 */
package x.dating.route;

import java.util.HashMap;

/**
 * Routes of the likes and visitors screens, plus the list fragments MappingApp overrides.
 */
public final class MappingTrack implements IRoute {
    private HashMap routeMap;

    public MappingTrack() {
        routeMap = new HashMap();
        routeMap.put("LikesActivity", "{%type%: %activity%,%nameAlias%: %LikesActivity%,%packageName%: %x.dating.track%,%simpleName%: %LikesActivity%}");
        routeMap.put("VisitorsActivity", "{%type%: %activity%,%nameAlias%: %VisitorsActivity%,%packageName%: %x.dating.track%,%simpleName%: %VisitorsActivity%}");
        // Fragment entries use the track.fragment subpackage, while activities sit in track
        // itself.
        routeMap.put("LikesMeFragment", "{%type%: %fragment%,%nameAlias%: %LikesMeFragment%,%packageName%: %x.dating.track.fragment%,%simpleName%: %LikesMeFragment%}");
        routeMap.put("VisitorsFragment", "{%type%: %fragment%,%nameAlias%: %VisitorsFragment%,%packageName%: %x.dating.track.fragment%,%simpleName%: %VisitorsFragment%}");
    }

    @Override
    public String getRoute(String key) {
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }
}
