/*
 * On click, puts the image path captured at construction into a Bundle under "image_path" and
 * opens PictureFragment through BaseFragment.startBaseFragment with the adapter's context, so each
 * listener always opens the same image.
 */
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
  
  PictureClickListener(UserCheckAdapter host, String imagePath)
  {
    this.host = host;
    this.imagePath = imagePath;
  }
  
  public void onClick(View view)
  {
	Bundle bundle = new Bundle();
    bundle.putString("image_path", this.imagePath);
    BaseFragment.startBaseFragment(this.host.context, PictureFragment.class, bundle);
  }
}
