/*
 * Stand-in for the multi-column list library's item-click listener (kept under its obfuscated
 * name).
 */
package com.b.a.a.a;

import android.view.View;

public interface p {
    void a(m<?> parent, View view, int position, long id);
}
