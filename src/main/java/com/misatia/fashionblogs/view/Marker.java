/*
 * Empty interface that declares no methods or constants.
 */
package com.misatia.fashionblogs.view;

public interface Marker {
}
