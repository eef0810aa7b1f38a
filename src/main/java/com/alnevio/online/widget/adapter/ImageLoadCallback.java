package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;
import com.alnevio.online.util.ImageLoader;

class ImageLoadCallback
  implements ImageCallback
{
final String requestKey;
final String expectedKey;
final ImageView imageView;
final String fileName;
final UserCheckAdapter host;
  
  ImageLoadCallback(UserCheckAdapter paramAdapter, String paramString1, String paramString2, ImageView paramBD, String paramString3)
  {
    this.host = paramAdapter;
    this.requestKey = paramString1;
    this.expectedKey = paramString2;
    this.imageView = paramBD;
    this.fileName = paramString3;
  }
  
  public void onStart()
  {
    // Shows the bundled fileName image as a placeholder while loading.
    this.imageView.setImageBitmap(ImageLoader.getInstance().loadResBitmap(this.host.context, this.fileName));
  }
  
  public void onSuccess(Object paramObject)
  {
    // The loaded image is used only if it is a Bitmap and the two keys given at construction
    // match. Otherwise the placeholder is shown again.
    if ((paramObject != null) && (this.requestKey.equals(this.expectedKey)) && ((paramObject instanceof Bitmap)))
    {
      this.imageView.setImageBitmap((Bitmap)paramObject);
      return;
    }
    this.imageView.setImageBitmap(ImageLoader.getInstance().loadResBitmap(this.host.context, this.fileName));
  }
}
