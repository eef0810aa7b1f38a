/*
 * Flips the checkbox's checked state on each accepted click. The tag is read at click time, so it
 * must hold a non-null UserInfo; its SDK user id is compared with that of the user captured at
 * construction.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.alnevio.online.domain.UserInfo;

class CheckBoxClickListener
  implements View.OnClickListener
{
final CheckBox checkBox;
final UserInfo userInfo;
final UserCheckAdapter host;
  
 CheckBoxClickListener(UserCheckAdapter host, CheckBox checkBox, UserInfo userInfo)
  {
    this.host = host;
    this.checkBox = checkBox;
    this.userInfo = userInfo;
  }
  
  public void onClick(View view)
  {
    // ignore clicks on a recycled row that now shows another user
    if (((UserInfo)this.checkBox.getTag()).getSdkUserId() != this.userInfo.getSdkUserId())
      return;
    this.checkBox.setChecked(!this.checkBox.isChecked());
  }
}
