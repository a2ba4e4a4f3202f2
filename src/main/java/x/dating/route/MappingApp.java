/*
 * Builds a fixed table from route key to descriptor string, filled once in the constructor and
 * read through getRoute. Each descriptor is a brace-wrapped record of four fields: type,
 * nameAlias, packageName and simpleName. Every field name and value is wrapped in % characters.
 * type takes the values fragment, activity or class, and packageName with simpleName give the
 * implementing class under app.hook.dating packages.
 */
package x.dating.route;

import java.util.HashMap;

public final class MappingApp implements IRoute {
    /**
     * Raw HashMap used as String to String; getRoute casts each value back to String.
     */
    private HashMap routeMap;

    public MappingApp() {
        routeMap = new HashMap();

        // Each key matches its nameAlias; simpleName usually appends App to it, but the class
        // entries and MatchDialog differ.
        routeMap.put("LikesMeFragment", "{%type%: %fragment%,%nameAlias%: %LikesMeFragment%,%packageName%: %app.hook.dating.track.fragment%,%simpleName%: %LikesMeFragmentApp%}");


        // ProfileActivity, AlbumsActivity, VerifyActivity and EditProfilesActivity share the
        // package app.hook.dating.basic.profile.
        routeMap.put("ProfileActivity", "{%type%: %activity%,%nameAlias%: %ProfileActivity%,%packageName%: %app.hook.dating.basic.profile%,%simpleName%: %ProfileActivityApp%}");


        routeMap.put("VisitorsFragment", "{%type%: %fragment%,%nameAlias%: %VisitorsFragment%,%packageName%: %app.hook.dating.track.fragment%,%simpleName%: %VisitorsFragmentApp%}");


        routeMap.put("ChatActivity", "{%type%: %activity%,%nameAlias%: %ChatActivity%,%packageName%: %app.hook.dating.im%,%simpleName%: %ChatActivityApp%}");


        routeMap.put("BillingActivity", "{%type%: %activity%,%nameAlias%: %BillingActivity%,%packageName%: %app.hook.dating.billing%,%simpleName%: %BillingActivityApp%}");


        // Entries of type class name a plain class rather than a screen; here simpleName ends in
        // Imp.
        routeMap.put("InnerAppNoticeManager", "{%type%: %class%,%nameAlias%: %InnerAppNoticeManager%,%packageName%: %app.hook.dating.manager%,%simpleName%: %InnerAppNoticeManagerImp%}");


        routeMap.put("FilterActivity", "{%type%: %activity%,%nameAlias%: %FilterActivity%,%packageName%: %app.hook.dating.search%,%simpleName%: %FilterActivityApp%}");


        routeMap.put("SearchFragment", "{%type%: %fragment%,%nameAlias%: %SearchFragment%,%packageName%: %app.hook.dating.search.fragment%,%simpleName%: %SearchFragmentApp%}");


        routeMap.put("MainActivity", "{%type%: %activity%,%nameAlias%: %MainActivity%,%packageName%: %app.hook.dating.basic.main%,%simpleName%: %MainActivityApp%}");


        routeMap.put("XRegionActivity", "{%type%: %activity%,%nameAlias%: %XRegionActivity%,%packageName%: %app.hook.dating%,%simpleName%: %XRegionActivityApp%}");


        routeMap.put("SettingsFragment", "{%type%: %fragment%,%nameAlias%: %SettingsFragment%,%packageName%: %app.hook.dating.basic.settings.fragment%,%simpleName%: %SettingsFragmentApp%}");


        routeMap.put("SwipeFragment", "{%type%: %fragment%,%nameAlias%: %SwipeFragment%,%packageName%: %app.hook.dating.swipe.fragment%,%simpleName%: %SwipeFragmentApp%}");


        routeMap.put("MomentsFragment", "{%type%: %fragment%,%nameAlias%: %MomentsFragment%,%packageName%: %app.hook.dating.moments.fragment%,%simpleName%: %MomentsFragmentApp%}");


        routeMap.put("AlbumsActivity", "{%type%: %activity%,%nameAlias%: %AlbumsActivity%,%packageName%: %app.hook.dating.basic.profile%,%simpleName%: %AlbumsActivityApp%}");


        routeMap.put("DetailsActivity", "{%type%: %activity%,%nameAlias%: %DetailsActivity%,%packageName%: %app.hook.dating.moments%,%simpleName%: %DetailsActivityApp%}");


        routeMap.put("VerifyActivity", "{%type%: %activity%,%nameAlias%: %VerifyActivity%,%packageName%: %app.hook.dating.basic.profile%,%simpleName%: %VerifyActivityApp%}");


        // Marked type fragment although the key says dialog; its simpleName is
        // ContactsMatchDialog, not MatchDialogApp.
        routeMap.put("MatchDialog", "{%type%: %fragment%,%nameAlias%: %MatchDialog%,%packageName%: %app.hook.dating.swipe.dialog%,%simpleName%: %ContactsMatchDialog%}");


        routeMap.put("EditProfilesActivity", "{%type%: %activity%,%nameAlias%: %EditProfilesActivity%,%packageName%: %app.hook.dating.basic.profile%,%simpleName%: %EditProfilesActivityApp%}");


        routeMap.put("PublishActivity", "{%type%: %activity%,%nameAlias%: %PublishActivity%,%packageName%: %app.hook.dating.moments%,%simpleName%: %PublishActivityApp%}");


        routeMap.put("SignUpActivity", "{%type%: %activity%,%nameAlias%: %SignUpActivity%,%packageName%: %app.hook.dating.basic.sign%,%simpleName%: %SignUpActivityApp%}");


        routeMap.put("MeFragment", "{%type%: %fragment%,%nameAlias%: %MeFragment%,%packageName%: %app.hook.dating.basic.profile.fragment%,%simpleName%: %MeFragmentApp%}");


        routeMap.put("MessageManagerImp", "{%type%: %class%,%nameAlias%: %MessageManagerImp%,%packageName%: %app.hook.dating.manager%,%simpleName%: %MessageManagerImp%}");


        routeMap.put("RefreshManager", "{%type%: %class%,%nameAlias%: %RefreshManager%,%packageName%: %app.hook.dating.manager%,%simpleName%: %RefreshManagerImp%}");


        routeMap.put("SignPhotoActivity", "{%type%: %activity%,%nameAlias%: %SignPhotoActivity%,%packageName%: %app.hook.dating.basic.sign%,%simpleName%: %SignPhotoActivityApp%}");


    }

    @Override
    public String getRoute(String key) {
        // Returns "" only when the map is null or empty, and the constructor never leaves it so;
        // an unknown key therefore yields null from HashMap.get, not "". Example:
        // getRoute("ChatActivity") returns the ChatActivityApp descriptor, while getRoute("Foo")
        // returns null.
        return routeMap != null && !routeMap.isEmpty() ? (String) routeMap.get(key) : "";
    }



}
