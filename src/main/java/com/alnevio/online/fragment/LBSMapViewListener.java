/*
 * Map callbacks for the nearby fragment. Only animation end and move end do anything, and both
 * compare the map's zoom with the fragment's stored zoomLevel. When the two differ, the stored
 * level is updated and scheduleAutoSwitch is called. The other callbacks are empty.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.alnevio.online.util.LogUtils;

class LBSMapViewListener implements MKMapViewListener {
  final LBSFragment fragment;
  
  LBSMapViewListener(LBSFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onMapLoadFinish() {
  }
  
  @Override
  public void onGetCurrentMap(Bitmap bitmap) {
  }
  
  @Override
  public void onClickMapPoi(MapPoi mapPoi) {
  }
  
  @Override
  public void onMapAnimationFinish() {
    float zoomLevel = fragment.mapView.getZoomLevel();
    double diff = Math.abs(fragment.zoomLevel - zoomLevel);
    // ceil makes any non-zero difference count. For example, 15.0 against 14.5 gives diff 0.5 and
    // ceil 1.0, so it triggers; only an exact match is skipped.
    if (Math.ceil(diff) >= 1.0) {
      fragment.zoomLevel = zoomLevel;
      fragment.scheduleAutoSwitch();
    }
  }
  
  @Override
  public void onMapMoveFinish() {
    float zoomLevel = fragment.mapView.getZoomLevel();
    double diff = Math.abs(fragment.zoomLevel - zoomLevel);
    if (Math.ceil(diff) >= 1.0) {
      fragment.zoomLevel = zoomLevel;
      fragment.scheduleAutoSwitch();
    }
    LogUtils.logDebug("onMapMoveFinish" + fragment.mapView.getZoomLevel());
  }
}
