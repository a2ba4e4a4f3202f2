package x.dating.api.response;

/**
 * Server-side app settings. No field is read in the tree.
 */
public class GetSystemSettingsRes extends XResp {
}
