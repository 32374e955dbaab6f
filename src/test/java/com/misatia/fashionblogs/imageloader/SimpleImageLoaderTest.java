/*
 * Checks that two loads into the same ImageView leave it showing the later image, even when the
 * earlier load's download finishes after the later one was applied.
 */
package com.misatia.fashionblogs.imageloader;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.misatia.fashionblogs.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleImageLoaderTest {

	@Test
	public void aViewLoadedAgainKeepsItsLatestImageWhenAnEarlierDownloadEnds() {
		SimpleImageLoader loader = new SimpleImageLoader();
		// The second load's URL is put into this cache beforehand, so that load is expected to be
		// answered from it without a download.
		loader.cache = new BitmapCache(RuntimeEnvironment.getApplication(), "test_img");
		Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		loader.cache.put("http://cached/picture", cached);
		// An avatar path on the test server, made by swapping the API segment of its base URL for
		// an /img/ path, which the server answers with a drawn PNG.
		String earlier = AppHarness.server.baseUrl().replace("api_v1_1/", "img/avatar/1-160x160_n.jpg");
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		loader.load(view, earlier);
		loader.load(view, "http://cached/picture");
		// downloads run one at a time: once a later one has shown, the earlier one has ended
		ImageView later = new ImageView(RuntimeEnvironment.getApplication());
		loader.load(later, earlier.replace("1-", "2-"));
		runUntil(() -> later.getDrawable() != null);
		// Had the earlier download been applied when it arrived, the view would hold the server's
		// picture instead of the cached bitmap.
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
