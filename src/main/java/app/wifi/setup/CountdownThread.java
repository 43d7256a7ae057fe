/*
 * Background thread that drives the guide screen's countdown. Once a second it posts a
 * CountdownTick to the main handler, which updates the label and decrements time. The thread loops
 * while time is non-negative and FLAG_COUNTDOWN is set, and either condition can be ended by the
 * tick.
 */
package app.wifi.setup;

import app.robot.core.command.CommandSender;

import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;

public class CountdownThread
extends Thread {
   public final ActivityConfigGifGuide guideActivity;

   public CountdownThread(ActivityConfigGifGuide activityConfigGifGuide) {
      this.guideActivity = activityConfigGifGuide;
   }

    @Override
   public void run() {
      super.run();
      while (this.guideActivity.time >= 0 && this.guideActivity.FLAG_COUNTDOWN) {
         CommandSender.getInstance().mainHandler.post(new CountdownTick(this));
         try {
            Thread.sleep(1000L);
            continue;
         }
         catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
   }
}
