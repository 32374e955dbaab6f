/*
 * A plain holder for one ad entry, with public fields filled by whoever parses the response.
 * bannerType chooses the banner view, hasAction adds the action button, and actionName labels that
 * action's tracking call. The guard token is fixed once at construction.
 */
package com.nordenor;

public class BannerAd {

	public String bannerCode;
	public String bannerName;
	public String bannerUrlType;
	public String bannerUrl;
	public String mediaType;
	public String bannerImage;
	public String bannerHtmlUrl;
	public String bannerText;
	public String hasAction;
	public String actionName;
	public String actionText;
	public String actionText2;
	public String actionStartDate;
	public String actionEndDate;
	public String actionIcon;
	public String hasTrack;
	public String appID;
	public String icon;
	public String iconUrl;
	public int bannerType;
	final GuardToken guard;

	public BannerAd(GuardToken guard){
		this.guard = guard;
	}
}
