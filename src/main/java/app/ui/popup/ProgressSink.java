package app.ui.popup;

/** 控制进度的接收者 **/
public interface ProgressSink {
	/** Receives the pressed direction (0 up, 1 right, 2 down, 3 left; any other value = stop). **/
	void sendCommand(int dir);
}
