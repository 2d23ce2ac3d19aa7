/*
 * Gives the package's hint-key classes a constructor that passes the key index on to
 * RenderingHints.Key.
 */
package unnamed;

import java.awt.RenderingHints;

public abstract class HintKey extends RenderingHints.Key {
    
    HintKey(int idx) {
        super(idx);
    }
    
}
