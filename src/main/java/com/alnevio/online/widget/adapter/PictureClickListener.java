package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.PictureFragment;

class PictureClickListener
  implements View.OnClickListener
{
final String imagePath;
final UserCheckAdapter host;
  
  PictureClickListener(UserCheckAdapter paramAdapter, String paramString)
  {
    this.host = paramAdapter;
    this.imagePath = paramString;
  }
  
  public void onClick(View paramView)
  {
	Bundle paramBundle = new Bundle();
    // PictureFragment receives the path under the "image_path" key.
    paramBundle.putString("image_path", this.imagePath);
    BaseFragment.startBaseFragment(this.host.context, PictureFragment.class, paramBundle);
  }
}
