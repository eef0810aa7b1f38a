/*
 * Caches the child views of one FriendItemView row, which NearbyUserAdapter fills right after
 * construction, so a recycled row can be rebound without fetching its views again.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NearbyUserHolder {
    final NearbyUserAdapter owner;
    TextView nameText;
    TextView distanceText;
    ImageView headImage;
    LinearLayout genderLayout;
    ImageView genderIcon;
    ImageView levelIcon;
    TextView ageText;
    View maskView;
    TextView signText;

    NearbyUserHolder(NearbyUserAdapter adapter) {
        this.owner = adapter;
    }
}
