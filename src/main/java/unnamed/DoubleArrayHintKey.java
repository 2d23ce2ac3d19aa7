package unnamed;

/**
* A DoubleArrayHintKey object to associate a double[] object with a rendering hint.
*/
final class DoubleArrayHintKey extends HintKey {
    
    /**
    * Creates a package-private instance of a HintKey object.
    */
    DoubleArrayHintKey(int idx) {
        // The id is always 4. RenderingHints.Key forbids two instances of one subclass with the
        // same id, so constructing a second one throws IllegalArgumentException.
        super(4);
        
    }
    
    /** Tests the compatibility of a specified value with the
    * indicated double[] key.
    * @return <code>true</code> if <code>val</code> is compatible
    *  with the indicated double[] key; <code>false</code> otherwise.
    */
    public final boolean isCompatibleValue(Object val) {
        return (val instanceof double[]);
    }    
}
