/*
 * Builds its alias-to-descriptor table once in the constructor and answers lookups from it,
 * without changing it afterwards.
 */
package x.dating.route;

import java.util.HashMap;

/**
 * Routes of the basic screens (splash, settings, browser, main, profiles, sign-up); MappingApp overrides most.
 */
public final class MappingBasic implements IRoute {
    /**
     * Raw HashMap; every value put in is a String, which is why getRoute casts.
     */
    private HashMap routeMap;

    public MappingBasic() {
        routeMap = new HashMap();
        // Each descriptor gives type (activity or fragment), nameAlias equal to the key,
        // packageName and simpleName, with every token wrapped in % signs.
        routeMap.put("SplashActivity", "{%type%: %activity%,%nameAlias%: %SplashActivity%,%packageName%: %x.dating.basic.splash%,%simpleName%: %SplashActivity%}");
        routeMap.put("SettingsActivity", "{%type%: %activity%,%nameAlias%: %SettingsActivity%,%packageName%: %x.dating.basic.settings%,%simpleName%: %SettingsActivity%}");
        routeMap.put("BrowserActivity", "{%type%: %activity%,%nameAlias%: %BrowserActivity%,%packageName%: %x.dating.basic%,%simpleName%: %BrowserActivity%}");
        routeMap.put("MainActivity", "{%type%: %activity%,%nameAlias%: %MainActivity%,%packageName%: %x.dating.basic.main%,%simpleName%: %MainActivity%}");
        routeMap.put("ProfileActivity", "{%type%: %activity%,%nameAlias%: %ProfileActivity%,%packageName%: %x.dating.basic.profiles%,%simpleName%: %ProfileActivity%}");
        routeMap.put("AlbumsActivity", "{%type%: %activity%,%nameAlias%: %AlbumsActivity%,%packageName%: %x.dating.basic.profiles%,%simpleName%: %AlbumsActivity%}");
        routeMap.put("EditProfilesActivity", "{%type%: %activity%,%nameAlias%: %EditProfilesActivity%,%packageName%: %x.dating.basic.profiles%,%simpleName%: %EditProfilesActivity%}");
        routeMap.put("SettingsFragment", "{%type%: %fragment%,%nameAlias%: %SettingsFragment%,%packageName%: %x.dating.basic.settings.fragment%,%simpleName%: %SettingsFragment%}");
        routeMap.put("SignUpActivity", "{%type%: %activity%,%nameAlias%: %SignUpActivity%,%packageName%: %x.dating.basic.sign%,%simpleName%: %SignUpActivity%}");
        routeMap.put("SignPhotoActivity", "{%type%: %activity%,%nameAlias%: %SignPhotoActivity%,%packageName%: %x.dating.basic.sign%,%simpleName%: %SignPhotoActivity%}");
    }

    @Override
    public String getRoute(String key) {
        // The map is filled in the constructor and is never empty, so this returns get(key), which
        // is null for an alias not listed here; for example, getRoute("BillingActivity") gives
        // null.
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }
}
