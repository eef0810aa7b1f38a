/*
 * Adapter that shows nearby users in FriendItemView rows with avatar, name, distance, an age badge
 * coloured by gender, and a signature. getView builds each row and its NearbyUserHolder once and
 * stores the holder as the tag. Each bind rewrites the shown fields from the current LBSUserInfo.
 * The avatar loads asynchronously with its URL as the view's tag, and a tap on it goes to a
 * NearbyHeadClickListener given the same URL.
 */
package com.alnevio.online.widget.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.FriendItemView;

import java.util.ArrayList;

public class NearbyUserAdapter extends BaseAdapter {
	Context context;
	private ArrayList<LBSUserInfo> list;
    ImageLoader imageManager;
	private Handler handler = new Handler();

    private ProgressDialog progressDialog;
	
	public NearbyUserAdapter(Context context, ArrayList<LBSUserInfo> data) {
		this.list = data;
		this.context = context;
        imageManager = ImageLoader.getInstance();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(StringResources.getString("running"));
	}

	@Override
	public int getCount() {
		return list.size();
	}

    public LBSUserInfo getUserInfo(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        NearbyUserHolder holder = null;
		if (convertView == null) {
			FriendItemView view = new FriendItemView(context);
            holder = new NearbyUserHolder(this);
			convertView = view;
            holder.headImage = view.getAvatar();
            holder.nameText = view.getNameText();
            // The holder fields are named for what this adapter shows: the info layout holds the
            // gender background, the level text shows the age, the level icon shows the gender,
            // the time text shows the distance, and the add button is maskView.
            holder.genderLayout = view.getInfoLayout();
            holder.ageText = view.getLevelText();
            holder.genderIcon = view.getLevelIcon();
            holder.levelIcon = view.getBadge();
            holder.distanceText = view.getTimeText();
            holder.maskView = view.getAddButton();
            holder.signText = view.getStatusText();
            convertView.setTag(holder);
		} else {
            holder = (NearbyUserHolder) convertView.getTag();
		}

        ImageView iconView = holder.headImage;
		LBSUserInfo userInfo = getUserInfo(position);
        String iconPath = userInfo.getHeadUrl();
		// The tag is set before the load so NearbyHeadCallback can ignore a result that belongs to
		// this row's previous user.
		iconView.setTag(iconPath);
        holder.maskView.setVisibility(View.GONE);

        imageManager.load(iconPath, new NearbyHeadCallback(this, iconView, iconPath));

        // getDistance is divided by 1000.0 and suffixed with km; for example 2500 gives "2.5km"
        // and 3000 gives "3.0km".
        holder.distanceText.setText(userInfo.getDistance() / 1000.0 + "km");

        // A new listener is attached on each bind, so a tap uses this row's current URL.
        holder.headImage.setOnClickListener(new NearbyHeadClickListener(this, iconPath));

        holder.nameText.setText(userInfo.getDisplayName());

		// Sex 1 selects the woman pictures; every other value selects the man pictures.
		if (userInfo.getSex() == 1) {
			holder.genderLayout.setBackgroundDrawable(imageManager.getDrawable(context, "woman_bg.9.png"));
			holder.genderIcon.setImageDrawable(imageManager.getDrawable(context, "l_woman.png"));
		} else {
			holder.genderLayout.setBackgroundDrawable(imageManager.getDrawable(context, "man_bg.9.png"));
			holder.genderIcon.setImageDrawable(imageManager.getDrawable(context, "l_man.png"));
		}
		
		int ageNum = userInfo.getAge();
		// Negative ages are shown as 0.
		if (ageNum < 0) ageNum = 0;
        holder.ageText.setText(ageNum + "");

        String signContent = userInfo.getSign();
		// Only the literal text "null" shows the no_sign string; a null reference goes to setText
		// as it is.
		if ("null".equals(signContent)) {
            holder.signText.setText(StringResources.getString("no_sign"));
        } else {
            holder.signText.setText(signContent);
        }

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getUserInfo(position);
	}

}
