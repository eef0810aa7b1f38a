/*
 * Binds a list of chat messages to ListView rows built from ChatMessageItemView: other users'
 * messages use the left half of a row and the user's own messages the right half. getView creates
 * or recycles a row through a ViewHolder. Hint messages show only the hint text. Every other
 * message goes through bindMessage, which picks the side from isOneSelf, the layout from the
 * content type and, on the own side, the send indicators from the status; applyChatTypeVisibility
 * then sets name visibility from the chat type. Rows are recycled, so each bind path resets the
 * visibility, padding and listeners it uses. The package-visible mention fields, input field,
 * context and player are shared with the listeners created per row, and myInfo is filled only by
 * notifyDataSetChanged, which must run before an own message is bound.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.EmojiTextUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.MusicPlayer;
import com.alnevio.online.util.UserInfoCache;
import com.alnevio.online.widget.AvatarImageView;
import com.alnevio.online.widget.ChatMessageItemView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends BaseAdapter {
    /**
     * Held by reference; positions index it directly and each item is cast to Message.
     */
    private LinkedList dataList; // 消息数据
    /**
     * Package-visible so the per-row listeners can open screens and databases with it.
     */
    Context context;
    private ChatTargetType chatType;
    /**
     * Set only in notifyDataSetChanged; bindMessage reads its head URL for the user's own avatar.
     */
    private UserInfo myInfo;

    private ImageLoader imageCache;//图片加载类对象
    /**
     * Package-visible; the voice and unread listeners stop it or pass it a message to play.
     */
    MusicPlayer voicePlayer; //语音播放器

    /**
     * User info keyed by user id; lookups pass a boxed long, so only Long keys match.
     */
    Map userMap;

    /**
     * Side length of picture and GIF thumbnails: 100 dip in pixels.
     */
    private int pictureSize; //图片消息显示大小

    //下面属性用来调整气泡大小时恢复默认边距
    private int leftBubblePaddingLeft;//左侧气泡左边距
    private int leftBubblePaddingRight;//左侧气泡右边距
    private int leftBubblePaddingTop;//左侧气泡上边距
    private int leftBubblePaddingBottom;//左侧气泡下边距
    private int rightBubblePaddingLeft;//右侧气泡左边距
    private int rightBubblePaddingRight;//右侧气泡右边距
    private int rightBubblePaddingTop;//右侧气泡上边距
    private int rightBubblePaddingBottom;//右侧气泡下边距
    EditText inputEdit;
    /**
     * Id of the user last mentioned by long-press; a press on a different user swaps the mention
     * text instead of keeping it.
     */
    long atUserId = 0;
    CharSequence atText = "";
    /**
     * Range in inputEdit of the mention text, set to 0..atText.length() after each long-press so
     * the next swap removes the old mention.
     */
    int selStart = 0;
    int selEnd = 0;
    /**
     * URLs whose remote image failed; loadImage shows the failure image for them rather than the
     * loading placeholder.
     */
    private Set failedUrls = new HashSet();
    /**
     * Message ids still to be shown; getView removes each as its row is bound, and
     * findFirstUnreadIndex reads the first.
     */
    private List mentionIds;

    /**
     * 构造函数
     *
     * @param list     消息数据列表
     * @param chatType 标记聊天面板种类
     */
    public MessageAdapter(Context context, EditText textField, LinkedList list, ChatTargetType chatType) {
        inputEdit = textField;
        this.context = context;
        this.dataList = list;
        this.chatType = chatType;
        imageCache = ImageLoader.getInstance();
        voicePlayer = MusicPlayer.getInstance();
        pictureSize = DensityUtils.dipToPx(context, 100);
        userMap = UserInfoCache.getUserInfoCache();
    }

    /**
     * 刷新ListView调用
     */
    @Override
    public void notifyDataSetChanged() {
        // Re-read before each refresh so own rows use the current account's head URL.
        myInfo = SocialCore.getInstance().getUserInfo();
        super.notifyDataSetChanged();
    }

    /**
     * Rows bound after this show load_failed_two.png for the URL until removeFailedUrl is called.
     */
    public void addFailedUrl(String url) {
        if (!failedUrls.contains(url))
            failedUrls.add(url);
    }

    /**
     * Lets a retried URL show the loading placeholder again on the next bind.
     */
    public void removeFailedUrl(String url) {
        failedUrls.remove(url);
    }

    public long getAtUserId() {
        return atUserId;
    }

    /**
     * Setting this together with setAtText changes whether the next avatar long-press replaces the
     * mention.
     */
    public void setAtUserId(long atUserId) {
        this.atUserId = atUserId;
    }

    public CharSequence getAtText() {
        return atText;
    }

    public void setAtText(CharSequence atText) {
        this.atText = atText;
    }

    /**
     * Stored by reference: getView removes entries as rows are shown, so the caller's list shrinks
     * too; getView skips the check when it is null.
     */
    public void setMentionIds(List ids) {
        mentionIds = ids;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return getMessage(position);
    }

    public Message getMessage(int position) {
        return (Message) dataList.get(position);
    }

    /**
     * The id is the position, so it changes when messages are inserted before an item.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 重新布局ListView中子view
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row builds a ChatMessageItemView, keeps the holder in its tag and looks up each
        // child view once; recycled rows skip this.
        if (convertView == null) {
            holder = new ViewHolder(this);
            ChatMessageItemView itemView = new ChatMessageItemView(context);
            itemView.setOrientation(android.widget.LinearLayout.VERTICAL);
            convertView = itemView;
            convertView.setTag(holder);
            holder.hintText = itemView.getTimeView();
            holder.leftVoiceLayout = itemView.getContentLayout();
            holder.rightVoiceLayout = itemView.getMineLayout();
            holder.leftBubble = itemView.getFriendBubble();
            holder.rightBubble = itemView.getMineBubble();
            holder.leftHead = itemView.getAvatarView();
            holder.rightHead = itemView.getMineAvatarView();
            holder.leftName = itemView.getFriendNameText();
            holder.rightName = itemView.getMineNameText();
            holder.leftTime = itemView.getFriendTimeText();
            holder.rightTime = itemView.getMineTimeText();
            holder.leftContent = itemView.getFriendContentText();
            holder.rightContent = itemView.getMineContentText();
            holder.leftPic = itemView.getFriendBubbleImage();
            holder.rightPic = itemView.getMineBubbleImage();
            holder.leftSendState = itemView.getUnreadImage();
            holder.rightSendFail = itemView.getUnsentImage();
            holder.rightLoading = itemView.getSendingProgress();
            holder.hintText.setVisibility(View.GONE);//初始化不显示隐语
            // Paddings are read from each freshly built row before any bind changes them, so text
            // and voice binds can restore them after a picture bind set fixed ones.
            leftBubblePaddingRight = holder.leftBubble.getPaddingRight();
            leftBubblePaddingTop = holder.leftBubble.getPaddingTop();
            leftBubblePaddingLeft = holder.leftBubble.getPaddingLeft();
            leftBubblePaddingBottom = holder.leftBubble.getPaddingBottom();
            rightBubblePaddingRight = holder.rightBubble.getPaddingRight();
            rightBubblePaddingTop = holder.rightBubble.getPaddingTop();
            rightBubblePaddingLeft = holder.rightBubble.getPaddingLeft();
            rightBubblePaddingBottom = holder.rightBubble.getPaddingBottom();
        } else {
            // A recycled row still shows the previous message, so the binding below must overwrite
            // what it needs.
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags pair side and position, e.g. row 3's left avatar gets "head left3"; voice and other
        // content types later clear the picture tag to "".
        holder.leftHead.setTag("head left" + position);
        holder.leftName.setTag("name left" + position);
        holder.leftPic.setTag("pic left" + position);
        holder.rightHead.setTag("head right" + position);
        holder.rightName.setTag("name right" + position);
        holder.rightPic.setTag("pic right" + position);
        Message msg = (Message) getItem(position);
        // Showing a mentioned message consumes its id; Long.valueOf removes the element by value,
        // not by index.
        if (mentionIds != null && mentionIds.contains(msg.getMsgId())) {
            mentionIds.remove(Long.valueOf(msg.getMsgId()));
        }
        holder.message = msg;
        // Hint rows show only the hint text; both message halves are hidden and name visibility is
        // left as it was.
        if (holder.message.getContentType() == MessageType.HINT) {
            holder.hintText.setVisibility(View.VISIBLE);
            holder.hintText.setText(msg.getContent());
            holder.leftVoiceLayout.setVisibility(View.GONE);
            holder.rightVoiceLayout.setVisibility(View.GONE);
        } else {
            holder.hintText.setVisibility(View.GONE);
            bindMessage(holder);
            // Runs after bindMessage, so the chat type decides name visibility last.
            applyChatTypeVisibility(holder);
        }
        return convertView;
    }

    /**
     * One-to-one chats (CHAT_USER) hide both name labels; any other chat type shows them.
     */
    private void applyChatTypeVisibility(ViewHolder holder) {
        switch (chatType) {
            case CHAT_USER: { //个人聊天面板
                holder.leftName.setVisibility(View.GONE);
                holder.rightName.setVisibility(View.GONE);
                break;
            }
            default: {
                holder.leftName.setVisibility(View.VISIBLE);
                holder.rightName.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Own messages go right with a send-status indicator; others go left with sender name and
     * avatar from userMap plus listeners for profile and mention.
     */
    private void bindMessage(ViewHolder holder) {
        Message msg = holder.message;

        if (msg.isOneSelf()) {
            // 隐藏左侧聊天内容布局，显示右侧聊天内容布局
            holder.leftVoiceLayout.setVisibility(View.GONE);
            holder.rightVoiceLayout.setVisibility(View.VISIBLE);
            // Clears a voice listener left by a previous bind; only the VOICE case sets a new one.
            holder.rightBubble.setOnClickListener(null);
            switch (msg.getContentType()) {
                //文字消息
                case TEXT: {
                    holder.rightPic.setVisibility(View.GONE);
                    holder.rightContent.setVisibility(View.VISIBLE);
                    // Restores the default padding, because picture rows set fixed padding and the
                    // row may be reused.
                    holder.rightBubble.setPadding(rightBubblePaddingLeft, rightBubblePaddingTop,
                            rightBubblePaddingRight, rightBubblePaddingBottom);
                    holder.rightContent.setText(EmojiTextUtils.buildExpressionText(context, msg.getContent()));
                    break;
                }
                //语音消息
                case VOICE: {
                    // Size 0 gives wrap-content, undoing the square size of an earlier picture
                    // bind; the empty tag replaces the position tag.
                    setImageSize(0, holder.rightPic);
                    holder.rightPic.setVisibility(View.VISIBLE);
                    holder.rightPic.setOnClickListener(null);
                    holder.rightPic.setTag("");
                    holder.rightContent.setVisibility(View.VISIBLE);
                    // Tapping the bubble toggles playback through the shared player.
                    holder.rightBubble.setOnClickListener(new VoiceClickListener(this, msg, holder));
                    //播放语音动画
                    if (msg.isPlaying()) {
                        // Three frames of 250 ms each make a 750 ms cycle, repeated because
                        // setOneShot is false.
                        AnimationDrawable frameAnimation = new AnimationDrawable();
                        frameAnimation.addFrame(imageCache.getDrawable(context, "myvoice_one.png"), 250);
                        frameAnimation.addFrame(imageCache.getDrawable(context, "myvoice_two.png"), 250);
                        frameAnimation.addFrame(imageCache.getDrawable(context, "myvoice_three.png"), 250);
                        frameAnimation.setOneShot(false);
                        holder.rightPic.setImageDrawable(frameAnimation);
                        frameAnimation.start();
                    } else {
                        holder.rightPic.setImageDrawable(imageCache.getDrawable(context, "myvoice_default.png"));
                    }
                    holder.rightBubble.setPadding(rightBubblePaddingLeft, rightBubblePaddingTop,
                            rightBubblePaddingRight, rightBubblePaddingBottom);
                    holder.rightContent.setText(msg.getReserved());
                    // Only a starting value: the status switch below sets rightLoading again for
                    // status 0, 1 and 2.
                    holder.rightLoading.setVisibility(View.VISIBLE);
                    break;
                }
                //图片消息
                case GIF:
                case PIC: {
                    holder.rightPic.setVisibility(View.VISIBLE);
                    holder.rightContent.setVisibility(View.GONE);
                    // Pictures get a square of pictureSize pixels and fixed padding in raw pixels;
                    // the own message's content serves as both thumbnail and full path.
                    setImageSize(pictureSize, holder.rightPic);
                    holder.rightBubble.setPadding(5, 5, 13, 7);
                    holder.rightContent.setText("");
                    bindPicClick(holder.rightPic, msg.getContent(), msg.getContent());
                    // The last argument asks the cache for a GIF entry when the type is GIF.
                    loadImage(false, "image_loading.png", msg.getContent(), holder.rightPic, MessageType.GIF == msg.getContentType());
                    break;
                }
                default: {
                    // Other content types only clear the picture tag.
                    holder.rightPic.setTag("");
                    break;
                }
            }
            // The name comes from SocialCore on every bind, while the avatar uses myInfo cached at
            // the last notifyDataSetChanged.
            CharSequence name = SocialCore.getInstance().getUserInfo().getDisplayName();
            holder.rightName.setText(name);
            holder.rightTime.setText(msg.getShowTime());
            holder.rightHead.setOnClickListener(new EditInfoClickListener(this));
            // With isLocal true, an uncached avatar gets head_loading.png, never the failure
            // image.
            loadImage(true, "head_loading.png", myInfo.getHeadUrl(), holder.rightHead, false);
            // Status values other than 0, 1 and 2 leave both indicators as earlier code set them.
            switch (msg.getStatus()) {
                case 1: { //已发送
                    holder.rightSendFail.setVisibility(View.GONE);
                    holder.rightLoading.setVisibility(View.GONE);
                    break;
                }
                case 0: { //发送中
                    holder.rightSendFail.setVisibility(View.GONE);
                    holder.rightLoading.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: { //发送失败
                    holder.rightSendFail.setVisibility(View.VISIBLE);
                    holder.rightLoading.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            // 隐藏右侧聊天内容布局，显示左侧聊天内容布局
            holder.rightVoiceLayout.setVisibility(View.GONE);
            holder.leftVoiceLayout.setVisibility(View.VISIBLE);
            // Reset to black each bind, because a reused row may still carry the gray of a replay
            // message.
            holder.leftContent.setTextColor(Color.BLACK);
            holder.leftBubble.setOnClickListener(null);
            switch (msg.getContentType()) {
                //文字消息
                case TEXT: {
                    holder.leftSendState.setVisibility(View.INVISIBLE);
                    holder.leftPic.setVisibility(View.GONE);
                    holder.leftContent.setVisibility(View.VISIBLE);
                    holder.leftBubble.setPadding(leftBubblePaddingLeft, leftBubblePaddingTop,
                            leftBubblePaddingRight, leftBubblePaddingBottom);
                    if (msg.isReplay()) {
                        holder.leftContent.setTextColor(Color.GRAY);
                    }
                    holder.leftContent.setText(EmojiTextUtils.buildExpressionText(context, msg.getContent()));
                    break;
                }
                //语音消息
                case VOICE: {
                    // The unread mark shows only for a delivered (status 1) voice message not yet
                    // single-read; the first tap in UnreadClickListener hides it.
                    if (!msg.isSingleRead() && msg.getStatus() == 1) {
                        holder.leftSendState.setVisibility(View.VISIBLE);
                    } else
                        holder.leftSendState.setVisibility(View.INVISIBLE);
                    setImageSize(0, holder.leftPic);
                    holder.leftPic.setVisibility(View.VISIBLE);
                    holder.leftPic.setOnClickListener(null);
                    holder.leftPic.setTag("");
                    holder.leftContent.setVisibility(View.VISIBLE);
                    // Unlike the own-side listener, this one also stores the read flags in the
                    // database before toggling playback.
                    holder.leftBubble.setOnClickListener(new UnreadClickListener(this, msg, holder));

                    //播放语音动画
                    if (msg.isPlaying()) {
                        AnimationDrawable frameAnimation = new AnimationDrawable();
                        frameAnimation.addFrame(imageCache.getDrawable(context, "friendvoice_one.png"), 250);
                        frameAnimation.addFrame(imageCache.getDrawable(context, "friendvoice_two.png"), 250);
                        frameAnimation.addFrame(imageCache.getDrawable(context, "friendvoice_three.png"), 250);
                        frameAnimation.setOneShot(false);
                        holder.leftPic.setImageDrawable(frameAnimation);
                        frameAnimation.start();
                    } else {
                        holder.leftPic.setImageDrawable(imageCache.getDrawable(context, "friendvoice_default.png"));
                    }
                    holder.leftBubble.setPadding(leftBubblePaddingLeft, leftBubblePaddingTop,
                            leftBubblePaddingRight, leftBubblePaddingBottom);
                    holder.leftContent.setText(msg.getReserved());
                    break;
                }
                //图片消息
                case GIF:
                case PIC: {
                    holder.leftSendState.setVisibility(View.INVISIBLE);
                    holder.leftPic.setVisibility(View.VISIBLE);
                    holder.leftContent.setVisibility(View.GONE);
                    // Mirror of the own-side padding, with the wider edge on the left.
                    holder.leftBubble.setPadding(10, 5, 8, 7);
                    setImageSize(pictureSize, holder.leftPic);
                    holder.leftContent.setText("");
                    // Here the content is the thumbnail and getReserved() the full image path.
                    bindPicClick(holder.leftPic, msg.getContent(), msg.getReserved());
                    loadImage(false, "image_loading.png", msg.getContent(), holder.leftPic, MessageType.GIF == msg.getContentType());
                    break;
                }
                default: {
                    holder.leftPic.setTag("");
                    break;
                }
            }
            TextView name = holder.leftName;
            holder.leftTime.setText(msg.getShowTime());
            long uid = msg.getFromUserId();
            UserInfo user = (UserInfo) userMap.get(uid);
            // An unknown sender shows the id as name, e.g. 42 becomes "42", and the loading bitmap
            // as avatar, since no head URL is known.
            CharSequence showName = user != null ? user.getDisplayName() : String.valueOf(uid);
            if (user != null)
                loadImage(true, "head_loading.png", user.getHeadUrl(), holder.leftHead, false);
            else holder.leftHead.setImageBitmap(imageCache.loadResBitmap(context, "head_loading.png"));
            name.setText(showName);

            // Listeners are created anew on each bind with the sender id; the long-press puts an
            // @mention of this sender into the input.
            holder.leftHead.setOnClickListener(new SenderAvatarClickListener(this, uid));
            holder.leftHead.setOnLongClickListener(new AvatarLongClickListener(this, uid));
        }
    }

    private void bindPicClick(ImageView imageView, String smallPath, String imagePath) {
        // The listener takes the full path first, then the thumbnail path.
        imageView.setOnClickListener(new MessagePictureClickListener(this, imagePath, smallPath));
    }

    /**
     * Picks what to show from imageCache.getCachedImage: a Bitmap or GifDrawable is shown as is,
     * and any other cached object gives the loading image for local images and load_failed_two.png
     * for remote ones. Without a cache entry, local images get the loading image, remote URLs in
     * failedUrls the failure image, and other remote URLs the loading image.
     */
    public void loadImage(boolean isLocal, String loadingImg, String url, AvatarImageView iv, boolean gif) {
        Object drawable = imageCache.getCachedImage(url, gif);
        if (drawable != null) {
            if (drawable instanceof Bitmap)
                iv.setImageBitmap((Bitmap) drawable);
            else if (drawable instanceof GifDrawable)
                iv.setGifDrawable((GifDrawable) drawable);
            else if (isLocal) {
                iv.setImageDrawable(imageCache.getDrawable(context, loadingImg));
            } else {
                iv.setImageBitmap(imageCache.loadResBitmap(context, "load_failed_two.png"));
            }
        } else {
            if (isLocal) {
                iv.setImageDrawable(imageCache.getDrawable(context, loadingImg));
            } else if (failedUrls.contains(url)) {
                iv.setImageBitmap(imageCache.loadResBitmap(context, "load_failed_two.png"));
            } else {
                iv.setImageDrawable(imageCache.getDrawable(context, loadingImg));
            }
        }
    }

    /**
     * 调整 ImageView 大小函数为进行设置
     *
     * @param size
     * @param imageView
     */
    private void setImageSize(int size, ImageView imageView) {
        // The cast assumes the view sits in a LinearLayout; a view with no params gets new ones,
        // whose 0x0 size is overwritten below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, 0);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        // size <= 0 means wrap-content, as for voice icons; a positive size makes a square, as
        // pictureSize does for pictures.
        if (size <= 0) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
        } else {
            params.height = size;
            params.width = size;
            imageView.setLayoutParams(params);
        }
    }

    /**
     * 得到 mentionIds 中第一条消息在聊天记录中的位置
     */
    public int findFirstUnreadIndex() {
        // Needs mentionIds non-null and non-empty, since get(0) throws otherwise.
        Long msgId = (Long) mentionIds.get(0);
        int i = 0;
        // Linear scan comparing the id with equals against each message id.
        for(i =0; i<dataList.size();i++){
            if(msgId.equals(((Message)dataList.get(i)).getMsgId()))
            {
                break;
            }
        }
        // When no message matches, i ends at dataList.size(), one past the last index; e.g. 3
        // messages and no match gives 3.
        return i;
    }

}
