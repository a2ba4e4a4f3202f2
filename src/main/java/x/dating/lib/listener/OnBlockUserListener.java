/*
 * Reports the start, success and failure of one block-user request.
 */
package x.dating.lib.listener;

/**
 * Progress of AppUtils.doBlockUser / doUnblockUser.
 */
public interface OnBlockUserListener {

    void beginBlockUser();

    void blockUserSuccessful();

    void blockUserFailed();
}
