/*
 * Builds one chat message item in code from three children added in order: a centred grey time
 * line, the friend's row and the user's own row. The friend row places the avatar first, followed
 * by a column holding a name/time line over a bubble with an unread marker. The own row mirrors
 * it, with the name/time and status icons plus bubble first and the avatar last. Both rows are
 * always built and added, and nothing here hides either one or sets message data, so that is left
 * to code using the getters. buildFriendRow and buildMineRow assign the contentLayout and
 * mineLayout fields, so initLayout must build both rows before adding them.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

/**
 * Chat message item: a time line, a row for the friend's message and a row for the own message.
 */
public class ChatMessageItemView extends LinearLayout {

	public ChatMessageItemView(Context context ) {
		super(context);
		this.context = context;
		// initLayout reads the context field, so the field must be assigned first.
		initLayout();
	}

	private Context context;
	private TextView timeView;
	/** 左边好友的UI布局 */
	private LinearLayout contentLayout;
	//初始话布局
		public void initLayout(){
			timeView = new TextView(context);
			timeView.setPadding(0, 0, 0, DensityUtils.dipToPx(context, 5));
			timeView.setGravity(Gravity.CENTER);
			timeView.setTextColor(Color.GRAY);
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			buildFriendRow();
			buildMineRow();
			// Add order sets child order: the time line first, then the friend row, then the own
			// row.
			addView(timeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(contentLayout );
			addView(mineLayout );
		}
	// 左边的友Layout 左边的友Layout 左边的友Layout 左边的友Layout 左边的友Layout
	private LinearLayout friendInfoLayout;
	private LinearLayout friendNameRow;
	private LinearLayout friendBubbleRow;
	private LinearLayout friendBubble;
	private TextView friendNameText;
	private TextView friendTimeText;
	private TextView friendContentText;
	private AvatarImageView friendBubbleImage;
	private ImageView unreadImage;
	private AvatarImageView avatarView;	
		private LinearLayout buildFriendRow() {
			int avatarMargin = DensityUtils.dipToPx(context, 10);
			int spacing = DensityUtils.dipToPx(context, 5);
			// The avatar is 45 by 45 dip with a 10 dip margin on every side.
			int avatarSize = DensityUtils.dipToPx(context, 45);
			
			contentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowParams.gravity = Gravity.LEFT;
			contentLayout.setLayoutParams(rowParams);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);			
			avatarView = new AvatarImageView(context);
			avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
			avatarParams.setMargins(avatarMargin, avatarMargin, avatarMargin, avatarMargin);
			avatarParams.weight=1;
			contentLayout.addView(avatarView, avatarParams);
			friendInfoLayout = new LinearLayout(context);
			friendInfoLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// This 10 dip top margin equals the avatar's top margin, so the name line starts level
			// with the avatar's top edge.
			infoParams.setMargins(0, avatarMargin, 0, 0);
			contentLayout.addView(friendInfoLayout, infoParams);
			friendNameRow = new LinearLayout(context);
			friendNameRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams nameRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameRowParams.gravity = Gravity.LEFT;
			friendInfoLayout.addView(friendNameRow, nameRowParams);
			friendNameText = new TextView(context);
			// At most 7 ems on one line with a middle ellipsis keeps a long name from crowding out
			// the time text beside it.
			friendNameText.setMaxEms(7);
			friendNameText.setEllipsize(TruncateAt.MIDDLE);
			friendNameText.setSingleLine();
			friendNameText.setTextColor(Color.BLACK);
			friendNameRow.addView(friendNameText, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			friendTimeText = new TextView(context);
			friendTimeText.setTextColor(Color.GRAY);
			friendTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			timeParams.leftMargin = spacing;
			friendNameRow.addView(friendTimeText, timeParams);
			friendBubbleRow = new LinearLayout(context);
			friendBubbleRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams bubbleRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bubbleRowParams.gravity = Gravity.LEFT;
			friendInfoLayout.addView(friendBubbleRow, bubbleRowParams);
			friendBubble = new LinearLayout(context);
			friendBubble.setOrientation(LinearLayout.HORIZONTAL);
			friendBubble.setGravity(Gravity.CENTER);
			// The nine-patch background stretches to wrap both the bubble image and the text
			// inside it.
			friendBubble.setBackgroundDrawable(ImageLoader
					.getInstance().getDrawable(context,
							"friendchatbg_default.9.png"));
			LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			friendBubbleRow.addView(friendBubble, bubbleParams);
			friendBubbleImage = new AvatarImageView(context);
			// setLayerType only exists from API 11, so this check keeps older devices from calling
			// a method they lack.
			if (Build.VERSION.SDK_INT > 10) {
				friendBubbleImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			friendBubbleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams bubbleImageParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bubbleImageParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			// In the friend's bubble the image comes before the text, whereas the own bubble adds
			// the text first.
			friendBubble.addView(friendBubbleImage, bubbleImageParams);

			friendContentText = new TextView(context);
			int screenWidth = AppUtils.getAppScreenWidth();
			int screenHeight = AppUtils.getAppScreenHeight();
			int shorterSide = screenHeight<screenWidth?screenHeight:screenWidth;
			// Caps the text at half the shorter screen side, so the cap stays the same in both
			// orientations. For example, a 1080x1920 screen gives 1080 / 2 = 540 px.
			friendContentText.setMaxWidth(shorterSide / 2);
			friendContentText.setPadding(
					DensityUtils.dipToPx(context, 2), 0, 0, 0);
			friendContentText.setBackgroundDrawable(ImageLoader
					.getInstance().getDrawable(context, "line.png"));
			friendContentText.setTextColor(Color.BLACK);
			friendContentText.setGravity(Gravity.CENTER_VERTICAL);
			friendContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentParams.gravity = Gravity.CENTER_VERTICAL;
			friendBubble.addView(friendContentText, contentParams);
			unreadImage = new ImageView(context);
			unreadImage.setImageDrawable(ImageLoader.getInstance().getDrawable(context, "chat_unread.png"));
			LinearLayout.LayoutParams unreadParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			unreadParams.gravity = Gravity.CENTER_VERTICAL;
			// The unread marker is added after the bubble, so it sits to the bubble's right and is
			// vertically centred.
			friendBubbleRow.addView(unreadImage, unreadParams);
			return contentLayout;
		}
	
	//自己的UI布局 自己的UI布局 自己的UI布局 自己的UI布局 自己的UI布局
	private LinearLayout mineLayout;
	private LinearLayout mineInfoLayout;
	private LinearLayout mineNameRow;
	/**
	 * Holds the unsent icon, the progress spinner and the bubble, left to right.
	 */
	private LinearLayout mineStatusRow;
	private LinearLayout mineBubble;
	private TextView mineNameText;
	private TextView mineTimeText;
	private TextView mineContentText;
	private AvatarImageView mineBubbleImage;
	/**
	 * Visible by default, since nothing here hides it.
	 */
	private ProgressBar sendingProgress;
	private ImageView unsentImage;
	private AvatarImageView mineAvatarView;
	
		/**
		 * Mirrors buildFriendRow. The info column is added before the avatar, which places the
		 * avatar at the row's right end.
		 */
		private LinearLayout buildMineRow() {
			int spacing = DensityUtils.dipToPx(context, 5);
			int avatarMargin = DensityUtils.dipToPx(context, 10);
			int avatarSize = DensityUtils.dipToPx(context, 45);
			mineLayout = new LinearLayout(context);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Asks the parent for right gravity, mirroring the friend row's left gravity.
			rowParams.gravity = Gravity.RIGHT;
			mineLayout.setLayoutParams(rowParams);
			mineLayout.setOrientation(LinearLayout.HORIZONTAL);			
			mineInfoLayout = new LinearLayout(context);
			mineInfoLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			infoParams.setMargins(0, avatarMargin, 0, 0);
			mineLayout.addView(mineInfoLayout, infoParams);
			mineNameRow = new LinearLayout(context);
			mineNameRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams nameRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameRowParams.gravity = Gravity.RIGHT;
			mineInfoLayout.addView(mineNameRow, nameRowParams);
			mineTimeText = new TextView(context);
			mineTimeText.setTextColor(Color.GRAY);
			mineTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			timeParams.rightMargin = spacing;
			// The time is added before the name, so it sits to the name's left, the reverse of the
			// friend row.
			mineNameRow.addView(mineTimeText, timeParams);
			mineNameText = new TextView(context);
			mineNameText.setMaxEms(7);
			mineNameText.setEllipsize(TruncateAt.MIDDLE);
			mineNameText.setSingleLine();
			mineNameText.setTextColor(Color.BLACK);
			mineNameRow.addView(mineNameText, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mineStatusRow = new LinearLayout(context);
			mineStatusRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams statusRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			statusRowParams.gravity = Gravity.RIGHT;
			mineInfoLayout.addView(mineStatusRow, statusRowParams);
			unsentImage = new ImageView(context);

			unsentImage.setImageDrawable(ImageLoader.getInstance().getDrawable(context, "chat_unsend.png"));
			LinearLayout.LayoutParams unsentParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			unsentParams.gravity = Gravity.CENTER_VERTICAL;
			// The unsent icon and the progress bar come before the bubble in this row, so both
			// appear to the bubble's left.
			mineStatusRow.addView(unsentImage, unsentParams);

			sendingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			progressParams.rightMargin = spacing;
			progressParams.gravity = Gravity.CENTER_VERTICAL;
			mineStatusRow.addView(sendingProgress, progressParams);
			mineBubble = new LinearLayout(context);
			mineBubble.setOrientation(LinearLayout.HORIZONTAL);
			mineBubble.setBackgroundDrawable(ImageLoader
					.getInstance().getDrawable(context,
							"mychatbg_default.9.png"));
			mineStatusRow.addView(mineBubble, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			mineContentText = new TextView(context);
			int screenWidth = AppUtils.getAppScreenWidth();
			int screenHeight = AppUtils.getAppScreenHeight();
			int shorterSide = screenHeight<screenWidth?screenHeight:screenWidth;			
			mineContentText.setMaxWidth(shorterSide / 2);
			mineContentText.setPadding(
					DensityUtils.dipToPx(context, 4), 0, 0, 0);
			mineContentText.setBackgroundDrawable(ImageLoader
					.getInstance().getDrawable(context, "line.png"));
			mineContentText.setTextColor(Color.BLACK);
			mineContentText.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			mineContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentParams.gravity = Gravity.CENTER_VERTICAL;
			mineBubble.addView(mineContentText, contentParams);
			mineBubbleImage = new AvatarImageView(context);
			// Uses the same API 11 check as the friend bubble image before calling setLayerType.
			if (Build.VERSION.SDK_INT > 10) {
				mineBubbleImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			mineBubbleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams bubbleImageParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bubbleImageParams.gravity = Gravity.CENTER_VERTICAL;
			mineBubble.addView(mineBubbleImage, bubbleImageParams);
			mineAvatarView = new AvatarImageView(context);
			mineAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
			avatarParams.weight = 1;
			avatarParams.setMargins(avatarMargin,avatarMargin,avatarMargin,avatarMargin);
			// Added last, so the own avatar ends up on the right of the info column.
			mineLayout.addView(mineAvatarView, avatarParams);
			return contentLayout;
		}

	public TextView getTimeView() {
		return timeView;
	}

	/**
	 * Returns the friend row built in buildFriendRow.
	 */
	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	public LinearLayout getMineLayout() {
		return mineLayout;
	}

	public AvatarImageView getAvatarView() {
		return avatarView;
	}

	public AvatarImageView getMineAvatarView() {
		return mineAvatarView;
	}

	public LinearLayout getFriendBubble() {
		return friendBubble;
	}

	public LinearLayout getMineBubble() {
		return mineBubble;
	}

	public TextView getFriendNameText() {
		return friendNameText;
	}

	public TextView getMineNameText() {
		return mineNameText;
	}

	public TextView getFriendTimeText() {
		return friendTimeText;
	}

	public TextView getMineTimeText() {
		return mineTimeText;
	}

	public TextView getFriendContentText() {
		return friendContentText;
	}

	public TextView getMineContentText() {
		return mineContentText;
	}

	public AvatarImageView getFriendBubbleImage() {
		return friendBubbleImage;
	}

	public AvatarImageView getMineBubbleImage() {
		return mineBubbleImage;
	}

	public ImageView getUnreadImage() {
		return unreadImage;
	}

	public ProgressBar getSendingProgress() {
		return sendingProgress;
	}

	public ImageView getUnsentImage() {
		return unsentImage;
	}
	

}
