/*
 * Shows a stack of profile cards that the user swipes, and turns each gesture into a server call.
 * startLoading fetches one round of profiles into dataList, which the StackCardAdapter shares, and
 * shows either the cards or an empty/error panel. The layout manager reports swipes and rewinds
 * back through the CardStackListener callbacks, which map to like, pass and undo requests. Swiping
 * is locked until the cached user has a main photo, and bus events can swipe the top card in code.
 * The host should set the FragmentManager, Activity and listeners before cards are liked, and call
 * onDestroyView to unregister from the bus.
 */
package x.dating.swipe.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.GetSwipeListRes;
import x.dating.api.response.PostMatchRes;
import x.dating.api.response.XResp;
import x.dating.lib.app.AppFilters;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.UploadPhotoDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XResource;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteM;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.LikeProfileEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.rxbus.event.TabSwitchEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.RateUsUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.R;
import x.dating.swipe.adaper.StackCardAdapter;
import x.dating.swipe.dialog.MatchDialog;
import x.dating.swipe.listener.OnStatusChangeListener;
import x.dating.thd.cardstackview.CardStackListener;
import x.dating.thd.cardstackview.CardStackView;
import x.dating.thd.cardstackview.CardsStackLayoutManager;
import x.dating.thd.cardstackview.Direction;
import x.dating.thd.cardstackview.Duration;
import x.dating.thd.cardstackview.RewindAnimationSetting;
import x.dating.thd.cardstackview.StackFrom;
import x.dating.thd.cardstackview.SwipeAnimationSetting;
import x.dating.thd.cardstackview.SwipeableMethod;

/**
 * Acts both as the listener the layout manager calls on swipe and rewind and as the adapter's item
 * listener, so card taps and swipes all end up here.
 */
public class CardLayout extends FrameLayout implements CardStackListener, StackCardAdapter.OnItemOperateListener {

    /**
     * Called only after a like request succeeds; isMatched is true when the response's isMatched
     * is above zero. When set, it replaces the rate-us prompt.
     */
    public interface OnLikedListener {
        void onLiked(ProfileBean profileBean, boolean isMatched);
    }

    /**
     * Returning false on a successful load stops the default handling, so dataList and the views
     * stay as they were. On error it is called with null and its result is ignored.
     */
    public interface OnLoadDataListener{
        boolean onDataLoaded(List<ProfileBean> dataList);
    }

    protected Context mContext;
    private Activity activity;
    private FragmentManager fragmentManager;
    private OnStatusChangeListener mListener;

    private OnLikedListener likedListener;
    private OnLoadDataListener dataListener;

    @XView private CardStackView mCardsView;
    @XView private ViewGroup mEmptyLayout;
    @XView private TextView tvLabel;
    @XView private View btnRefresh;

    protected StackCardAdapter mAdapter;
    private CardsStackLayoutManager manager;

    @XResource private int lytSwipeCard;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than reassigned. The offset in onCardSwiped assumes this list's indexes relate to
     * adapter positions.
     */
    public List<ProfileBean> dataList = new ArrayList<>();

    public CardLayout(Context context) {
        this(context, null);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        RInject.getInstance().inject(this);

        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater.from(this.mContext).inflate(lytSwipeCard, this);

        XInject.getInstance().inject(this, this);

        initUI();
    }

    public void setListener(OnStatusChangeListener listener) {
        this.mListener = listener;
    }

