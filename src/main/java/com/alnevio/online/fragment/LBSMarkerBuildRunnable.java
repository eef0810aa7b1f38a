/*
 * Runs on the fragment's executor to rebuild the map's user markers from a snapshot of userList.
 * It schedules the previous overlay's removal 250 ms later, creates a new overlay with a loading
 * head icon, and posts the new overlay's addition through the fragment's handler. Each pass takes
 * the first remaining user and groups nearby users into one item through collectOverlapping. It
 * then requests that user's head image with a callback bound to the new overlay. The loop stops at
 * the first item outside the screen.
 */
package com.alnevio.online.fragment;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;

import java.util.ArrayList;

class LBSMarkerBuildRunnable implements Runnable {
  final LBSRefreshRunnable task;
  
  LBSMarkerBuildRunnable(LBSRefreshRunnable task) {
    this.task = task;
  }
  
  @Override
  public void run() {
    UserOverlay oldOverlay = task.fragment.userOverlay;
    if (oldOverlay != null) {
      // Removal is delayed by 250 ms, while the new overlay's addition below is posted with no
      // delay.
      task.fragment.handler.postDelayed(new RemoveOverlayRunnable(this,
          oldOverlay), 250);
    }
    
    if (task.fragment.mapView == null) {
      return;
    }
    task.fragment.userOverlay = new UserOverlay(task.fragment, task.fragment
        .createMarkerIcon(task.fragment.resourceHelper.getDrawable(
            task.fragment.activity, "head_loading.png"), 1),
        task.fragment.mapView);
    // Kept so that image callbacks target this build's overlay even if a later build replaces
    // fragment.userOverlay.
    final UserOverlay currentOverlay = task.fragment.userOverlay;
    // The map draws its overlays on the UI thread, so the overlay is added there.
    task.fragment.handler.post(new Runnable() {
      public void run() {
        task.fragment.mapView.getOverlays().add(currentOverlay);
      }
    });
    // 45 dp in pixels serves both as the grouping radius and as the marker size in the on-screen
    // test.
    int distance = DensityUtils.dipToPx(task.fragment.activity, 45);
    ArrayList items = new ArrayList();
    // Copied so the loop can remove entries without changing the fragment's userList.
    items.addAll(task.fragment.userList);
    int screenWidth = AppUtils.getScreenWidth(task.fragment.activity);
    int screenHeight = AppUtils.getScreenHeight(task.fragment.activity);
    for (int i = 0; i < items.size(); i++) {
      LBSUserInfo current = (LBSUserInfo) items.get(i);
      // Removing entry i and stepping i back means each pass reads the head of the shrinking copy,
      // and the loop ends when the copy is empty.
      items.remove(i);
      i--;
      // Degrees are scaled by 1E6 into integer microdegrees; for example, latitude 39.9 becomes
      // 39900000.
      GeoPoint geoPoint = new GeoPoint(
          (int) (current.getLatitude() * 1E6),
          (int) (current.getLongitude() * 1E6));
      UserOverlayItem userOverlayItem = new UserOverlayItem(
          task.fragment, geoPoint, current.getDisplayName(),
          current.getArea());
      userOverlayItem.addUser(current);
      Point point = task.fragment.projection.toPixels(geoPoint, null);
      task.fragment.collectOverlapping(items, userOverlayItem, point,
          distance);
      Point center = task.fragment.mapView.getCenterPixel();
      // Stop at the first marker outside the visible screen area
      if (!task.fragment.isOverlapping(center
          .x - screenWidth / 2, center.y
          - screenHeight / 2, screenWidth,
          screenHeight, point.x, point.y, distance, distance)) {
        break;
      }
      ImageLoadCallback callback = new ImageLoadCallback(this,
          userOverlayItem, currentOverlay);
      task.fragment.resourceHelper.load(current.getHeadUrl(),
          callback);
    }
  }
}
