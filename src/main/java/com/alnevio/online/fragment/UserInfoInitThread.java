/*
 * Background init sequence for the current user. Construction starts a location client. run loads
 * the word filter, binds the social service and polls every 500 ms until the login chain clears
 * waiting. If SocialCore then has no user info, run posts the failure dialog. Otherwise it fetches
 * product details, waits about 4 s at most for a location, uploads it, and posts callback on the
 * UI thread. onReceiveLocation stores the first non-null fix in SocialCore and stops the client.
 */
package com.alnevio.online.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.Result;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.FileUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.ServiceApi;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.WordFilter;
import com.alnevio.service.SocialService;

import java.io.File;

class UserInfoInitThread extends Thread implements BDLocationListener {
  /**
   * Shared with the dialog classes: it is set to false once the result is handled or abandoned,
   * and run skips the final callback while it is false.
   */
  public boolean running = true;
  long userId;
  Activity activity;
  Context context;
  ProgressDialog progressDialog;
  Runnable callback;
  SocialCore appManager;
  private LocationClient locationClient;
  /**
   * Polled by run. bindSocialService sets it, and the login and user-info callbacks clear it.
   */
  boolean waiting = true;
  ConnectManager connectManager;
  Runnable showFailedRunnable = new LoadFailedDialogRunnable(this);
  
  /**
   * This constructor leaves activity, dialog and callback null. run then posts nothing to the UI
   * thread unless the setters supply an activity.
   */
  public UserInfoInitThread(Context context, long userId) {
    this.context = context;
    this.userId = userId;
    appManager = SocialCore.getInstance();
    initLocation();
  }
  
  public UserInfoInitThread(Context context, long userId, Activity activity, ProgressDialog progressDialog, Runnable callback) {
    this.context = context;
    this.userId = userId;
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.callback = callback;
    appManager = SocialCore.getInstance();
    initLocation();
  }
  
  public void setUserId(long userId) {
    this.userId = userId;
  }
  
  public void setActivity(Activity activity) {
    this.activity = activity;
  }
  
  public void setProgressDialog(ProgressDialog progressDialog) {
    this.progressDialog = progressDialog;
  }
  
  public void setCallback(Runnable callback) {
    this.callback = callback;
  }
  
  /**
   * Called from both constructors, so location lookup starts before run. It also names the thread.
   */
  void initLocation() {
    setName("Init LoadUserInfo");
    LogUtils.logDebug("定位中...");
    locationClient = new LocationClient(appManager.getContext());
    locationClient.registerLocationListener(this);
    LocationClientOption option = new LocationClientOption();
    option.setOpenGps(true);
    option.setCoorType("gcj02"); // 设置返回值的坐标类型。
    // Asks for a fix every 50 s, but onReceiveLocation stops the client after the first non-null
    // fix.
    option.setScanSpan(50000);
    option.setAddrType("all");
    locationClient.setLocOption(option);
    locationClient.start();
  }
  
  void bindSocialService() {
    // Set before binding so that run's poll loop waits for this bind's login result.
    waiting = true;
    Intent intent = new Intent(context, SocialService.class);
    // BIND_AUTO_CREATE creates the service if it is not already running.
    context.bindService(intent, new SocialServiceConnection(this), Context.BIND_AUTO_CREATE);
  }
  
  @Override
  public void run() {
    WordFilter.getInstance().loadWords();
    bindSocialService();
    long start = System.currentTimeMillis();
    // An empty .nomedia file tells Android's media scanner to skip the SDK root folder.
    FileUtils.createFile(StorageConfig.sdkRootDir + File.separator
        + ".nomedia");
    try {
      while (waiting) {
        LogUtils.logDebug("等待登录和获取用户信息结果...");
        Thread.sleep(500);
      }
    } catch (Exception e) {
      LogUtils.logException(e);
      running = false;
      return;
    }
    long end = System.currentTimeMillis();
    LogUtils.logDebug("登录和获取用户信息共用时间:" + (end - start));
    UserInfo userInfo = appManager.getUserInfo();
    // A null user after the wait covers both a failed login and a failed lookup.
    if (userInfo == null) {
      if (activity != null) {
        activity.runOnUiThread(showFailedRunnable);
      }
      return;
    }
    Result result = ServiceApi
        .getProductDetail(appManager.getProductId());
    // Product details are optional here: a code other than 1 just leaves game info unset.
    if (result.getCode() == 1) {
      appManager.setGameInfo((GameInfo) result.getData());
    }
    try {
      long wait = 0;
      BDLocation location;
      // The wait is checked after each sleep and breaks once wait exceeds 3000. The check sees 0,
      // 500, up to 3500, so the loop gives up after 8 sleeps, about 4 s.
      while ((location = appManager.getLocation()) == null) {
        try {
          LogUtils.logDebug("等待定位结果...");
          Thread.sleep(500);
          if (wait > 3000) {
            break;
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        wait += 500;
      }
      if (location != null) {
        ServiceApi.updateLbsLocation(location.getLongitude(),
            location.getLatitude(), location.getCity(), userInfo);
      }
    } catch (Exception e) {
      LogUtils.logException(e);
    }
    // A loader already marked not running posts no callback.
    if (!running) {
      return;
    }
    if (activity != null) {
      // Cleared before posting, so this loader posts its callback once.
      running = false;
      activity.runOnUiThread(callback);
    }
  }
  
  @Override
  public void onReceiveLocation(BDLocation location) {
    if (null == location) {
      return;
    }
    LogUtils.logDebug("定位完成");
    
    String city = location.getCity();
    if (StringUtils.isEmpty(city)) {
      // An empty city falls back to a fixed default city name.
      city = "北京市";
    }
    appManager.setCity(city);
    appManager.setLocation(location);
    // Detaching and stopping after the first fix means later scans are not delivered.
    locationClient.unRegisterLocationListener(this);
    locationClient.stop();
  }
  
  @Override
  public void onReceivePoi(BDLocation location) {
  }
  
  /**
   * Besides interrupting the thread, this detaches and stops the location client, which run itself
   * never stops.
   */
  @Override
  public void interrupt() {
    super.interrupt();
    LogUtils.logDebug(getName() + " interrupt()");
    if (locationClient != null) {
      locationClient.unRegisterLocationListener(this);
      locationClient.stop();
    }
  }
}
