/*
 * Immutable message for event-bus subscribers: the author's id and a type code are fixed in the
 * constructor and only read afterwards.
 */
package com.misatia.fashionblogs.api;

/**
 * Posted on the event bus when an author's follow state changes. Type 1: request pending, 2:
 * request failed, 3: now following, 4: now not following.
 */
public class FollowEvent {
	private final String authorId;
	private final int type;

	public FollowEvent(String authorId, int type) {
		this.authorId = authorId;
		this.type = type;
	}

	public String getAuthorId() {
		return authorId;
	}

	public int getType() {
		return type;
	}
}
