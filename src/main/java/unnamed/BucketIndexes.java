/*
 * Groups three public, initially empty, untyped lists of indexes for callers.
 */
package unnamed;

import java.util.ArrayList;

public final class BucketIndexes {
	
	public ArrayList highIndexes = new ArrayList();
	public ArrayList veryHighIndexes = new ArrayList();
	public ArrayList spanIndexes = new ArrayList();
}
