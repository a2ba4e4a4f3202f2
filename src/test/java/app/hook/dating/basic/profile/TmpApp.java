package app.hook.dating.basic.profile;

// TEMPORARY (profiles part, local runs only until HKApp compiles): HKApp without payment set-up.
public class TmpApp extends x.dating.lib.app.XApp {
    @Override
    public void onCreate() {
        super.onCreate();
        x.dating.lib.handler.CrashHandler.getInstance().init();
        x.dating.lib.inject.PreManager.getInstance().setLayoutPre("_hk_");
        x.dating.lib.route.Plugin.getInstance().configPlugins("App", "Basic", "Billing", "IM", "Lib", "Moments", "Search", "Swipe", "Track");
        x.dating.api.XApiConfig.getInstance().setIsCheckLike(0);
        x.dating.lib.http.XApiWL.getInstance().addWhiteList("api/_hk_/s1087762610", "api/_hk_/p1067967361", "api/_hk_/p118965342567",
                "api/_hk_/p1228337442", "api/_hk_/p1356266126", "api/_hk_/p1793481890", "api/_hk_/p1126701588", "api/_hk_/p236642357");
        x.dating.lib.selector.manager.XPickerM.getInstance().getMatchGender().totalKey = "7";
    }
}
