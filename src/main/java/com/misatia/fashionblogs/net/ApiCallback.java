/*
 * Result sink for one request. Handlers call onSuccess or onError, and stop() marks the callback
 * finished so ApiResponseHandler drops later results and errors; setStopped changes only the
 * stopped flag.
 */
package com.misatia.fashionblogs.net;

public abstract class ApiCallback {
	private boolean stopped = false;
	private boolean finished = false;
	public abstract void onSuccess(Object _data);
	public abstract void onError(int _error_code, String _error_message);
	public void setStopped(boolean _stopped) {
		stopped = _stopped;
	}
	public boolean getStopped() {
		return stopped;
	}
	public void stop() {
		stopped = true;
		finished = true;
	}
	public boolean getFinished() {
		return finished;
	}
}
