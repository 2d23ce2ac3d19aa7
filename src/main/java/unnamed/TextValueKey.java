/*
 * A rendering-hint key on index 1 that accepts only String values.
 */
package unnamed;

final class TextValueKey extends HintKey {
    TextValueKey(int idx) {
        super(1);
    }
    
    public final boolean isCompatibleValue(Object val) {
        return (val instanceof String);
    }    
}
