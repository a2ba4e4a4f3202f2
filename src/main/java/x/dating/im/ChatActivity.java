/*
 * One-to-one conversation screen. It starts from the user ID and name in the intent, replaces that
 * profile with the server's, loads history in pages as the list reaches its top, and marks the
 * conversation read. errorCode, set by the canMessage check, decides whether canSend lets a
 * message go or opens billing instead. The public onEvent methods update the list, the tips and
 * the send state from bus events. The input itself lives in empty hooks that a subclass fills in.
 */
package x.dating.im;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.MessageBean;
import x.dating.api.response.GetCanMessageRes;
import x.dating.api.response.GetMessagesRes;
import x.dating.api.response.GetProfileRes;
import x.dating.api.response.XResp;
import x.dating.api.model.ProfileBean;
import x.dating.im.event.EventDBMessageBeanAdd;
import x.dating.im.event.EventIMConnectionChange;
import x.dating.im.event.EventMessageReceipts;
import x.dating.im.view.MsgInputView;
import x.dating.lib.R;
import x.dating.lib.app.XActivity;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.MsgUpdateEvent;
import x.dating.lib.rxbus.event.NetworkChangeEvent;
import x.dating.lib.rxbus.event.UserUpgradeEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XToast;

/**
 * Chat with one user ("extra_user_id"): history pages, live messages, read marks; while canMessage refuses
 * (errorCode), sending opens billing. The app supplies the input and re-declares the bus handlers.
 */
public class ChatActivity extends XActivity implements MsgInputView.MessageCallBack {

    /**
     * A full page means more may exist; a shorter page ends paging.
     */
    private static final int PAGE_SIZE = 20;

    @XView
    protected SimpleDraweeView ivAvatar;
    @XView
    protected TextView tvTips;
    @XView
    protected RecyclerView mRecyclerView;

    /**
     * Holds only the id and name from the intent until httpGetProfile replaces it with the server
     * copy.
     */
    protected ProfileBean mProfileBean;
    protected boolean isOpenBilling;
    /**
     * 0 means sending is allowed; any other value is the code of the last failed canMessage check.
     */
    protected int errorCode;
    /**
     * Ordered oldest first: older pages go in front and new messages at the end.
     */
    protected final List<MessageBean> mMessages = new ArrayList<>();
    /**
     * Counts the pages loaded so far. The next request asks for pageNum + 1, so the first request
     * is page 1.
     */
    private int pageNum;
    private boolean isLoading;
    private boolean hasMore = true;

