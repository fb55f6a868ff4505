/*
 * Builds drawables from colour strings or app resource images, and caches decoded bitmaps by path.
 * A resource name resolves to the current app's res folder, falling back to the packaged asset
 * copy when no installed file exists. getDrawableByState combines pressed, selected and default
 * backgrounds into one StateListDrawable.
 */
package com.peldelia.emp.client.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageUtil {

	private static ImageCache imageCache;

	public static ImageCache getImageCache(Context context) {
		// Lazily creates one shared cache for the whole process; the context argument is not used.
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	public static ImageCache getImageCache() {
		return getImageCache(AppManager.getApp());
	}

	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(AppManager.getApp().getResources(), bitmap);
	}

	/**
	 * 按状态（普通、按下、选中）给出背景：#颜色 为圆角色块，其他为当前应用 res 下的图片
	 */
	public static Drawable getDrawableByState(Context context, String normal, String pressed, String selected,
			int leftTop, int rightTop, int rightBottom, int leftBottom) {
		// Corner radii are given as x,y pairs per corner, clockwise from top left, so each radius
		// appears twice; 4,4,0,0 rounds only the top corners.
		float[] radii = { leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom };
		StateListDrawable drawable = new StateListDrawable();
		// Order matters because StateListDrawable uses the first entry that matches. The empty
		// state set matches everything, so it must be added last or it would hide the pressed and
		// selected entries.
		addState(drawable, new int[] { android.R.attr.state_pressed }, pressed, radii);
		addState(drawable, new int[] { android.R.attr.state_selected }, selected, radii);
		addState(drawable, new int[0], normal, radii);
		return drawable;
	}

	private static void addState(StateListDrawable drawable, int[] state, String value, float[] radii) {
		// A null or empty value adds no entry for that state.
		if (Tools.isStrEmpty(value)) {
			return;
		}
		if (value.startsWith("#")) {
			GradientDrawable shape = new GradientDrawable();
			// Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
			// a malformed string.
			shape.setColor(Color.parseColor(value));
			shape.setCornerRadii(radii);
			drawable.addState(state, shape);
		} else {
			Bitmap bitmap = getImageCache().getResourceBitmap(value);
			// An image that cannot be read is skipped, leaving that state without a drawable.
			if (bitmap != null) {
				drawable.addState(state, bitmap2Drawable(bitmap));
			}
		}
	}

	public static class ImageCache {

		private final Map<String, Bitmap> cache = new HashMap<>();

		public void setViewsBackGround(View view, String image) {
			Bitmap bitmap = getResourceBitmap(image);
			if (bitmap != null) {
				view.setBackground(bitmap2Drawable(bitmap));
			}
		}

		Bitmap getResourceBitmap(String name) {
			String path = ResourceManager.getResourcePathFromRes(name);
			if (!FileUtil.isFileExist(path)) {
				path = ResourceManager.convertToAssetPath(path);
			}
			return getBitmapFromLocal(path, AppManager.getApp(), true);
		}

		public Bitmap getBitmapFromLocal(String path, Context context, boolean useCache) {
			// The cache is keyed by the full path. With useCache false the image is always decoded
			// fresh and the result is not stored.
			Bitmap bitmap = useCache ? cache.get(path) : null;
			if (bitmap == null) {
				try (InputStream in = FileUtil.getFileInputStream(path)) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					// An IOException yields null. decodeStream also returns null for undecodable
					// data, which is why null results are never cached.
					return null;
				}
				if (bitmap != null && useCache) {
					cache.put(path, bitmap);
				}
			}
			return bitmap;
		}
	}
}
