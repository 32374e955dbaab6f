/*
 * Stand-in for the AdMob mediation API's AdSize: the size handed to a custom event (a type only).
 */
package com.google.ads;

public class AdSize {
}
