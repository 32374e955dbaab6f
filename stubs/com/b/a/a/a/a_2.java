/*
 * Stand-in for the multi-column list library's list type (kept under its obfuscated name): the
 * view handed to its scroll listener g.
 */
package com.b.a.a.a;

import android.widget.ListAdapter;

public interface a_2 extends m<ListAdapter> {
}
