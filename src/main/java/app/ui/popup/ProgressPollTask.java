/*
 * While the ControlView reports that it is running, a worker thread wakes every 500 ms and
 * publishes a tick. Each tick runs on the main thread and sends the view's current progress to its
 * sink.
 */
package app.ui.popup;

import app.ui.devicemanage.listeners.ManualControlSender;

import android.os.AsyncTask;

import com.welnorex.cleanrobot.views.ControlView;

/** 定时发送控制进度的异步任务 **/
public class ProgressPollTask extends AsyncTask<Void, Integer, Void> {
	public final ControlView controlView;

	public ProgressPollTask(ControlView controlView) {
		this.controlView = controlView;
	}

	/** 后台运行的子线程 **/
	@Override
	public Void doInBackground(Void... params) {
		while (ControlView.isRunning(this.controlView)) {
			// 每500ms发布一次进度
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The running check comes before the sleep, so one more send can follow after the view
			// stops running.
			publishProgress(new Integer[0]);
		}
		return null;
	}

	/** 任务完毕后调用 **/
	@Override
	public void onPostExecute(Void result) {
	}

	/** 发送当前进度 **/
	@Override
	public void onProgressUpdate(Integer... values) {
		((ManualControlSender) ControlView.getSink(this.controlView)).sendCommand(ControlView.getProgress(this.controlView));
	}
}
