/*
 * Holds plot values and indexes with a dirty flag. resetBuckets(n) replaces the buckets with n
 * empty rows, and resetCache replaces the cache with two empty rows.
 */
package unnamed;

import java.util.Vector;

public final class PlotData
{
	public Vector values;
	public int[] indexes;
	public boolean dirty = false;
	private int[][] buckets;
	private int[][] cache;
	public DateTickIterator dateIterator = null;
	
	public final void resetBuckets(int length) {
		this.buckets = new int[length][0];
	}
	
	public final void resetCache() {
		this.cache = new int[2][0];
	}
}
