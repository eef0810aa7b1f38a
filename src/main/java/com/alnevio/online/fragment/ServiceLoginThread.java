/*
 * Runs off the main thread to load the connect manager's data and then log in, reporting to a
 * LoginCallbackListener.
 */
package com.alnevio.online.fragment;

class ServiceLoginThread extends Thread {
  final SocialServiceConnection connection;
  
  ServiceLoginThread(SocialServiceConnection connection) {
    this.connection = connection;
  }
  
  @Override
  public void run() {
    connection.owner.connectManager.loadData();
    connection.owner.connectManager
        .loginWithListener(new LoginCallbackListener(this));
  }
}
