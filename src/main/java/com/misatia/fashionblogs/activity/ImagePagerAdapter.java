/*
 * Feeds the image pager: each page is a new ImageFragment for its URL, and pages leaving the pager
 * are removed rather than only detached. The count comes straight from the URL array passed in, so
 * that array must not be null.
 */
package com.misatia.fashionblogs.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.misatia.fashionblogs.activity.detail.ImageFragment;

/**
 * One page per entry in imageUrls; each entry is handed to ImageFragment.
 */
class ImagePagerAdapter extends FragmentPagerAdapter {
    final ImagePagerActivity activity;
    private String[] imageUrls;

    public ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fragmentManager, String[] imageUrls) {
        super(fragmentManager);
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super only detaches the fragment, and the separate transaction below removes it.
        // commitAllowingStateLoss lets that commit go through even after the activity has saved
        // its state.
        super.destroyItem(container, position, object);

        if (position <= getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commitAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return this.imageUrls.length;
    }

    @Override
    public Fragment getItem(int position) {
        return new ImageFragment(this.imageUrls[position]);
    }

}
