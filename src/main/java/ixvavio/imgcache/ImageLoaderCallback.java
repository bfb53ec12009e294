/*
 * Callback that receives an image path and its loaded bitmap once loading finishes.
 */
package ixvavio.imgcache;

import android.graphics.Bitmap;

/**
 * 对象图片加载异步返回接口
 */
public interface ImageLoaderCallback {
    void refresh(String path, Bitmap mBitmap);
}