    @Override
    protected void getExtraData() {
        mProfileBean = new ProfileBean();
        // A missing extra leaves the ID at 0.
        mProfileBean.setId(getIntent().getLongExtra("extra_user_id", 0));
        mProfileBean.setName(getIntent().getStringExtra("extra_username"));
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(mProfileBean.getName());
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short list at the bottom, next to the input.
        manager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(new MsgAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only while scrolling up (dy < 0) with nothing left above, that is, when
                // the top is reached. loadMessages ignores the call while a page is loading or
                // after the last page.
                if (dy < 0 && !view.canScrollVertically(-1)) loadMessages();
            }
        });
        // The input is set up first because showTips, run at the end, calls displayInput.
        initInputLayout();
        httpGetProfile();
        loadMessages();
        testCanMessage(false);
        markRead();
        if (!IMService.getInstance().isConnectedServer()) IMService.getInstance().loginInIM();
        showTips();
    }

    protected void httpGetProfile() {
        XClient.getProfilesBasic(String.valueOf(mProfileBean.getId())).enqueue(new XCallBack<GetProfileRes>() {
            @Override
            public void onSuccess(Call<GetProfileRes> call, GetProfileRes res) {
                // A null profile keeps the intent's id and name.
                if (isFinished() || null == res.getRes()) return;
                mProfileBean = res.getRes();
                setCenterTitle(mProfileBean.getName());
                PhotoLoaderUtils.setAvatar(ivAvatar, mProfileBean.getMainPhoto(), 100, 100);
                setProfileForInput();
                // Runs again so the tips use the server's block flags.
                showTips();
            }
        });
    }

    protected void loadMessages() {
        if (isLoading || !hasMore) return;
        isLoading = true;
        XClient.getMessageList(String.valueOf(mProfileBean.getId()), pageNum + 1, PAGE_SIZE)
                .enqueue(new XCallBack<GetMessagesRes>() {
                    @Override
                    public void onSuccess(Call<GetMessagesRes> call, GetMessagesRes res) {
                        isLoading = false;
                        // A null list counts as an empty page: pageNum still advances and hasMore
                        // turns false.
                        List<MessageBean> page = null == res.getRes() ? new ArrayList<>() : res.getRes();
                        pageNum++;
                        // A page of 20 items keeps paging; a page of 7 stops it.
                        hasMore = page.size() == PAGE_SIZE;
                        // Each item goes to index 0, so the page is reversed in front of the list:
                        // page [c, b, a] before [d] gives [a, b, c, d].
                        for (MessageBean m : page) mMessages.add(0, m);
                        mRecyclerView.getAdapter().notifyItemRangeInserted(0, page.size());
                        // Only the first page jumps to the newest message.
                        if (1 == pageNum) mRecyclerView.scrollToPosition(mMessages.size() - 1);
                    }

                    @Override
                    public void onError(XResp resp) {
                        // pageNum is unchanged, so the next load asks for the same page again.
                        isLoading = false;
                    }
                });
    }

    protected void testCanMessage(final boolean showError) {
        XClient.canMessage(String.valueOf(mProfileBean.getId())).enqueue(new XCallBack<GetCanMessageRes>() {
            @Override
            public void onSuccess(Call<GetCanMessageRes> call, GetCanMessageRes res) {
                errorCode = 0;
            }

            @Override
            public void onError(XResp resp) {
                errorCode = resp.getCode();
                // Every call here passes false, so a failure only updates errorCode.
                if (showError) XToast.textToast(resp.getMessage());
            }
        });
    }

    protected void markRead() {
        XClient.updateConversation(String.valueOf(mProfileBean.getId())).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp res) {
                // Posted once the server has marked the conversation read, for other listeners of
                // MsgUpdateEvent.
                XEventBus.getInstance().post(new MsgUpdateEvent());
            }
        });
    }

    protected void showTips() {
        // A block either way hides the input and shows the blocked label. Otherwise the tip shows
        // only while the IM service is not connected.
        boolean blocked = mProfileBean.getBlockedByMe() > 0 || mProfileBean.getBlockedMe() > 0;
        displayInput(blocked ? View.GONE : View.VISIBLE);
        tvTips.setText(blocked ? R.string.label_blocked : R.string.label_im_connecting);
        tvTips.setVisibility(blocked || !IMService.getInstance().isConnectedServer() ? View.VISIBLE : View.GONE);
    }

    protected void addMessage(MessageBean msg) {
        mMessages.add(msg);
        mRecyclerView.getAdapter().notifyItemInserted(mMessages.size() - 1);
        mRecyclerView.scrollToPosition(mMessages.size() - 1);
    }

    @Override
    public boolean canSend() {
        if (0 == errorCode) return true;
        // errorCode stays set until a later canMessage check succeeds, for example after
        // onUpgrade. Until then, each send opens billing.
        isOpenBilling = true;
        RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
        return false;
    }

    @Override
    public void onMsgSent(MessageBean msg) {
        addMessage(msg);
        XEventBus.getInstance().post(new MsgUpdateEvent());
    }

    @Override
    public void onMsgFailed(int code) {
        // Checks again so the next canSend uses the server's current answer.
        testCanMessage(false);
    }

    /**
     * Hooks for the input; empty here and filled in by a subclass.
     */
    protected void initInputLayout() {}
    protected void setProfileForInput() {}
    protected void displayInput(int visibility) {}
    protected void onAudioPermissionGranted() {}
    protected void destroyInput() {}

    public void onEventReceipts(EventMessageReceipts receipts) {
        // A read receipt from this peer marks every loaded message read, but the mark shows only
        // on own messages.
        if (receipts.readerId != mProfileBean.getId()) return;
        for (MessageBean m : mMessages) m.setIsRead(1);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onEventMessageBeanAdd(EventDBMessageBeanAdd event) {
        // Only messages from this peer are added, and the conversation is marked read at once
        // since the screen is open. Own messages arrive through onMsgSent.
        if (!String.valueOf(mProfileBean.getId()).equals(event.message.getFromId())) return;
        addMessage(event.message);
        markRead();
    }

    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        if (!IMService.getInstance().isConnectedServer()) IMService.getInstance().loginInIM();
    }

    public void onEventBlockChanged(BlockChangedEvent block) {
        if (block.getUserID() != mProfileBean.getId()) return;
        // Only blockedByMe changes; blockedMe keeps its value.
        mProfileBean.setBlockedByMe(block.isBlocked() ? 1 : 0);
        showTips();
    }

    public void onEventIMConnectionChange(EventIMConnectionChange event) {
        showTips();
    }

    public void onUpgrade(UserUpgradeEvent event) {
        testCanMessage(false);
    }

    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }

    @Override
    protected void onDestroy() {
        // The input is torn down before the activity's own destroy runs.
        destroyInput();
        super.onDestroy();
    }

    private class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout._hk_item_msg, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageBean m = mMessages.get(position);
            // Any message whose sender is not the peer counts as one's own.
            boolean mine = !String.valueOf(mProfileBean.getId()).equals(m.getFromId());
            boolean photo = MessageBean.TYPE_PHOTO == m.getType();
            LinearLayout item = (LinearLayout) holder.itemView;
            item.setGravity(mine ? Gravity.END : Gravity.START);
            TextView tvContent = item.findViewById(R.id.tvContent);
            tvContent.setText(m.getContent());
            tvContent.setVisibility(photo ? View.GONE : View.VISIBLE);
            SimpleDraweeView ivPhoto = item.findViewById(R.id.ivPhoto);
            ivPhoto.setVisibility(photo ? View.VISIBLE : View.GONE);
            // A photo message's content is the image source passed to the loader.
            if (photo) PhotoLoaderUtils.setAvatar(ivPhoto, m.getContent(), 0, 0);
            // The read mark appears only on own messages that have been read.
            item.findViewById(R.id.tvRead).setVisibility(mine && m.getIsRead() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
