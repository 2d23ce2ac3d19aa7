/*
 * A rendering-hint key on index 2 that accepts only String values.
 */
package unnamed;

final class LabelHintKey extends HintKey {
    LabelHintKey(int idx) {
        super(2);
    }
    
    public final boolean isCompatibleValue(Object val) {
        return (val instanceof String);
    }    
}
