/*
 * Lists the user's conversations and reloads the whole list whenever new messages arrive.
 * onViewCreated wires the adapter, subscribes to the bus and starts the chat login if it is not
 * already up. The list then loads once. Each MsgUpdateEvent, which IMService posts per batch of
 * incoming messages, triggers the same reload. The adapter reads mConversations directly, so the
 * list is replaced in place and the adapter is notified.
 */
package x.dating.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.MessageBean;
import x.dating.api.response.GetConversationsRes;
import x.dating.im.IMService;
import x.dating.lib.R;
import x.dating.lib.app.XFragment;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.MsgUpdateEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;

/** Tab 3 of the main screen: conversations with unread counts, reloaded on MsgUpdateEvent; a tap opens the chat. */
@XLyt(lyt = "frag_conversations")
public class ConversationsFragment extends XFragment {

    @XView
    protected RecyclerView mRecyclerView;
    /**
     * Backing list of the adapter, replaced in place on each load, never swapped for another list.
     */
    protected final List<GetConversationsRes.Conversation> mConversations = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new ConversationAdapter());
        // The guard keeps a re-created view from registering the same fragment twice.
        if (!XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().register(this);
        // Makes sure the chat connection is up so that new messages later trigger reloads here.
        if (!IMService.getInstance().isConnectedServer()) IMService.getInstance().loginInIM();
        loadConversations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so events stop once the view is gone.
        if (XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().unregister(this);
    }

    protected void loadConversations() {
        // Asks for page 1 with 100 items, so only the first 100 conversations are ever shown.
        XClient.getConversationList(1, 100).enqueue(new XCallBack<GetConversationsRes>() {
            @Override
            public void onSuccess(Call<GetConversationsRes> call, GetConversationsRes res) {
                // Skips the reply if the view was destroyed meanwhile, or if the server sent no
                // list, keeping the old rows.
                if (null == getView() || null == res.getRes()) return;
                mConversations.clear();
                mConversations.addAll(res.getRes());
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void onMsgUpdateEvent(MsgUpdateEvent event) {
        // A full reload rather than a local patch, so unread counts and last messages come from
        // the server.
        loadConversations();
    }

    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mConversations.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout._hk_item_conversation, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GetConversationsRes.Conversation c = mConversations.get(position);
            View item = holder.itemView;
            // Avatar is loaded at 100 by 100.
            PhotoLoaderUtils.setAvatar(item.findViewById(R.id.ivAvatar), c.profile.getMainPhoto(), 100, 100);
            ((TextView) item.findViewById(R.id.tvName)).setText(c.profile.getName());
            ((TextView) item.findViewById(R.id.tvContent)).setText(MessageBean.TYPE_PHOTO == c.lastMessage.getType()
                    ? getString(R.string.label_im_photo) : c.lastMessage.getContent());
            // The count badge is hidden at zero and shown with the number otherwise, e.g. 3 unread
            // shows "3".
            TextView tvUnread = item.findViewById(R.id.tvUnread);
            tvUnread.setText(String.valueOf(c.unreadCnt));
            tvUnread.setVisibility(c.unreadCnt > 0 ? View.VISIBLE : View.GONE);
            // The click listener is set on every bind because holders are reused for other
            // conversations.
            item.setOnClickListener(v -> AppUtils.toChat(mContext, c.profile));
        }
    }
}
