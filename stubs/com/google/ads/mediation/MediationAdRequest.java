/*
 * Stand-in for the AdMob mediation API's MediationAdRequest: the request handed to a custom event
 * (a type only).
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
