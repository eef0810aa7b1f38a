package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.activity.BaseActivity;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.Clickable;
import com.alnevio.online.callback.GroupChatListener;
import com.alnevio.online.callback.ListProvider;
import com.alnevio.online.callback.Refreshable;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.MusicPlayer;
import com.alnevio.online.util.RecordCallback;
import com.alnevio.online.util.SettingsStore;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.UserInfoCache;
import com.alnevio.online.widget.PullRefreshListener;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.online.widget.PhotoPickCallback;
import com.alnevio.online.widget.RefreshListView;
import com.alnevio.online.widget.adapter.MessageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen for one conversation. chatType picks the target: a single user (userId), a room (groupId
 * from the arguments) or the hotel group (groupId taken from the product id). Most callbacks come
 * from ConnectManager, SocialCore and the bottom input bar, and all of them are registered in
 * onViewCreated and removed again in onDestroy.
 */
public class ChatFragment extends BaseViewFragment implements OnClickListener,
        OnItemClickListener, OnScrollListener, CallBack,
        ListProvider, Refreshable, Clickable, GroupChatListener,
        RecordCallback, PhotoPickCallback, PullRefreshListener,
        OnLongClickListener {



    ChatTargetType chatType;

    long userId = 0;

    long groupId = 0;

    LinkedList<Message> messages = new LinkedList<Message>();

    ConnectManager connectManager;

    /** 历史记录加载线程 */
    private Thread historyThread;

    RefreshListView messageList;

    private ChatBottomLayout bottomLayout;

    MessageAdapter messageAdapter;

    int firstVisiblePosition;

    int lastVisiblePosition;

    Runnable refreshRunnable = new ChatLoadRunnable(this);

    private TextView newMessageTip;

    TextView bulletinView;

    boolean bulletinSingleLine;

    private List unreadIds = new ArrayList();

    private String chatKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The chat type and the target ids come only from the arguments, so a fragment created
        // without them cannot work.
        if (arguments == null){
            throw new IllegalStateException("getArguments() is null!!!");
        }
        // Unless the caller passes key_clear=false, opening a chat finishes every other activity
        // except this class.
        boolean clearOthers = arguments.getBoolean("key_clear",true);
        if (clearOthers){
            BaseActivity.finishActivitiesExcept(this.getClass());
        }
        chatType = ChatTargetType.fromValue(arguments.getInt("key_chat_type",0) );
        switch (chatType) {
            case CHAT_USER:
                setTitleBarEnabled(true);
                userId = arguments.getLong("key_user", 0);
                break;
            case CHAT_ROOM:
                setTitleBarEnabled(true);
                groupId = arguments.getLong("key_group", 0);
                break;
            case CHAT_HOTEL:
                // The hotel chat has no id argument. It always uses the product id as its group.
                groupId = SocialCore.getInstance().getProductIdValue();
                setTitleBarEnabled(false);
                break;
            default:
                break;
        }
        setLoadingEnabled( true );
    }

    private void updateBulletin(){
        // This only ever shows an unread notice. It never hides the bulletin.
        Message chatNotice = this.connectManager.getChatNotice();
        if (chatNotice!=null && !chatNotice.isRead()){
            bulletinView.setText(chatNotice.getContent());
            bulletinView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.connectManager = ConnectManager.getInstance();
        SocialCore.getInstance().addRefreshListener(this);
        switch (chatType) {
            case CHAT_USER:{
                chatKey = "user" + userId;
                connectManager.removeFriendUnread(userId);
                connectManager.addFriendListener(userId, this);
                //设置邀请按钮
                titleExtraButton.setVisibility( View.VISIBLE );
                titleExtraButton.setOnClickListener( this );
                titleExtraButton.setImageDrawable(resourceHelper.getDrawable(activity, "invte_Image.png"));
                //设置用户名称
                UserInfoCache.fetchUserInfo(handler, userId,
                        new ChatUserInfoCallback(this) );

                break;
            }
            case CHAT_ROOM:

                titleExtraButton.setVisibility( View.VISIBLE );
                titleExtraButton.setImageDrawable(resourceHelper.getDrawable(activity,"room_set_btn_image.png"));
                titleExtraButton.setOnClickListener( this );

                GroupInfo groupInfo = connectManager.getGroupInfoMap().get(groupId);
                if ( groupInfo != null ) {
                    setTitle(groupInfo.grpName);
                }else{
                    String groupName = SettingsStore.getInstance(activity).getString("grp_name" + groupId, "");
                    setTitle(groupName);
                    showLoading();
                    connectManager.fetchGroupInfo(groupId, new ChatGroupInfoCallback(this) );
                }

            // CHAT_ROOM has no break, so rooms run this branch too. Rooms and the hotel group
            // share the "grp" chat key and the group listeners, and onDestroy takes the matching
            // default branch when removing them.
            default:
                chatKey = "grp" + groupId;
                connectManager.removeGroupUnread(groupId);
                connectManager.addGroupChatListener(groupId,this);
                connectManager.addClickListener(groupId,this);
                updateBulletin();
        }
        if (chatType == ChatTargetType.CHAT_HOTEL ) {
            // A failed join is only logged. Listeners and the adapter are still set up, so the
            // screen opens either way.
            try {
                connectManager.getChatManager().joinGroup(groupId, null);
            } catch (Exception exception) {
                LogUtils.logException(exception);
            }
        }
        connectManager.addChatListener(chatKey, this);
        // The adapter is built over messages. Every change to that list here is followed by
        // notifyDataSetChanged.
        messageAdapter = new MessageAdapter(activity,
                bottomLayout.getInputEditText(), messages, chatType);
        messageAdapter.setMentionIds(unreadIds);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(this);
        messageList.setRefreshHost(this);
        messageList.setOnScrollListener(this);
        bottomLayout.setSendListener(this);
        bottomLayout.setActionListener(this);
        SocialCore.getInstance().addRefreshListener(bottomLayout);
        newMessageTip.setOnClickListener(this);
        newMessageTip.setOnLongClickListener(this);
        bulletinView.setOnClickListener(this);
        bottomLayout.voiceRecorder.setCallback(this);
        // This comes last, so the adapter and every listener are in place before the first load
        // starts.
        messageList.startRefresh();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Every title change also resets the analytics page name to the same fixed string.
        setPageName( StringResources.getString("chat_details") );
    }

    @Override
    public void onDestroy() {
        SocialCore.getInstance().removeRefreshListener(bottomLayout);
        SocialCore.getInstance().removeRefreshListener(this);
        // connectManager is only set in onViewCreated. If it is null nothing was registered, and
        // chatKey still holds its empty default.
        if ( connectManager != null ) {
            switch (chatType) {
                case CHAT_USER:
                    connectManager.removeFriendListener(userId, this);
                    break;
                default:
                    connectManager.removeGroupChatListener(groupId, this);
                    connectManager.removeClickListener(groupId, this);
            }
            connectManager.removeChatListener(chatKey);
        }

        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setBackgroundColor(StorageConfig.themeColor);
        layout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout messageView = new FrameLayout(this.activity);
        // Zero height with weight 1 lets the message area take whatever height the bottom bar
        // leaves free.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        layout.addView(messageView, layoutParams);
        this.messageList = new RefreshListView(this.activity);
        this.messageList.setDivider(null);
        this.messageList.setDividerHeight(DensityUtils.dipToPx(this.activity, 5));
        this.messageList.setSelector(android.R.color.transparent);
        this.messageList.setFooterEnabledPair(false, true);
        this.messageList.setFooterDividersEnabled(true);
        this.messageList.setHideKeyboardOnScroll(true);
        this.messageList.setVerticalScrollBarEnabled(false);
        this.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        messageView.addView(messageList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        newMessageTip = new TextView(this.activity);
        newMessageTip.setText( StringResources.getString("new_message_tip") );
        newMessageTip.setVisibility(View.GONE);
        newMessageTip.setTextColor(Color.WHITE);
        newMessageTip.setBackgroundColor(Color.rgb(237, 82, 77));
        newMessageTip.setGravity(Gravity.CENTER);
        newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        FrameLayout.LayoutParams newMessageLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dipToPx(this.activity, 30),
                DensityUtils.dipToPx(this.activity, 30), Gravity.RIGHT | Gravity.BOTTOM);
        int dipToPx = DensityUtils.dipToPx(this.activity, 10);
        newMessageLayoutParams.rightMargin = dipToPx;
        newMessageLayoutParams.bottomMargin = dipToPx;
        messageView.addView(newMessageTip, newMessageLayoutParams);
        bulletinView = new SingleLineTextView(this, this.activity);
        bulletinView.setBackgroundColor(Color.rgb(247, 241, 227));
        bulletinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bulletinView.setEllipsize(TextUtils.TruncateAt.END);
        bulletinView.setSingleLine();
        bulletinView.setVisibility(View.GONE);
        bulletinView.setTextColor(Color.BLACK);
        // 设置自动连接
        bulletinView.setAutoLinkMask(Linkify.WEB_URLS);
        int margin = DensityUtils.dipToPx(this.activity, 10);
        bulletinView.setPadding(margin, margin, margin, margin);
        // Support scrolling
        ScrollView bulletinWrapper = new ScrollView(this.activity);
        bulletinWrapper.addView(bulletinView);
        FrameLayout.LayoutParams bulletinLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        messageView.addView(bulletinWrapper, bulletinLayoutParams);
        bottomLayout = new ChatBottomLayout(this.activity);
        layout.addView(bottomLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.bottomLayout.setup(this);
        return layout;
    }

    @Override
    public void onClick(View view) {
        if (view == bottomLayout.getSendButton()) {
            if (connectManager == null) {
                return;
            }
            String content = bottomLayout.getInputEditText().getText().toString();
            content = StringUtils.compressSpaces(content);
            if (StringUtils.isEmpty(content)) {
                Toast.makeText(activity,
                        StringResources.getString("edittext"), Toast.LENGTH_SHORT).show();
                return;
            }
            sendMessage(MessageType.TEXT,content);
        } else if (view == titleExtraButton) {
            if (this.chatType == ChatTargetType.CHAT_USER) {
                AnalyticsUtils.recordEvent(this.activity, "click_InviteRoom");
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", this.userId);
                bundle.putInt("type", 1);
                startBaseFragment(FriendFragment.class, bundle);
            } else {
                AnalyticsUtils.recordEvent(this.activity, "click_RoomSettings");
                Bundle bundle = new Bundle();
                bundle.putLong("key_group", this.groupId);
                startBaseFragment(GroupDetailsFragments.class, bundle);
            }
        } else if (view == newMessageTip) {
            if (unreadIds != null && !unreadIds.isEmpty() ) {
                int headerViewsCount = messageList.getHeaderViewsCount();
                // The first unread index is an adapter index, so the header count is added to get
                // a list position.
                messageList.setSelection(headerViewsCount+messageAdapter.findFirstUnreadIndex());
            }
        } else if (view == bulletinView) {
            AnalyticsUtils.recordEvent(this.activity, "click_bulletin");
            // When bulletinSingleLine is true the bulletin switches to multi-line. Otherwise it is
            // hidden, reset to a single line, and the stored chat notice is cleared so
            // updateBulletin will not show it again.
            if (bulletinSingleLine) {
                bulletinView.setSingleLine(false);
                bulletinView.post(new ChatTitleLayoutTask(this));
            } else {
                bulletinView.setVisibility(View.GONE);
                bulletinView.setSingleLine();
                connectManager.clearChatNotice();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // List positions are shifted by one against messages. This is the same offset that
        // onScroll applies with firstVisibleItem-1.
        Message message = messages.get( position-1 );
        // The dialog only opens for the user's own messages with status 2. resendMessage puts such
        // a message back at status 0.
        if (message != null && message.getStatus() == 2 && message.isOneSelf() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder( activity );
            builder.setTitle(StringResources.getString("retry_send_message_title"));
            builder.setMessage(StringResources.getString("retry_send_message_content"));
            // The labels are swapped against the button roles: "cancel" sits on the positive
            // button and does nothing, and the action is attached to "confirm" on the negative
            // button.
            builder.setPositiveButton(StringResources.getString("cancel"), null);
            builder.setNegativeButton(StringResources.getString("confirm"),
                    new ResendMessageClickListener(this,message) );
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void scrollToBottom() {
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messageList.getCount()-1);
    }

    public void resendMessage(Message message) {
        if (connectManager == null){
            return;
        }
        // Removing the message and adding it again moves it to the end, and it gets a new time and
        // status 0, so it shows as the newest pending message.
        messages.remove(message);
        message.setTime(System.currentTimeMillis());
        message.setStatus(0);
        messages.add(message);
        scrollToBottom();
        // A retried reply goes through sendReply again. Other messages are routed by chatType
        // exactly as in sendMessage.
        if ( message.isReplay() ) {
            connectManager.sendReply(message, MsgInfoFlag.MSG_REPLY.getValue(),this);
        } else {
            switch (chatType) {
                case CHAT_HOTEL:
                    connectManager.sendHotelMessage(message,this);
                    break;
                default:
                    connectManager.sendChatMessage(message,this);
                    break;
            }
        }
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 200L);
    }

    public void sendMessage(MessageType messageType,String content) {
        long myUserId = SocialCore.getInstance().getSdkUser().getSdkUserId();
        boolean replay = false;
        Message message = new Message();
        message.setUserId(myUserId);
        message.setMessageType(MessageCategory.CHAT);
        message.setContentType(messageType);
        message.setGroupId(groupId);
        message.setFromUserId(myUserId);
        message.setOneSelf(true);
        message.setContent(content);
        message.setRead(true);
        message.setPlaying(false);
        message.setTime( System.currentTimeMillis() );
        message.setStatus(0);
        message.setSingleRead(true);
        long toUserId = userId;
        // For voice messages the reserved field holds the duration that getVoiceDuration reads from
        // the recorded file.
        if ( messageType==MessageType.VOICE ) {
            message.setReserved( MessageSqLiteHelper.getVoiceDuration(new File(content)) );
        }else if ( messageType==MessageType.TEXT ){
            long atUserId = messageAdapter.getAtUserId();
            if ( atUserId > 0 ) {
                String atText = messageAdapter.getAtText().toString();
                // A message counts as a reply only when the @ text the adapter holds is still at
                // the very start of the content. Example: atText "@Ann" with content "@Ann hi"
                // gives index 0, so the message goes to atUserId through sendReply. With "hi @Ann"
                // it goes out as an ordinary chat message to userId.
                int index = content.indexOf(atText);
                if (index == 0) {
                    replay = true;
                    toUserId = atUserId;
                }
            }
        }
        message.setToUserId(toUserId);
        message.setReplay(replay);
        // The message is shown before it is sent, with status 0. The send result arrives later
        // through this fragment as the callback.
        this.messages.add(message);
        messageAdapter.notifyDataSetChanged();
        if (replay) {
            connectManager.sendReply(message, MsgInfoFlag.MSG_REPLY.getValue(), this);
        } else {
            switch (chatType) {
                case CHAT_HOTEL:
                    connectManager.sendHotelMessage(message, this);
                    break;
                default:
                    connectManager.sendChatMessage(message, this);
                    break;
            }
        }
        bottomLayout.getInputEditText().setText("");
        messageAdapter.setAtText("");
        messageAdapter.setAtUserId(0);
        newMessageTip.setVisibility(View.GONE);
        unreadIds.clear();
        messageList.setSelection(messageList.getCount() - 1);

        // Removing the pending refresh first means rapid sends share one refresh, which runs 200
        // ms after the last send.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 200L);
    }

    /**
     * This does the same as sendMessage and also sets title and reserved. Both methods build,
     * route and reset the input identically, so they have to be changed together.
     */
    public void sendMessageWithLabels(MessageType messageType,String content, String title, String reserved) {
        long myUserId = SocialCore.getInstance().getSdkUser().getSdkUserId();
        boolean replay = false;
        Message message = new Message();
        message.setUserId(myUserId);
        message.setMessageType(MessageCategory.CHAT);
        message.setContentType(messageType);
        message.setGroupId(groupId);
        message.setFromUserId(myUserId);
        message.setOneSelf(true);
        message.setContent(content);
        message.setRead(true);
        message.setPlaying(false);
        message.setTime( System.currentTimeMillis() );
        message.setStatus(0);
        message.setSingleRead(true);
        message.setTitle(title);
        message.setReserved(reserved);
        long toUserId = userId;
        if ( messageType==MessageType.VOICE ) {
            message.setReserved( MessageSqLiteHelper.getVoiceDuration(new File(content)) );
        }else if ( messageType==MessageType.TEXT ){
            long atUserId = messageAdapter.getAtUserId();
            if ( atUserId > 0 ) {
                String atText = messageAdapter.getAtText().toString();
                int index = content.indexOf(atText);
                if (index == 0) {
                    replay = true;
                    toUserId = atUserId;
                }
            }
        }
        message.setToUserId(toUserId);
        message.setReplay(replay);
        this.messages.add(message);
        messageAdapter.notifyDataSetChanged();
        if (replay) {
            connectManager.sendReply(message, MsgInfoFlag.MSG_REPLY.getValue(), this);
        } else {
            switch (chatType) {
                case CHAT_HOTEL:
                    connectManager.sendHotelMessage(message, this);
                    break;
                default:
                    connectManager.sendChatMessage(message, this);
                    break;
            }
        }
        bottomLayout.getInputEditText().setText("");
        messageAdapter.setAtText("");
        messageAdapter.setAtUserId(0);
        newMessageTip.setVisibility(View.GONE);
        unreadIds.clear();
        messageList.setSelection(messageList.getCount() - 1);

        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 200L);
    }

    @Override
    public List getItems() {
        return messages;
    }

    @Override
    public void onMessageReceived(Message message) {
        if ( message == null ) {
            return;
        }
        if (message.getMessageType() == MessageCategory.CHAT_NOTICE) {
            bulletinView.setSingleLine();
            bulletinView.setText(StringResources.getString("notice_prefix") + message.getContent());
            bulletinView.setVisibility(View.VISIBLE);
        } else {
            messages.add(message);
            messageAdapter.notifyDataSetChanged();
            loadVisibleAvatars(firstVisiblePosition, lastVisiblePosition);
            int adapterCount = messageAdapter.getCount();
            int lastVisiblePosition = messageList.getLastVisiblePosition();
            int firstVisiblePosition = messageList.getFirstVisiblePosition();
            // When every item fits inside the visible range, nothing is off screen, so the tip is
            // hidden and the unread ids are dropped. Example: 4 items with positions 0..5 visible
            // gives 4 < 6.
            if (adapterCount < (lastVisiblePosition - firstVisiblePosition + 1)) {
                newMessageTip.setVisibility(View.GONE);
                unreadIds.clear();
            } else {
                // Only replies addressed to the current user add to the counter. Any other message
                // arriving off screen leaves the tip as it was.
                boolean atMe = message.isReplay();
                if (atMe) {
                    long toUserId = message.getToUserId();
                    long userId = SocialCore.getInstance().getUserInfo().getSdkUserId();
                    if ( userId == toUserId ) {
                        unreadIds.add(Long.valueOf(message.getMsgId()));
                        // The label is capped, so 100 or more ids show "99+", while the list
                        // itself keeps growing.
                        if (unreadIds.size() > 99) {
                            newMessageTip.setText("99+");
                        } else {
                            newMessageTip.setText(unreadIds.size() + "");
                        }
                        newMessageTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onDataChanged() {
        messageAdapter.notifyDataSetChanged();
        if ( chatType == ChatTargetType.CHAT_ROOM) {
            GroupInfo groupInfo = connectManager.getGroupInfoMap().get(groupId);
            if (groupInfo != null) {
                setTitle(groupInfo.grpName);
            }
        }
    }

    @Override
    public void onCall() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Only one history loader runs at a time. A request that comes in while it is still alive
        // is dropped.
        if (historyThread == null || !historyThread.isAlive()) {
            historyThread = new ChatMessageLoader(this);
            historyThread.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 18 && requestCode == 223 && data != null) {
            String graffitiPath = data.getStringExtra("graffiti_path");
            if ( graffitiPath != null ) {
                sendMessage(MessageType.PIC, graffitiPath);
            }
        }
        // Request 17 is the code onPhotoPicked starts PictureFragment with. Every other code,
        // including the graffiti request 223 handled above, is passed on to the bottom bar.
        if (requestCode != 17) {
            this.bottomLayout.onActivityResult(requestCode, resultCode, data);
        } else {
            // A cancelled pick or a missing intent sends nothing.
            if (resultCode != Activity.RESULT_OK || data == null)
                return;
            String imagePath = data.getStringExtra("image_path");
            sendMessage(MessageType.PIC, imagePath);
        }
    }

    @Override
    public void onLoadMore() {}

    @Override
    public void onPhotoPicked(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("image_path", filePath);
        bundle.putBoolean("select", true);
        startBaseFragmentForResult(17, PictureFragment.class, bundle);
    }

    @Override
    public void onPhotoDeleted() {

    }

    @Override
    public void onRecordFinished(String filePath, int seconds) {
        sendMessage(MessageType.VOICE, filePath);
    }

    @Override
    public void onBackPressed() {
        // An open panel in the bottom bar takes the back press first. The fragment only closes
        // when no panel was dismissed.
        if ( bottomLayout.dismissPanel() ) return;
        super.onBackPressed();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ( scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ) {
            AppUtils.hideSoftInput(this.activity);
        } else if ( scrollState == OnScrollListener.SCROLL_STATE_IDLE ) {
            loadVisibleAvatars(this.firstVisiblePosition, this.lastVisiblePosition);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Both values are stored as indexes into messages. The first drops the header offset and
        // may become -1. loadVisibleAvatars raises it to 0 and uses the last as an exclusive end,
        // clamped to messages.size(). Example: first item 1 with 6 visible gives 0..7.
        firstVisiblePosition = firstVisibleItem-1;
        lastVisiblePosition = firstVisibleItem+visibleItemCount;
        if (unreadIds.size() > 99) {
            newMessageTip.setText("99+");
        } else if(unreadIds.size() > 0 ){
            newMessageTip.setText(unreadIds.size() + "");
        } else {
            // This only hides the tip when nothing is unread. Showing it again is left to
            // onMessageReceived.
            newMessageTip.setVisibility(View.GONE);
        }
    }

    public void loadVisibleAvatars(int first, int last) {
        if (first < 0) {
            first = 0;
        }
        int end;
        int count = messages.size();
        if (last > count) {
            end = count;
        } else {
            end = last;
        }
        for (int i = first; i < end; i++) {
            Message message = messages.get(i);
            if (message.getContentType() != MessageType.HINT) {
                long userId = message.getFromUserId();
                // findViewWithTag only finds a row whose tag equals this string, so the side
                // ("right" for own messages) and the index i have to match the tags on the list
                // rows.
                String avatarViewTag = message.isOneSelf() ?
                        ("head right" + i) : ("head left" + i);
                String nameViewTag = message.isOneSelf() ?
                        ("name right" + i) : ("name left" + i);
                boolean isGif = (message.getContentType() == MessageType.GIF);
                if (message.getContentType() == MessageType.PIC || isGif) {
                    String messageContent = message.getContent();
                    String messageViewTag = message.isOneSelf() ?
                            ("pic right" + i) : ("pic left" + i);
                    // A status-2 picture with no content shows the failure image in place of
                    // loading one; the row's name and avatar still load.
                    if (message.getStatus() == 2 && StringUtils.isEmpty((CharSequence) messageContent)) {
                        ImageView imageView = (ImageView) messageList.findViewWithTag(messageViewTag);
                        if (imageView != null) {
                            imageView.setImageBitmap(resourceHelper.loadResBitmap(activity, "load_failed_two.png"));
                        }
                    } else {
                        loadImage(false,"image_loading.png", message.getContent(), messageViewTag, isGif);
                    }
                }
                UserInfoCache.fetchUserInfo(handler, userId,
                        new ChatSendUserCallback(this,nameViewTag, avatarViewTag,userId));
            }
        }
    }

    /**
     * 设置头像，用户名称
     */
    public void applyTaggedView(CharSequence userName, String userAvatar,
                                String nameViewTag, String avatarViewTag, boolean isGif) {
        TextView textView = (TextView) messageList.findViewWithTag(nameViewTag);
        if (textView != null) {
            textView.setText(userName);
        }
        loadImage(true, "head_loading.png", userAvatar, avatarViewTag, isGif);
    }


    public void loadImage(boolean isSilent,String placeholderImage, String imageUrl, String messageViewTag, boolean isGif) {
        resourceHelper.loadImage(imageUrl,new ChatImageCallback(this, messageViewTag, placeholderImage, imageUrl,isSilent),isGif);
    }

    @Override
    public void onTap() {
        this.activity.finish();
    }

    @Override
    public void refresh() {
        // Either field may still be unset before the view exists. The list is emptied and the
        // adapter updated together on the posted task, on the UI thread.
        if ((messages == null) || (messageAdapter == null))
            return;
        post(new ChatAdapterRefresher(this) );
    }

    @Override
    public void onPause() {
        // Stops any voice message still playing when the screen goes to the background.
        if (MusicPlayer.getInstance() != null) {
            MusicPlayer.getInstance().stop();
        }
        super.onPause();
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == newMessageTip) {
            newMessageTip.setVisibility(View.GONE);
            unreadIds.clear();
        }
        // Returning true consumes the long press, so the tip's click handler does not also run.
        return true;
    }


}
