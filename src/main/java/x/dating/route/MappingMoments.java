/*
 * Builds the moments table once; lookups of aliases not listed here return null.
 */
package x.dating.route;

import java.util.HashMap;

/**
 * Routes of the moments screens: the user's posts and the moment notices, plus defaults MappingApp overrides.
 */
public final class MappingMoments implements IRoute {
    private HashMap routeMap;

    public MappingMoments() {
        routeMap = new HashMap();
        routeMap.put("UserPostsActivity", "{%type%: %activity%,%nameAlias%: %UserPostsActivity%,%packageName%: %x.dating.moments%,%simpleName%: %UserPostsActivity%}");
        routeMap.put("NoticesActivity", "{%type%: %activity%,%nameAlias%: %NoticesActivity%,%packageName%: %x.dating.moments%,%simpleName%: %NoticesActivity%}");
        // The only fragment entry here; it is the feed fragment that builds the NoticesActivity,
        // PublishActivity and DetailsActivity navigations.
        routeMap.put("MomentsFragment", "{%type%: %fragment%,%nameAlias%: %MomentsFragment%,%packageName%: %x.dating.moments.fragment%,%simpleName%: %MomentsFragment%}");
        routeMap.put("DetailsActivity", "{%type%: %activity%,%nameAlias%: %DetailsActivity%,%packageName%: %x.dating.moments%,%simpleName%: %DetailsActivity%}");
        // MomentsFragment's publish button routes here by this alias.
        routeMap.put("PublishActivity", "{%type%: %activity%,%nameAlias%: %PublishActivity%,%packageName%: %x.dating.moments%,%simpleName%: %PublishActivity%}");
    }

    @Override
    public String getRoute(String key) {
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }
}
