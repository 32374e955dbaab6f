package com.nordenor;

public class AdResponse {
	
	public String errorMsg;
	public String result;
	public String status;
	public BannerAd item;
	final GuardToken guard;
	
	public AdResponse(GuardToken guard){
		this.guard = guard;
	}
}
