/*
 * Image callback for an avatar slot: onStart shows the bundled bitmap named by fileName, loaded
 * through the host adapter's context. onSuccess shows the result only if it is a non-null Bitmap
 * and requestKey equals expectedKey; anything else, including a key mismatch, falls back to the
 * same bundled bitmap.
 */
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
  
  ImageLoadCallback(UserCheckAdapter host, String requestKey, String expectedKey, ImageView imageView, String fileName)
  {
    this.host = host;
    this.requestKey = requestKey;
    this.expectedKey = expectedKey;
    this.imageView = imageView;
    this.fileName = fileName;
  }
  
  public void onStart()
  {
    this.imageView.setImageBitmap(ImageLoader.getInstance().loadResBitmap(this.host.context, this.fileName));
  }
  
  public void onSuccess(Object image)
  {
    if ((image != null) && (this.requestKey.equals(this.expectedKey)) && ((image instanceof Bitmap)))
    {
      this.imageView.setImageBitmap((Bitmap)image);
      return;
    }
    this.imageView.setImageBitmap(ImageLoader.getInstance().loadResBitmap(this.host.context, this.fileName));
  }
}
