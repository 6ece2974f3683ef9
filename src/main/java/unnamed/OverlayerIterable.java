package unnamed;

import com.jalnorex.zmap.mapapi.entity.OverlayerManager;

import java.util.Iterator;
import java.util.ListIterator;

public final class OverlayerIterable implements Iterable {
	private OverlayerManager overlayers;

	public OverlayerIterable(OverlayerManager overlayers_) {
		overlayers = overlayers_;
	}

	/**
	 * Returns an iterator over the overlayers in reverse order.
	 *
	 * @return an Iterator.
	 */
	@Override
	public final Iterator iterator() {

		ListIterator it = overlayers.m_listOverlayer.listIterator(overlayers.m_listOverlayer.size());
		return new ReverseOverlayIterator(OverlayerIterable.this, it);
	}

}
