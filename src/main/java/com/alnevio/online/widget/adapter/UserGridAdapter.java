/*
 * Feeds a GridView with group members as UserInfo entries and sizes the grid to fit every cell.
 * addUser appends quietly until the number of adds equals the count last passed to
 * updateGridHeight; then, if setGroupInfo was called, it appends add and move button entries
 * according to the group limit and whether the current SDK user hosts the group, resizes the grid
 * and notifies it. getView tells button entries from members by their age value. setGroupInfo and
 * updateGridHeight must come before the final addUser.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.ImageItemView;

import java.util.ArrayList;

public class UserGridAdapter extends BaseAdapter{
	
	/**
	 * Age values that mark the add and move button entries; member entries must not carry these
	 * ages.
	 */
	int addItemType = -100;
	int moveItemType = -110;
	ImageLoader resourceManager;
	Activity activity;
	private StateListDrawable addButtonDrawable;
	private StateListDrawable moveButtonDrawable;
	private GridView gridView;
	public long groupId;
	public static String friendUserIdKey = FriendFragment.KEY_USER_ID;
	private UserInfo addItem;
	private UserInfo moveItem;
	/**
	 * Untyped list; getItemAt casts each entry to UserInfo.
	 */
	ArrayList items;
	/**
	 * Incremented by every addUser and never reset; the button step runs only when it equals
	 * expectedCount.
	 */
	private int loadedCount;
	private int expectedCount;
	private GroupInfo groupInfo;
	/**
	 * The avatar views last bound to the add and move entries in getView.
	 */
	View addButtonView;
	View moveButtonView;

	@Override
	public int getCount() {
		return items.size();
	}

	public UserGridAdapter(Activity activity,GridView gridView,long groupId) {
		this.gridView = gridView;
		this.groupId = groupId;
		// the add and move buttons are list entries marked by their age value
		addItem = new UserInfo();
		addItem.setAge(addItemType);
		moveItem = new UserInfo();
		moveItem.setAge(moveItemType);
		this.activity = activity;
		resourceManager = ImageLoader.getInstance();
		addButtonDrawable = resourceManager.createSelector(activity, "audio_addbtn_normal.png", "audio_addbtn_press.png");
		moveButtonDrawable = resourceManager.createSelector(activity, "move_default.png", "move_pressed.png");

		items = new ArrayList();
	}

	@Override
	public Object getItem(int position) {
		
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public UserInfo getItemAt(int position) {
		return (UserInfo) this.items.get(position);
	}
	
	/**
	 * Sizes the grid for count square cells, with 6 columns in landscape and 4 when the width is
	 * less than the height. For count 9 in portrait, 9 / 4 = 2.25 gives 2 rows, and the remainder
	 * adds a third. With a width of 1080 px, padding of 30 px and spacing of 15 px, the cell width
	 * is (1080 - 60 - 75) / 4 = 236, so the height is 236 * 3 + 15 * 4 = 768. Layout params change
	 * only when they exist and differ.
	 */
	public void updateGridHeight(int count){
		this.expectedCount = count;
		Display display = activity.getWindowManager().getDefaultDisplay(); 
        int w_screen = display.getWidth(); 
        int h_screen = display.getHeight(); 
        
		int paddinghorizontal = DensityUtils.dipToPx(activity, 10);
		int horizontalSpace = DensityUtils.dipToPx(activity, 5);
		int verticalSpace = DensityUtils.dipToPx(activity, 5);
		
		float numColumns = 6;
		if(w_screen < h_screen){
			numColumns = 4;
		}
		
		int rows = (int) (count/numColumns);
		if(count%numColumns != 0){
			rows = rows + 1;
		}
		int itemWidth = (int) ((w_screen - paddinghorizontal * 2- horizontalSpace*(numColumns + 1)) / numColumns);
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if(params != null){
			int gridHeight = (itemWidth * rows) + (verticalSpace * (rows+1));
			if(params.height != gridHeight){
				params.height = gridHeight;
				gridView.setLayoutParams(params);
			}
		}
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
	    RoomItemViewHolder holder = null;
		// A new ImageItemView and holder are built only when there is no recycled view; the holder
		// travels as the view's tag.
		if(convertView==null){
		    final ImageItemView itemView = new ImageItemView(activity);
		    convertView = itemView;
		  
		    holder = new RoomItemViewHolder(this);
		    holder.container = itemView.getOverlayLayout();
		    holder.avatar = itemView.getImageView();
		    holder.nameText = itemView.getTitleView();
		    holder.icon = itemView.getThumbnailView();
		    holder.badge = itemView.getBadgeView();
		  
		   convertView.setTag(holder);
		}else{
        	holder = (RoomItemViewHolder) convertView.getTag();
		}
		
		UserInfo user = getItemAt(position);
    	long userId = user.getSdkUserId();
    	int age = user.getAge();
    	
    	ImageView avatar = holder.avatar;
    	
    	
    	// Button entries hide the overlay and show the selector drawables; member entries show the
    	// overlay and load the avatar from the head URL.
    	if(age == addItemType){
    		avatar.setImageDrawable(addButtonDrawable);
    		holder.container.setVisibility(View.GONE);
    		addButtonView = avatar;
    		
    		
    	}else if (age == moveItemType) {
    		
    		avatar.setImageDrawable(moveButtonDrawable);
    		holder.container.setVisibility(View.GONE);
    		moveButtonView = avatar;
    		
		}else {
			holder.container.setVisibility(View.VISIBLE);
			resourceManager.load(user.getHeadUrl(),new ImageViewLoadCallback(this, avatar));
		}
		
    	
		int gender = user.getSex();
		// Sex 1 selects woman.png and any other value man.png; button entries get a badge too.
		if(gender == 1){
			holder.badge.setImageDrawable(resourceManager.getDrawable(activity, "woman.png"));
		}else {
			holder.badge.setImageDrawable(resourceManager.getDrawable(activity, "man.png"));
		}
		holder.nameText.setText(user.getDisplayName());
	        
	    convertView.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this,convertView));
	    
	    
	    
	    // Every bind attaches a new click listener carrying this row's age and user id.
	    holder.avatar.setOnClickListener(new AvatarClickListener(this,age,userId));
	    
		return convertView;
	}

	/**
	 * Appends a blank member with age 0, which matches neither button marker, so getView draws it
	 * as a member; it counts toward expectedCount like any other add.
	 */
	public void addPlaceholder() {
		UserInfo info = new UserInfo();
		info.setNickName("");
		info.setSex(1);
		info.setHeadUrl("");
		info.setAge(0);
		addUser(info);
	}

	public void addUser(UserInfo user) {
		items.add(user);
		loadedCount++;
		if(groupInfo == null){
			return;
		}
		
		// once all members are added, append the add / move buttons
		if(loadedCount == expectedCount){
			// The host check compares the group host id and the current SDK user id as strings.
			String hostId = groupInfo.grpHostId + "";
			String currentId = SocialCore.getInstance().getSdkUser().getSdkUserId() + "";
			if(hostId.equals(currentId)){
				if(items.size() < groupInfo.grpMemsLimit && items.size() > 1){
					items.add(addItem);
					items.add(moveItem);
				}else if(items.size() == groupInfo.grpMemsLimit){
					items.add(moveItem);
				}else if (items.size() == 1) {
					items.add(addItem);
				}
			}else{
				if(!hostId.equals(currentId) && items.size() < groupInfo.grpMemsLimit){
					items.add(addItem);
				}
			}
			// Earlier adds do not notify the grid, so the caller must refresh it if the count is
			// never reached. The grid is sized again for the appended cells.
			updateGridHeight(items.size());
			notifyDataSetChanged();
		}
	}

	
	/**
	 * If this is not set before the final addUser, no buttons are appended and the grid is neither
	 * resized nor notified.
	 */
	public void setGroupInfo(GroupInfo groupInfo){
		this.groupInfo = groupInfo;
	}
}
