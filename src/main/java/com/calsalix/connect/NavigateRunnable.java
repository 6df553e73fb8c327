/*
 * Runs after the splash delay: it opens the activity's next screen and then finishes the splash
 * activity.
 */
package com.calsalix.connect;

class NavigateRunnable
  implements Runnable
{
  NavigateRunnable(CheckUpdateTask paramCheckUpdateTask)
  {
    task = paramCheckUpdateTask;
  }

  @Override
  public void run()
  {
    task.activity.openNextScreen();
    task.activity.finish();
  }
  final CheckUpdateTask task;
}
