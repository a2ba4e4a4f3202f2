/*
 * Holds the chat screen and the conversation list fragment; unknown aliases give null.
 */
package x.dating.route;

import java.util.HashMap;

/**
 * Routes of the chat screens; MappingApp overrides them.
 */
public final class MappingIM implements IRoute {
    private HashMap routeMap;

    public MappingIM() {
        routeMap = new HashMap();
        routeMap.put("ChatActivity", "{%type%: %activity%,%nameAlias%: %ChatActivity%,%packageName%: %x.dating.im%,%simpleName%: %ChatActivity%}");
        // A fragment entry: its type is fragment and its package is the fragment subpackage.
        routeMap.put("ConversationsFragment", "{%type%: %fragment%,%nameAlias%: %ConversationsFragment%,%packageName%: %x.dating.im.fragment%,%simpleName%: %ConversationsFragment%}");
    }

    @Override
    public String getRoute(String key) {
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }
}
