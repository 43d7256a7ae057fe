package app.ui.popup;

/** 控制进度的接收者 **/
public interface ProgressSink {}
