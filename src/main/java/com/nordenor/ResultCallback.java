package com.nordenor;

public interface ResultCallback {
	public abstract void onResult(String result);
}