    public void setLikedListener(OnLikedListener likedListener) {
        this.likedListener = likedListener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDataListener(OnLoadDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Runs from the constructor. The hasPhoto field initializer has already run, so the first
     * setDirections always sees false (LOCK); testHasPhoto then applies the real value from the
     * cached user.
     */
    private void initUI() {

        manager = new CardsStackLayoutManager(this.mContext, this);
        manager.setStackFrom(this.getStackFrom());
        // Three cards are visible at once, and each card behind is scaled by 0.95 and offset by 8.
        manager.setVisibleCount(3);
        manager.setTranslationInterval(8.0f);
        manager.setScaleInterval(0.95f);
        // A card counts as swiped once it is dragged past 0.3 of the threshold distance; otherwise
        // onCardCanceled fires.
        manager.setSwipeThreshold(0.3f);
        manager.setMaxDegree(20.0f);
        manager.setDirections(hasPhoto ? Direction.HORIZONTAL : Direction.LOCK);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(true);
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        manager.setOverlayInterpolator(new LinearInterpolator());
        mCardsView.setLayoutManager(manager);
        makeStackCardAdapter();
        // The cast on the next line assumes the default item animator is a SimpleItemAnimator.
        // Turning off change animations stops cards from cross-fading when notifyDataSetChanged
        // runs.
        mCardsView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mCardsView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The bus registration is guarded, so building twice does not register this view twice.
        testHasPhoto();

        if (!XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().register(this);
        }
    }

    /**
     * Subclasses can override this and makeStackCardAdapter to change the stacking side or the
     * adapter.
     */
    protected StackFrom getStackFrom() {
        return StackFrom.Top;
    }

    protected void makeStackCardAdapter() {
        mAdapter = new StackCardAdapter(mContext, dataList);
        mAdapter.setOperateListener(this);
    }

    /**
     * Stays false until the cached user has a non-empty main photo or a type-1 upload arrives. It
     * also decides the index offset used in onCardSwiped.
     */
    private boolean hasPhoto = false;

    /**
     * A null cached user and an empty main photo both give LOCK. The null check on manager skips
     * the update if this is called before initUI builds it.
     */
    public void testHasPhoto() {
        CUserBean cachedUser = XApp.getInstance().getCachedUser();
        hasPhoto = cachedUser != null &&
                !TextUtils.isEmpty(cachedUser.getMainPhoto());
        if (manager != null) {
            manager.setDirections(hasPhoto? Direction.HORIZONTAL: Direction.LOCK);
        }
    }

    /**
     * Rechecks the photo state and clears the error flag, then asks for app_swipe_round_size
     * profiles using the current AppFilters. The callback updates the views, so it is expected to
     * run on the main thread.
     */
    public void startLoading() {

        testHasPhoto();

        isDataLoadError = false;

        XClient.getMatched(XVUtils.getInteger(R.integer.app_swipe_round_size),
                AppFilters.getInstance())
                .enqueue(new XCallBack<GetSwipeListRes>() {
                    @Override
                    public void onSuccess(Call<GetSwipeListRes> call, GetSwipeListRes resp) {
                        isDataLoadError = false;
                        // The status listener hears before the data listener can veto. On both
                        // success and error it gets the pair 256, 257.
                        if (mListener != null) {
                            mListener.onDataLoaded(resp.getIndex());
                            mListener.onStatusChange(256, 257);
                        }
                        if (dataListener != null) {
                            if (!dataListener.onDataLoaded(resp.getRes())) {
                                return;
                            }
                        }
                        // A non-null, non-empty result replaces the whole list. A null or empty
                        // result shows the empty text and the refresh button, and leaves the old
                        // dataList contents in place.
                        if (resp != null &&
                                resp.getRes() != null &&
                                !resp.getRes().isEmpty()) {
                            dataList.clear();
                            dataList.addAll(resp.getRes());
                            mAdapter.notifyDataSetChanged();

                            mEmptyLayout.setVisibility(GONE);
                            mCardsView.setVisibility(VISIBLE);
                        } else {
                            mEmptyLayout.setVisibility(VISIBLE);
                            mCardsView.setVisibility(GONE);

                            tvLabel.setText(R.string.tips_swipe_list_empty);
                            btnRefresh.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onError(XResp errResp) {
                        if (mListener != null) {
                            mListener.onDataLoaded("");
                            mListener.onStatusChange(256, 257);
                        }
                        if (dataListener != null) {
                            dataListener.onDataLoaded(null);
                        }
                        isDataLoadError = true;
                        mEmptyLayout.setVisibility(VISIBLE);
                        mCardsView.setVisibility(GONE);

                        tvLabel.setText(R.string.tips_network_failed);
                        btnRefresh.setVisibility(GONE);
                    }
                });
    }

    /**
     * Bound by XInject to the two views by field name. Taps that come too fast after the previous
     * one are dropped. The refresh button posts TabSwitchEvent(1) rather than reloading here.
     */
    @XClick(ids = {"mEmptyLayout", "btnRefresh"})
    public void onClick(View v) {
        if (XVUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.mEmptyLayout) {
            if (isDataLoadError && mListener != null) {
                mListener.onStatusChange(257, 256);
            }
        } else if (id == R.id.btnRefresh) {
            XEventBus.getInstance().post(new TabSwitchEvent(1));
        }
    }

    /**
     * Builds a new swipe setting on each call, then swipes the top card. The manager reports it to
     * onCardSwiped just like a hand swipe, so a right swipe sends a like and a left swipe sends a
     * pass.
     */
    public void swipeCard(boolean swipeRight) {

        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                .setDirection(swipeRight ? Direction.Right : Direction.Left)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(new AccelerateInterpolator())
                .build();
        manager.setSwipeAnimationSetting(setting);
        mCardsView.swipe();
    }

    /**
     * Top position 0 means nothing has been swiped, so it shows a toast and refuses. Otherwise it
     * checks the card just below: for example, with top 3 it looks at position 2 and refuses if
     * that card is the locked type.
     */
    public boolean canRewound() {
        int position = manager.getTopPosition();
        if (position == 0) {
            XToast.textToast(R.string.tips_swipe_rewind);
            return false;
        }
        position--;
        if (position < 0){
            position = 0;
        }

        if (mAdapter.getItemViewType(position) == StackCardAdapter.ITEM_TYPE_LOCKED) {
            return false;
        }
        return true;
    }

    /**
     * Only rewinds when canRewound allows it. The card comes back from the bottom, and
     * onCardRewound then sends the undo request.
     */
    public void rewound() {
        if (!canRewound()) {
            return;
        }
        RewindAnimationSetting setting = new RewindAnimationSetting.Builder()
                .setDirection(Direction.Bottom)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        manager.setRewindAnimationSetting(setting);
        mCardsView.rewind();
    }

    /**
     * Only a normal card opens chat; locked and other view types do nothing. The top position is
     * used directly as the dataList index here, with no photo offset.
     */
    public void openChat() {
        int position = manager.getTopPosition();
        if (mAdapter.getItemViewType(position) == StackCardAdapter.ITEM_TYPE_LOCKED) {
            return;
        }

        if (mAdapter.getItemViewType(position) == StackCardAdapter.ITEM_TYPE_NORMAL) {
            ProfileBean item = dataList.get(position);
            if (item != null) {
                AppUtils.toChat(mContext, item);
            }
        }
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    /**
     * By the time this runs the top position has already moved past the swiped card, so the card
     * is at top minus one. For example, with no photo and top now 3, position becomes 2, the
     * offset makes it 1, and dataList.get(1) is liked or passed.
     */
    @Override
    public void onCardSwiped(Direction direction) {
        int position = manager.getTopPosition() - 1;
        if (position < 0) {
            position = 0;
        }

        if (mAdapter.getItemViewType(position) == StackCardAdapter.ITEM_TYPE_LOCKED) {
            return;
        }
        if (mAdapter.getItemViewType(position) == StackCardAdapter.ITEM_TYPE_NORMAL) {
            // card positions are shifted by one when the user has no photo
            int tempOffset = hasPhoto ? 0 : 1;
            position = position - tempOffset;
            ProfileBean item = dataList.get(position);
            // Only Left and Right send requests; any other direction sends nothing.
            if (direction == Direction.Left) {
                doPass(item);
            } else if (direction == Direction.Right) {
                doMatch(item);
            }
        }
        // Once the top position reaches the item count, the stack is used up and the status
        // listener gets 257, 258.
        if (manager.getTopPosition() == mAdapter.getItemCount() && mListener != null) {
            mListener.onStatusChange(257, 258);
        }
    }

    @Override
    public void onCardRewound() {
        // After a rewind the top position is the restored card itself, so no minus one is applied.
        // The undo request only logs on success.
        int position = manager.getTopPosition();
        if (mAdapter.getItemViewType(position) == StackCardAdapter.ITEM_TYPE_LOCKED) {
            return;
        }

        if (mAdapter.getItemViewType(position) == StackCardAdapter.ITEM_TYPE_NORMAL) {
            ProfileBean item = dataList.get(position);
            if (item != null) {
                long targetPid = item.getId();
                XClient.undo(targetPid).enqueue(new XCallBack<XResp>() {
                    @Override
                    public void onSuccess(Call<XResp> call, XResp resp) {
                        Log.i("Swipe Test", "================Card Rewound Successful!!!");
                    }
                });
            }
        }
    }

    @Override
    public void onCardCanceled() {

    }

    @Override
    public void onCardAppeared(View view, int position) {

    }

    @Override
    public void onCardDisappeared(View view, int position) {

    }

    /**
     * On a match it gets the MatchDialog from RouteM under the name "MatchDialog" and shows it
     * with the FragmentManager the host set.
     */
    private void doMatch(final ProfileBean profileBean) {
        XClient.likeProfile(profileBean.getId())
                .enqueue(new XCallBack<PostMatchRes>() {
                    @Override
                    public void onSuccess(Call<PostMatchRes> call, PostMatchRes resp) {
                        if (resp.isMatched > 0) {
                            MatchDialog dialog = (MatchDialog) RouteM.get("MatchDialog");
                            dialog.setExtraData(profileBean);
                            dialog.show(fragmentManager, "MatchDialog");
                        }
                        if (likedListener != null) {
                            likedListener.onLiked(profileBean, resp.isMatched > 0);
                        } else {
                            RateUsUtils.doRateUsWhenLike(resp.isMatched > 0, activity);
                        }
                    }
                });
    }

    /**
     * Sends the dislike and only logs the result.
     */
    private void doPass(final ProfileBean profileBean) {
        XClient.dislikeProfile(profileBean.getId())
                .enqueue(new XCallBack<XResp>() {
                    @Override
                    public void onSuccess(Call<XResp> call, XResp resp) {
                        Log.i("Swipe Test", "========doPass: onSuccess");
                    }
                });
    }

    @Override
    public void onItemClicked(ProfileBean bean) {
        AppUtils.toUserProfile(mContext, bean);
    }

    /**
     * Opens the upload dialog with upload_type 1 and a circle-square crop. The same type is what
     * onPhotoUploaded waits for.
     */
    @Override
    public void onUploadPhotoClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("upload_type", 1);
        bundle.putSerializable("arg_crop_mode", CropImageView.CropMode.CIRCLE_SQUARE);
        UploadPhotoDialog.newInstance(bundle)
                .show(fragmentManager, "UploadPhotoDialog");
    }

    private boolean isDataLoadError = false;

    /**
     * Reacts only to type-1 uploads that carry at least one picture. It caches the first picture's
     * URL as the user's main photo, unlocks horizontal swiping, then swipes the top card left so
     * it leaves the stack.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        if (event != null &&
                event.pictures != null &&
                !event.pictures.isEmpty() &&
                event.uploadType == 1) {
            hasPhoto = true;
            String photoUrl = event.pictures.get(0).getImageUrl();
            XApp.getInstance().cacheUser("_hk_main_photo", photoUrl);

            if (manager != null) {
                manager.setDirections(hasPhoto? Direction.HORIZONTAL: Direction.LOCK);
            }
            swipeCard(false);
        }
    }

    /**
     * A like made elsewhere swipes the top card right, and that goes through onCardSwiped to
     * doMatch.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEventLikeProfile(LikeProfileEvent event) {
        if (event != null && mAdapter != null) {
            swipeCard(true);
        }
    }

    /**
     * Only a block swipes the top card away to the left. An unblock event is ignored.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEventBlock(BlockChangedEvent event) {
        if (event != null && mAdapter != null) {
            if (event.isBlocked()) {
                swipeCard(false);
            }
        }
    }

    /**
     * Undoes what initUI set up: drops the status listener and unregisters from the bus so events
     * no longer reach a destroyed view.
     */
    public void onDestroyView() {
        if (mListener != null) {
            mListener = null;
        }
        if (XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().unregister(this);
        }
    }

}
