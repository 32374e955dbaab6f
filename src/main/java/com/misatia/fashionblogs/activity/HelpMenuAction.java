/*
 * Starts a feedback e-mail to a fixed address through a chooser, leaving the current page in
 * place.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;
import android.net.Uri;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.LeftMenuItem;
import com.misatia.fashionblogs.model.MenuAction;

/**
 * Menu entry that composes a feedback mail instead of switching pages, so it returns false.
 */
class HelpMenuAction implements MenuAction {

    final ContentActivity activity;

    HelpMenuAction(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean perform(LeftMenuItem current) {
        // Re-checks the first entry because this entry opens no page of its own.
        this.activity.leftMenuList.setItemChecked(0, true);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "我有意見提供!");
        // The body starts with the encoded device info so each report can be matched to its
        // device, and the text asks the user to keep it.
        intent.putExtra(Intent.EXTRA_TEXT, "查詢號碼: " + FashionBlogsApp.getEncodedDeviceInfo() + "(請勿刪除)\n\n");
        this.activity.startActivity(Intent.createChooser(intent, "撰寫郵件"));
        return false;
    }
}
