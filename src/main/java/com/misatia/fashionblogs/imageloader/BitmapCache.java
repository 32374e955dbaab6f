/*
 * Keeps decoded bitmaps by key. put and get use only the memory LRU, evicted bitmaps drop into a
 * soft-reference map, and getFallback moves survivors back into memory. softCache has its own lock
 * because entryRemoved runs on whichever thread caused the eviction.
 */
package com.misatia.fashionblogs.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Two-level bitmap cache: a memory LRU sized to an eighth of the heap, and soft references to the
 * bitmaps it evicts, which the garbage collector may reclaim.
 */
public class BitmapCache {
	private final LruCache<String, Bitmap> memoryCache;
	private final HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

	public BitmapCache(Context context, String name) {
		// The budget is in bytes; a 64 MB heap gives 8388608.
		int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memoryCache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// A zero-byte bitmap counts as 1, so every entry uses some budget.
				return Math.max(value.getByteCount(), 1);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// newValue is null on eviction or removal, not on replacement, so only bitmaps
				// leaving the cache are kept softly.
				if (newValue == null) {
					synchronized (softCache) {
						softCache.put(key, new SoftReference<Bitmap>(oldValue));
					}
				}
			}
		};
	}

	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return memoryCache.get(key);
	}

	// Looks in memory, then among the evicted bitmaps that are still alive
	public Bitmap getFallback(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}

		synchronized (softCache) {
			SoftReference<Bitmap> ref = softCache.remove(key);
			if (ref != null) {
				bitmap = ref.get();
			}
		}
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
			return bitmap;
		}
		return null;
	}

	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		memoryCache.put(key, bitmap);
	}

	public void clearCache() {
		// evictAll fills softCache through entryRemoved, so it must run before the clear.
		memoryCache.evictAll();
		synchronized (softCache) {
			softCache.clear();
		}
	}

	// Frees the memory level; the cache stays usable and refills as images load again
	public void release() {
		memoryCache.evictAll();
	}
}
