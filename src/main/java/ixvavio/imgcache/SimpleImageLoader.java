package ixvavio.imgcache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import ixvavio.lazyloader.ImageLoader;

/**
 * 简单的图片异步加载: 借用ImageLoader的下载和缓存, 下载完通过ImageLoaderCallback显示
 */
public class SimpleImageLoader {

	public static void showImg(final ImageView view, String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		// 列表会复用ImageView, 只显示它最后要的那张图片
		view.setTag(url);
		ImageLoader.loadImage(url, new ImageLoaderCallback() {
			public void refresh(String path, Bitmap mBitmap) {
				if (mBitmap != null && path.equals(view.getTag())) {
					view.setImageBitmap(mBitmap);
				}
			}
		});
	}
}
