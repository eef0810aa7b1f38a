/*
 * Base support-library Fragment that gives subclasses a Handler, the shared ImageLoader and the
 * hosting BaseActivity, which is captured in onCreate. Its helpers open other fragments inside
 * SocialActivity by passing the fragment class name, an optional bundle and a theme as Intent
 * extras. Threads registered through threadInQueue are interrupted in onDestroy if still alive,
 * then dropped. Result, toast, post and back handling go through the hosting activity, so those
 * methods need onCreate to have run first.
 */
package com.alnevio.online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alnevio.activity.BaseActivity;
import com.alnevio.activity.SocialActivity;
import com.alnevio.online.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseFragment extends Fragment {
  /**
   * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
   * posted runnables run on that thread.
   */
  protected Handler handler = new Handler();
  protected ImageLoader resourceHelper;
  protected BaseActivity activity;

  /**
   * Threads tracked for interruption in onDestroy; threadOutQueue removes one so that it is no
   * longer interrupted.
   */
  private ArrayList threadQueue = new ArrayList();
  @Override
  public void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the host to be a BaseActivity; any other host throws ClassCastException.
    activity = (BaseActivity) getActivity();
    resourceHelper = ImageLoader.getInstance();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();


    Iterator iterator = threadQueue.iterator();
    while(iterator.hasNext())
    {
      Thread thread = (Thread)iterator.next();
      // Null entries and threads that have already ended are removed without being interrupted.
      if ((thread != null) && (thread.isAlive())) {
        thread.interrupt();
      }

      iterator.remove();
    }
    threadQueue.clear();
  }
  public void threadInQueue(Thread painterThread)
  {
    this.threadQueue.add(painterThread);
  }

  public void threadOutQueue(Thread painterThread)
  {
    this.threadQueue.remove(painterThread);
  }

  public void onNewBundle( Bundle bundle) {
  }

  public void onBackPressed() {
    activity.finish();
  }

  public void post( Runnable r) {
    // Runnables are dropped instead of posted once the host activity reports itself destroyed.
    if (!activity.isActivityDestroyed()) {
      handler.post(r);
    }
  }

  public void startBaseFragmentForResult( int requestCode,  Class<?> fragmentClass) {

    startBaseFragmentForResult(requestCode, fragmentClass, null);
  }

  public void startBaseFragmentForResult( int requestCode,  Class<?> fragmentClass,  Bundle bundle) {
    // A null fragment class starts nothing and gives no error.
    if (fragmentClass == null) {
      return;
    }

      // Unlike startBaseFragment, this path adds no theme extra and no NEW_TASK flag. It uses the
      // fragment's own startActivityForResult, so the result is delivered back to this fragment.
      Intent intent = new Intent(activity, SocialActivity.class);
      intent.putExtra("fragment", fragmentClass.getName());
      if (bundle != null) {
        intent.putExtra("bundle", bundle);
      }
      startActivityForResult(intent, requestCode);

  }

  public void startBaseFragment( Class<?> fragmentClass,  int theme,
                                Bundle args) {
    startBaseFragment(activity, fragmentClass, theme, args);
  }

  public void startBaseFragment( Class<?> fragmentClass,  Bundle args) {

    // Overloads that take no theme pass -1.
    startBaseFragment(activity, fragmentClass, -1, args);
  }

  public void startBaseFragment( Class<?> fragmentClass) {

    startBaseFragment(activity, fragmentClass, -1, null);
  }

  public void startBaseFragment( Class<?> fragmentClass,  int theme) {
    startBaseFragment(activity, fragmentClass, theme, null);
  }

  /**
   * Static form usable from any Context; a null context or a null class returns without starting
   * anything.
   */
  public static void startBaseFragment( Context context,
                                       Class<?> fragmentClass,  int theme, Bundle args) {
    if (context == null) {
      return;
    }

    if (fragmentClass == null) {
      return;
    }

      Intent intent = new Intent(context, SocialActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("fragment", fragmentClass.getName());
      // The bundle extra is put even when args is null.
      intent.putExtra("bundle", args);

    intent.putExtra("theme", theme);
    context.startActivity(intent);
  }

  public static void startBaseFragment( Context context, Class<?> fragmentClass, Bundle args)
  {
    startBaseFragment(context, fragmentClass, -1, args);
  }

  public static void startBaseFragment( Context context, Class<?> fragmentClass)
  {
    startBaseFragment(context, fragmentClass, -1, null);
  }

  public static void startBaseFragment( Context context, Class<?> fragmentClass,  int theme)
  {
    startBaseFragment(context, fragmentClass, theme, null);
  }

  public void setResult(int resultCode) {
    activity.setResult(resultCode);
  }

  public void setResult(int resultCode,  Intent data) {
    activity.setResult(resultCode, data);
  }

  public void showToast( CharSequence text, int duration) {
    activity.showToast(text, duration);
  }

  public void showToast( CharSequence text) {
    activity.showToast(text, Toast.LENGTH_SHORT);
  }
}
