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

	/**
	 * Every child is built here, so all getters return non-null views once construction ends.
	 */
	public ChatMessageItemView(Context context ) {
		super(context);
		this.context = context;
		initLayout();
	}

	private Context context;
	private TextView timeView;
	/** 左边好友的UI布局 */
	private LinearLayout contentLayout;
	//初始话布局
		public void initLayout(){
			timeView = new TextView(context);
			// The 5dp bottom padding keeps the time line off the message row below.
			timeView.setPadding(0, 0, 0, DensityUtils.dipToPx(context, 5));
			timeView.setGravity(Gravity.CENTER);
			timeView.setTextColor(Color.GRAY);
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			// Both rows are always built; the add order below fixes the child order: time, friend
			// row, own row.
			buildFriendRow();
			buildMineRow();
			addView(timeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// No params passed, so the WRAP_CONTENT params with gravity set in the builders stay
			// in force.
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
		/**
		 * Friend row, left to right: avatar, then a column with the name and time line above the
		 * bubble and unread marker. Sets the friend fields; initLayout ignores the return value.
		 */
		private LinearLayout buildFriendRow() {
			int m10 = DensityUtils.dipToPx(context, 10);
			int m5 = DensityUtils.dipToPx(context, 5);
			int m45 = DensityUtils.dipToPx(context, 45);
			
			contentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.LEFT;
			contentLayout.setLayoutParams(lp2);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);			
			avatarView = new AvatarImageView(context);
			avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams aLp1 = new LinearLayout.LayoutParams(m45, m45);
			// 10dp on every side; the info column below also gets a 10dp top margin, so the name
			// line starts level with the avatar's top edge.
			aLp1.setMargins(m10, m10, m10, m10);
			aLp1.weight=1;
			contentLayout.addView(avatarView, aLp1);
			friendInfoLayout = new LinearLayout(context);
			friendInfoLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp3.setMargins(0, m10, 0, 0);
			contentLayout.addView(friendInfoLayout, lp3);
			friendNameRow = new LinearLayout(context);
			friendNameRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp4.gravity = Gravity.LEFT;
			friendInfoLayout.addView(friendNameRow, lp4);
			friendNameText = new TextView(context);
			// At most 7 ems on one line; a middle ellipsis keeps both ends of a long name.
			friendNameText.setMaxEms(7);
			friendNameText.setEllipsize(TruncateAt.MIDDLE);
			friendNameText.setSingleLine();
			friendNameText.setTextColor(Color.BLACK);
			friendNameRow.addView(friendNameText, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			friendTimeText = new TextView(context);
			friendTimeText.setTextColor(Color.GRAY);
			friendTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp6.leftMargin = m5;
			friendNameRow.addView(friendTimeText, lp6);
			friendBubbleRow = new LinearLayout(context);
			friendBubbleRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp7.gravity = Gravity.LEFT;
			friendInfoLayout.addView(friendBubbleRow, lp7);
			friendBubble = new LinearLayout(context);
			friendBubble.setOrientation(LinearLayout.HORIZONTAL);
			friendBubble.setGravity(Gravity.CENTER);
			friendBubble.setBackgroundDrawable(ImageLoader
					.getInstance().getDrawable(context,
							"friendchatbg_default.9.png"));
			LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			friendBubbleRow.addView(friendBubble, lp8);
			friendBubbleImage = new AvatarImageView(context);
			// setLayerType exists only from API 11, hence the guard for older devices.
			if (Build.VERSION.SDK_INT > 10) {
				friendBubbleImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			friendBubbleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp22ii = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp22ii.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			// Added before the text, so in this horizontal bubble the image comes first.
			friendBubble.addView(friendBubbleImage, lp22ii);

			friendContentText = new TextView(context);
			int screenWidth = AppUtils.getAppScreenWidth();
			int screenHeight = AppUtils.getAppScreenHeight();
			// Capped at half the shorter screen side, so the bubble keeps one width in portrait
			// and landscape; 720 by 1280 gives 360 px.
			int screenWH = screenHeight<screenWidth?screenHeight:screenWidth;
			friendContentText.setMaxWidth(screenWH / 2);
			friendContentText.setPadding(
					DensityUtils.dipToPx(context, 2), 0, 0, 0);
			friendContentText.setBackgroundDrawable(ImageLoader
					.getInstance().getDrawable(context, "line.png"));
			friendContentText.setTextColor(Color.BLACK);
			friendContentText.setGravity(Gravity.CENTER_VERTICAL);
			friendContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp9.gravity = Gravity.CENTER_VERTICAL;
			friendBubble.addView(friendContentText, lp9);
			unreadImage = new ImageView(context);
			unreadImage.setImageDrawable(ImageLoader.getInstance().getDrawable(context, "chat_unread.png"));
			LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp10.gravity = Gravity.CENTER_VERTICAL;
			// Added after the bubble, so the unread marker sits to its right.
			friendBubbleRow.addView(unreadImage, lp10);
			return contentLayout;
		}
	
	//自己的UI布局 自己的UI布局 自己的UI布局 自己的UI布局 自己的UI布局
	private LinearLayout mineLayout;
	private LinearLayout mineInfoLayout;
	private LinearLayout mineNameRow;
	private LinearLayout mineStatusRow;
	private LinearLayout mineBubble;
	private TextView mineNameText;
	private TextView mineTimeText;
	private TextView mineContentText;
	private AvatarImageView mineBubbleImage;
	private ProgressBar sendingProgress;
	private ImageView unsentImage;
	private AvatarImageView mineAvatarView;
	
		/**
		 * Own row mirrors the friend row: the info column comes first and the avatar last, putting
		 * the avatar on the right. Sets the mine fields; initLayout reads mineLayout, not the
		 * return value.
		 */
		private LinearLayout buildMineRow() {
			int m5 = DensityUtils.dipToPx(context, 5);
			int m10 = DensityUtils.dipToPx(context, 10);
			int m45 = DensityUtils.dipToPx(context, 45);
			mineLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.RIGHT;
			mineLayout.setLayoutParams(lp2);
			mineLayout.setOrientation(LinearLayout.HORIZONTAL);			
			mineInfoLayout = new LinearLayout(context);
			mineInfoLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp3.setMargins(0, m10, 0, 0);
			mineLayout.addView(mineInfoLayout, lp3);
			mineNameRow = new LinearLayout(context);
			mineNameRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp4.gravity = Gravity.RIGHT;
			mineInfoLayout.addView(mineNameRow, lp4);
			mineTimeText = new TextView(context);
			mineTimeText.setTextColor(Color.GRAY);
			mineTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp5.rightMargin = m5;
			// Time is added before the name, so it sits left of the name, mirroring the friend
			// row.
			mineNameRow.addView(mineTimeText, lp5);
			mineNameText = new TextView(context);
			mineNameText.setMaxEms(7);
			mineNameText.setEllipsize(TruncateAt.MIDDLE);
			mineNameText.setSingleLine();
			mineNameText.setTextColor(Color.BLACK);
			mineNameRow.addView(mineNameText, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mineStatusRow = new LinearLayout(context);
			mineStatusRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp6.gravity = Gravity.RIGHT;
			mineInfoLayout.addView(mineStatusRow, lp6);
			// Status row, left to right: unsent icon, sending spinner, bubble, so both indicators
			// sit beside the bubble's left edge.
			unsentImage = new ImageView(context);

			unsentImage.setImageDrawable(ImageLoader.getInstance().getDrawable(context, "chat_unsend.png"));
			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp7.gravity = Gravity.CENTER_VERTICAL;
			mineStatusRow.addView(unsentImage, lp7);

			sendingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp8.rightMargin = m5;
			lp8.gravity = Gravity.CENTER_VERTICAL;
			mineStatusRow.addView(sendingProgress, lp8);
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
			int screenWH = screenHeight<screenWidth?screenHeight:screenWidth;			
			// Same cap as the friend text: half the shorter screen side.
			mineContentText.setMaxWidth(screenWH / 2);
			mineContentText.setPadding(
					DensityUtils.dipToPx(context, 4), 0, 0, 0);
			mineContentText.setBackgroundDrawable(ImageLoader
					.getInstance().getDrawable(context, "line.png"));
			mineContentText.setTextColor(Color.BLACK);
			mineContentText.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			mineContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp10.gravity = Gravity.CENTER_VERTICAL;
			mineBubble.addView(mineContentText, lp10);
			mineBubbleImage = new AvatarImageView(context);
			// Same API 11 guard as for the friend bubble image.
			if (Build.VERSION.SDK_INT > 10) {
				mineBubbleImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			mineBubbleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp22i = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp22i.gravity = Gravity.CENTER_VERTICAL;
			// Here the image follows the text, the reverse of the friend bubble.
			mineBubble.addView(mineBubbleImage, lp22i);
			mineAvatarView = new AvatarImageView(context);
			mineAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp23 = new LinearLayout.LayoutParams(m45, m45);
			lp23.weight = 1;
			lp23.setMargins(m10,m10,m10,m10);
			// Added last so it lands right of the info column; 10dp margins match the friend
			// avatar.
			mineLayout.addView(mineAvatarView, lp23);
			return contentLayout;
		}

	public TextView getTimeView() {
		return timeView;
	}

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
