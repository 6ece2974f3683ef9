package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 瓦片内存缓存：按位图字节数计量，超出容量时淘汰最久未用的瓦片
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {

	/**
	 * @param maxBytes 最大字节数
	 */
	public BitmapLruCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
