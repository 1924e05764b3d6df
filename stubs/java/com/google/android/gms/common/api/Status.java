// Stand-in for play-services-basement's Status; not that library's code.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
  public final int statusCode;
  public final String statusMessage;
  public final PendingIntent pendingIntent;

  // The last argument stands for a connection result; this app passes null.
  public Status(int statusCode, String statusMessage, PendingIntent pendingIntent, Object connectionResult) {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
    this.pendingIntent = pendingIntent;
  }
}
