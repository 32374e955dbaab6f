/*
 * Stand-in for the multi-column list library's scroll listener (kept under its obfuscated name):
 * scroll state changes (AbsListView's SCROLL_STATE_* values) and scroll positions.
 */
package com.b.a.a.a;

public interface g {
    void a(a_2 view, int scrollState);

    void a(a_2 view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
