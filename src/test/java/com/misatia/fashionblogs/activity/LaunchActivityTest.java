/*
 * Checks that LaunchActivity, after create() alone, has set a layout whose first view holds a
 * TextView with the app name.
 */
package com.misatia.fashionblogs.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.misatia.fashionblogs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void startsFromTheManifestWithItsLayout() {
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).create().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The title is found by position: the content's first child, then that child's first
		// child.
		TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.app_name), title.getText().toString());
	}
}
