/*
 * A rendering-hint key on index 0 that accepts only String values.
 */
package unnamed;

final class TextHintKey extends HintKey {
    TextHintKey(int idx) {
        super(0);
    }
    
    public final boolean isCompatibleValue(Object val) {
        return (val instanceof String);
    }    
}
