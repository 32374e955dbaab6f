package com.nordenor;

public enum ParserType {
	ParserAd, ParserFeeBack, ParserAppTrack
}
