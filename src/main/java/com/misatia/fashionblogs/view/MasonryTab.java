/*
 * A single-line, centred TextView that reads its minimum width, height and margins from the owning
 * MasonryTopBar, and restyles itself whenever its selected state changes. The bar's tabSize and
 * padding are read only once, here, so they must be filled in before any tab is built.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;

/**
 * One tab of the masonry top bar; the selected tab shows the bar's tabColor.
 */
class MasonryTab extends TextView {

    final MasonryTopBar bar;

    MasonryTab(final MasonryTopBar bar, Context context, String title) {
        super(context);
        this.bar = bar;
        setText(title);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        // tabSize[0] is only a minimum, so WRAP_CONTENT still lets a long title widen the tab;
        // tabSize[1] fixes the height.
        setMinWidth(bar.tabSize[0]);
        // The bar's padding array gives the margins around each tab
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, bar.tabSize[1]);
        params.setMargins(bar.padding[0], bar.padding[1], bar.padding[2], bar.padding[3]);
        setLayoutParams(params);
    }

    /**
     * The selected tab's text is bold and in the bar's tabColor, the others in the plain tab style.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTextAppearance(getContext(), R.style.TabButtonTextSelectedStyle);
            // setTextAppearance may set the style's own colour, so tabColor is applied after it to
            // win.
            setTextColor(this.bar.tabColor);
        } else {
            setTextAppearance(getContext(), R.style.TabButtonTextStyle);
        }
    }

}
