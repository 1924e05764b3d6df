// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
  public static int a_2;
}
