/*
 * Pairs a QActivityDetailActivity with a Context; only the context field can be reassigned later.
 */
package com.misatia.fashionblogs.activity;

import android.content.Context;

public class ContextHolder {

    final QActivityDetailActivity activity;
    Context context;

    ContextHolder(QActivityDetailActivity parent, Context context) {
        activity = parent;
        this.context = context;
    }
}
