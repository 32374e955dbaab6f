/*
 * Stand-in for the multi-column list library's adapter-view type (kept under its obfuscated
 * name): the parent handed to its item-click listener p.
 */
package com.b.a.a.a;

import android.widget.Adapter;

public interface m<T extends Adapter> {
}
