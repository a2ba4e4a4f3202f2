/*
 * A chat screen variant that uses MsgInputViewApp as its input area and routes camera and gallery
 * picks through the shared XPhotoPickM singleton. When the user comes back from billing with no
 * gold, it may offer a free-message dialog. Accepting that dialog records the time in ACache and
 * makes the base class recheck messaging. After a message is sent, a record from today is
 * consumed, and users with no gold see a rate-us dialog at most once per calendar day. The bus
 * handlers only carry @Subscribe and delegate to the base class.
 */
package app.hook.dating.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.hook.dating.R;
import app.hook.dating.im.dialog.FreeMsgDialog;
import app.hook.dating.im.view.MsgInputViewApp;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.isseiaoki.simplecropview.CropImageView;

import x.dating.api.model.MessageBean;
import x.dating.im.ChatActivity;
import x.dating.im.event.EventDBMessageBeanAdd;
import x.dating.im.event.EventIMConnectionChange;
import x.dating.im.event.EventMessageReceipts;
import x.dating.lib.afinal.ACache;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.CropPhotoDialog;
import x.dating.lib.dialog.RateUsDialog;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.manager.XPhotoPickM;
import x.dating.lib.model.CUserBean;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.NetworkChangeEvent;
import x.dating.lib.rxbus.event.UserUpgradeEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.DateUtils;
import x.dating.lib.utils.RateUsUtils;
import x.dating.lib.utils.ScreenUtils;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "atty_chat")
public class ChatActivityApp extends ChatActivity implements MsgInputViewApp.OnOperateListener {
    /**
     * ACache key holding the millisecond time at which the free-message dialog's listener last
     * fired, kept as a decimal string.
     */
    private static final String CACHE_KEY_POP_FREE_MSG = "cache_key_pop_free_msg";
    /**
     * ACache key holding the millisecond time at which the rate-us dialog was last queued after a
     * sent message.
     */
    private static final String CACHE_KEY_SEND_MSG = "cache_key_send_msg";
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_GALLERY = 2;
    @XView
    private MsgInputViewApp mMsgInputView;
    /**
     * The picker is a shared singleton; initPhotoPick points its context, fragment manager and
     * callbacks at this activity.
     */
    private final XPhotoPickM photoChooseManager = XPhotoPickM.getInstance();
    /**
     * Remembers which pick was last requested so a permission result can retry it; -1 means no
     * pick is pending.
     */
    private int pickType = -1;
    private boolean isPopFreeDialog = false;

    @Override
    protected void initTopBar() {
        super.initTopBar();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initPhotoPick();
        mMsgInputView.setListener(this);

    }

    private void initPhotoPick() {
        // The picker starts its intents through this activity with REQUEST_GALLERY or
        // REQUEST_CAMERA, and the results return through onActivityResult below.
        photoChooseManager.setContext(mContext)
                .setUploadType(9)
                .setCropMode(CropImageView.CropMode.FIT_IMAGE)
                .setFragmentManager(getSupportFragmentManager())
                .setCropCallBack(new CropPhotoDialog.CropCallBack() {
                    @Override
                    public void onPickPhotoFailed() {

                    }

                    @Override
                    public void onPickPhotoSuccessful() {

                    }
                })
                .setCallBack(new XPhotoPickM.PickPhotoCallBack() {
                    @Override
                    public void startChoosePhoto(Intent intent) {
                        startActivityForResult(intent, XPhotoPickM.REQUEST_GALLERY);
                    }

                    @Override
                    public void takePhoto(Intent intent) {
                        startActivityForResult(intent, XPhotoPickM.REQUEST_CAMERA);
                    }
                });
    }

    @Override
    protected void initInputLayout() {
        // The activity acts as both click listener and message callback for the input view, so
        // onTakePhoto, onChoosePhoto and onMsgSent arrive here.
        mMsgInputView.setProfileBean(mProfileBean);
        mMsgInputView.setFragmentManager(getSupportFragmentManager());
        mMsgInputView.setClickListener(this);
        mMsgInputView.setMessageCallBack(this);
    }

    @Override
    protected void setProfileForInput() {
        mMsgInputView.setProfileBean(mProfileBean);
    }

    @Override
    protected void displayInput(int visibility) {
        mMsgInputView.setVisibility(visibility);
    }

    @Override
    protected void onAudioPermissionGranted() {
        mMsgInputView.showAudioRecorder();
    }

    @Override
    protected void destroyInput() {
        mMsgInputView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doRateUs();
    }

    protected void doRateUs() {
        CUserBean cachedUser = XApp.getInstance().getCachedUser();
        // Runs on every resume but acts at most once per billing visit: isOpenBilling is cleared
        // before the rate checks, so a later resume does not offer the dialog again even if those
        // checks failed. It also needs a cached user whose gold is zero or less.
        if (isOpenBilling && cachedUser != null && cachedUser.getGold() <= 0) {
            isOpenBilling = false;
            boolean showRateUs = RateUsUtils.isShowRateUs(2, "cache_key_for_free_msg");
            boolean canShowRateInLimitTime = RateUsUtils.canShowRateInLimitTime("cache_key_rate_time");
            if (showRateUs && canShowRateInLimitTime) {
                FreeMsgDialog dialog = FreeMsgDialog.newInstance();
                dialog.setListener(() -> {
                    cachePopFreeDialog();
                    // Clears the inherited errorCode, then asks the base class to retest whether
                    // this user can message.
                    errorCode = 0;
                    testCanMessage(true);
                });
                dialog.show(getSupportFragmentManager(), "FreeMsgDialog");
            }
        }

    }


