package com.nordenor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AdRequest {
	public String query;
	public ParserType parserType;
	public List<BasicNameValuePair> params;
	public String baseUrl;
	public boolean enabled;
	final GuardToken guard;
	
	public AdRequest(GuardToken guard){
		this.guard = guard;
		this.enabled = false;
		params = new ArrayList<BasicNameValuePair>();
	}
}
