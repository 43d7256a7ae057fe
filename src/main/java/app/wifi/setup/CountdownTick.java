/*
 * Runs on the main handler for each second of the guide countdown. It shows the remaining time as
 * "(Ns)" and, at zero, unlocks the next step.
 */
package app.wifi.setup;

import android.util.Log;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;

public class CountdownTick
implements Runnable {
   public final CountdownThread countdown;

   public CountdownTick(CountdownThread countdownThread) {
      this.countdown = countdownThread;
   }

   @Override
   public void run() {
      if (this.countdown.guideActivity.time >= 0) {
         this.countdown.guideActivity.guide_time.setText(new StringBuilder().append("(").append(this.countdown.guideActivity.time).append("s)").toString());
      }
      // At time 0 the guide row is enabled, the next label turns blue, and FLAG_COUNTDOWN is
      // cleared so CountdownThread's loop ends.
      if (this.countdown.guideActivity.time == 0) {
         Log.i(ActivityConfigGifGuide.TAG, "wifi_config_\uff1b\uff1b  guide_rl_guide 111");
         this.countdown.guideActivity.guide_rl_guide.setEnabled(true);
         this.countdown.guideActivity.guide_tv_next.setTextColor(this.countdown.guideActivity.getResources().getColor(R.color.color_text_blue));
         this.countdown.guideActivity.FLAG_COUNTDOWN = false;
      }
      // The decrement runs on every tick, so after the zero tick time is -1, which also fails the
      // thread's time >= 0 test. Starting at 3, the label shows (3s), (2s), (1s), (0s).
      this.countdown.guideActivity.time--;
   }
}
