/*
 * Turns a search action in ContentActivity's search box into a launch of SearchBlogActivity with
 * the typed keywords, then empties the box shortly afterwards.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.misatia.fashionblogs.base.FashionBlogsApp;

/**
 * Starts a keyword search from the search box.
 */
class KeywordSearchListener implements TextView.OnEditorActionListener {
    final ContentActivity activity;
    final EditText text;

    KeywordSearchListener(ContentActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * Fires for the keyboard's search action or a hardware Enter key; event is null for plain IME
     * actions, so it is checked before use.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 點選虛擬鍵盤上的搜尋按鈕後...
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 取得輸入的 keywords
            String keywords = view.getText().toString();
            // Only an exactly empty text is rejected; whitespace-only input is searched.
            if (keywords.equals("")) {
                // An empty box only shows a toast and falls through to return false.
                FashionBlogsApp.showToast("請輸入關鍵字");
            } else {
                // 建立 Bundle 用以捆綁欲傳送的 data
                Bundle bundle = new Bundle();
                // The receiving activity must read the text under this same "keywords" key.
                bundle.putString("keywords", keywords);
                // 透過 startActivity 前往 SearchBlogActivity
                // 同時透過 bundle 把 keywords 傳進去 SearchBlogActivity
                Intent intent = new Intent(this.activity, SearchBlogActivity.class);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);

                // Clears the box 300 ms after the search screen is started, so it is empty on
                // return.
                new Handler().postDelayed(new ClearSearchTextRunnable(this), 300);

                // True consumes the action; false leaves the IME's default behaviour in place.
                return true;
            }
        }
        // Returned for non-search actions and for an empty box, so the editor treats the action as
        // unhandled.
        return false;
    }
}
