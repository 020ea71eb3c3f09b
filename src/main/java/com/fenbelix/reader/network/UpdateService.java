/*
 * Runs queued intents on a worker thread, though its intent handler does nothing.
 */
package com.fenbelix.reader.network;

import android.app.IntentService;
import android.content.Intent;

public class UpdateService extends IntentService {

  public UpdateService() {
    super("UpdateService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
  }
}
