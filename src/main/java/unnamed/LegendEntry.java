/*
 * Holds one legend row: its label and optional shortened label, its fill colour, its symbol type
 * with line colour and stroke, and whether the row is visible.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;

public final class LegendEntry {
    
    String label;
    String truncatedLabel;
    Color color;
    Color highlightColor = null;
    
    int symbolType;
    Color lineColor;
    BasicStroke stroke;
    
    String tooltip = null;
    
    boolean visible = true;
    
    public LegendEntry(Legend legend, String label, Color fillColor) {
        this.label = label;
        color = fillColor;
        symbolType = -1; // -1: the entry is drawn as a filled box
    }
}
