package unnamed;

import java.util.ArrayList;

/**
 * Holds three untyped lists that callers fill; nothing here checks their element types or lengths.
 */
public final class BucketIndexes {
	
	public ArrayList times = new ArrayList();
	public ArrayList values = new ArrayList();
	public ArrayList labels = new ArrayList();
}
