/*
 * Card layout variant that stacks cards from the bottom and backs them with StackCardAdapterApp,
 * so cards get the app's holder and placeholder rules. Its bus handlers are declared with
 * @Subscribe on the main thread and pass each event unchanged to CardLayout.
 */
package app.hook.dating.swipe.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.hook.dating.swipe.adapter.StackCardAdapterApp;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.LikeProfileEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.swipe.widget.CardLayout;
import x.dating.thd.cardstackview.StackFrom;

public class CardLayoutApp extends CardLayout {

    public CardLayoutApp(Context context) {
        super(context);
    }

    public CardLayoutApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardLayoutApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void makeStackCardAdapter() {
        // The adapter shares the layout's dataList and reports card operations back to this layout
        // as its operate listener.
        mAdapter = new StackCardAdapterApp(mContext, dataList);
        mAdapter.setOperateListener(this);
    }

    @Override
    protected StackFrom getStackFrom() {
        return StackFrom.Bottom;
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        super.onPhotoUploaded(event);
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEventLikeProfile(LikeProfileEvent event) {
        super.onEventLikeProfile(event);
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEventBlock(BlockChangedEvent event) {
        super.onEventBlock(event);
    }

}