    /*
     * Remembers when the free message dialog was last shown, at most once a day.
     */
    private void cachePopFreeDialog() {
        ACache cache = ACache.get(XApp.getInstance());
        String popDialogTime = cache.getAsString(CACHE_KEY_POP_FREE_MSG);
        // A value already stored from the same day is kept, so the key holds the day's first
        // acceptance. Long.parseLong throws NumberFormatException if the stored string is not a
        // number.
        if (TextUtils.isEmpty(popDialogTime)) {
            cache.put(CACHE_KEY_POP_FREE_MSG, System.currentTimeMillis() + "");
        } else {
            if (!DateUtils.isSameDay(Long.parseLong(popDialogTime), System.currentTimeMillis())) {
                cache.put(CACHE_KEY_POP_FREE_MSG, System.currentTimeMillis() + "");
            }
        }
    }

    //메시지전송 후갱신
    @Override
    public void onMsgSent(MessageBean msg) {
        super.onMsgSent(msg);
        showRateUs();
    }

    /**
     * Shows the rate-us dialog only after a free-message acceptance recorded earlier today. That
     * record is removed here whether or not the dialog then appears.
     */
    private void showRateUs() {
        CUserBean cachedUser = XApp.getInstance().getCachedUser();
        if (cachedUser == null) {
            return;
        }
        ACache cache = ACache.get(XApp.getInstance());
        String popDialogTime = cache.getAsString(CACHE_KEY_POP_FREE_MSG);
        // Cache에 CACHE_KEY_POP_FREE_MSG가없거나, Cache의 시간과 현재의 시간이 당일이 아닌 경우는대화창 갱신을 하지않는다.

        if (TextUtils.isEmpty(popDialogTime)
                || !DateUtils.isSameDay(Long.parseLong(popDialogTime), System.currentTimeMillis())) {
            return;
        }

        //꽁짜문자대화창갱신 조작, cache 삭제
        cache.remove(CACHE_KEY_POP_FREE_MSG);
        // Example: the free dialog was accepted at 09:00 and a message is sent at 10:00 with no
        // send record, so the record is written and the dialog shows. A second acceptance and a
        // send at 15:00 the same day find today's send record, so nothing shows.
        if (cachedUser != null && cachedUser.getGold() <= 0) {

            String sendMsgTime = cache.getAsString(CACHE_KEY_SEND_MSG);
            boolean isShow = false;

            if (TextUtils.isEmpty(sendMsgTime)) {
                cache.put(CACHE_KEY_SEND_MSG, System.currentTimeMillis() + "");
                isShow = true;
            } else if (!DateUtils.isSameDay(Long.parseLong(sendMsgTime), System.currentTimeMillis())) {
                cache.put(CACHE_KEY_SEND_MSG, System.currentTimeMillis() + "");
                isShow = true;
            }

            if(isShow){
                RateUsDialog dialog = RateUsDialog.newInstance(R.string.label_rate_us_rate);
                dialog.setListener(RateUsUtils.getRateUsListener(null));
                dialog.show(getSupportFragmentManager(), "RateUsDialog");
            }
        }
    }

    //카메라촬영
    @Override
    public void onTakePhoto() {
        ScreenUtils.hideSoftKeyboardIfShow(this);
        // pickType is set before the call so that, if the picker asks for permissions,
        // onRequestPermissionsResult can repeat this pick.
        pickType = PICK_FROM_CAMERA;
        photoChooseManager.takePhoto();
    }

    //갤러리선택
    @Override
    public void onChoosePhoto() {
        ScreenUtils.hideSoftKeyboardIfShow(this);
        pickType = PICK_FROM_GALLERY;
        photoChooseManager.choosePhoto();
    }

    @XClick(ids = {
            "ivAvatar"
    })
    public void onAvatarClick(View v) {
        // Repeated fast taps are ignored; a tap on the avatar leaves the chat as a back press
        // would.
        if (XVUtils.isFastClick()) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result retries the pending pick, whatever the requestCode or grant
        // outcome. pickType is reset to -1 first, so each pick is retried only once.
        if (pickType == PICK_FROM_GALLERY) {
            pickType = -1;
            photoChooseManager.choosePhoto();
        } else if (pickType == PICK_FROM_CAMERA) {
            pickType = -1;
            photoChooseManager.takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are not passed to the picker; every other result code is forwarded
        // whatever the requestCode.
        if (resultCode != RESULT_CANCELED) {
            photoChooseManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean shownInnerAppNotice(InnerNoticeEvent event) {
        // Returns false for a null event or push type "1000" and true otherwise;
        // onInnerNoticeEvent passes this flag on to AppUtils.showInnerNotice.
        if (event != null) {
            if ("1000".equals(event.getPushType())) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    @Subscribe
    public void onEventReceipts(EventMessageReceipts receipts) {
        super.onEventReceipts(receipts);
    }

    @Override
    @Subscribe
    public void onEventMessageBeanAdd(EventDBMessageBeanAdd event) {
        super.onEventMessageBeanAdd(event);
    }

    @Override
    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        super.onNetworkChangeEvent(event);
    }

    @Override
    @Subscribe
    public void onEventBlockChanged(BlockChangedEvent block) {
        super.onEventBlockChanged(block);
    }

    @Override
    @Subscribe
    public void onEventIMConnectionChange(EventIMConnectionChange event) {
        super.onEventIMConnectionChange(event);
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUpgrade(UserUpgradeEvent event) {
        super.onUpgrade(event);
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
