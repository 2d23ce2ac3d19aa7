/*
 * A rendering-hint key, built on key index 3, that accepts only double[] values.
 */
package unnamed;

final class ArrayHintKey extends HintKey {
    ArrayHintKey(int idx) {
        super(3);
        
    }
    
    public final boolean isCompatibleValue(Object val) {
        return (val instanceof double[]);
    }    
}
