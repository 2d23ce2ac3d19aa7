package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

/**
 * Lays out and paints legend entries in one or more columns, each as a filled box or a line with a
 * marker, followed by its label. It can also record each entry's bounds in style.entryBounds.
 */
public final class Legend extends Component {   
    
    public int anchor = 0;
    public boolean enabled = true;
    
    private int maxLabelWidth = 0; // maximum width of any visible label in the legend
    private int lineHeight = 0;
    private MarkerPainter markerPainter = new MarkerPainter();
    private BasicStroke defaultStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    
    /**
     * -1 means unlimited. setMaxHeight ignores values of zero or less, so once a limit is set it
     * cannot be cleared through it.
     */
    private int maxHeight = -1; // allow the legend to allocate as much space as it wants
    
    public LegendStyle style = new LegendStyle();
    
    // Legend data instance fields
    public int width = 0; // set by setContentSize
    public int height = 0; // set by setContentSize
    
    // set by setMargins
    public int rightMargin = 0;
    public int leftMargin = 0;
    public int topMargin = 0;
    public int bottomMargin = 0;
    
    // whether the label text has been truncated in order to fit in the legend box
    private boolean truncated = false;
    
    public boolean rightAligned = false;
    
    public Vector entries = new Vector();
    private Vector visibleEntries = new Vector();
    
    private boolean reversed = false;
       
    public int originX = 0;
    public int originY = 0;
    
    /**
     * Pixel gap reserved for the symbol between the lead-in and the label. It counts toward every
     * entry's width.
     */
    private int padding = 15;
    
    /**
     * Always at least 1, because setColumns ignores zero and negative values. The row counts
     * divide by it.
     */
    private int columns = 1;
    
    public final LegendStyle getStyle() {
      return style;
    }
    
    
    
    public final void setContentSize(int width, int height) {
        this.width = width;
        this.height = height;
        
    }
    
    
    public final void setMargins(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }
    
    // Cache the line height
    public final int measureLineHeight(Graphics2D g) {
        FontMetrics fontMetrics = getFontMetrics(style.font);
        
        lineHeight = fontMetrics.getHeight();
        return lineHeight;
    }
    
    public final boolean isDisabled() {
        if (!enabled) {
            return true;
        }
        return false;
    }
    
    public final void setMaxHeight(int maxHeight) {
        if (maxHeight > 0)
            this.maxHeight = maxHeight;
       
    }
    
    /**
     * First checks style.alignment against the set accepted for the current rightAligned mode;
     * anything else is reported through GraphicsUtil.throwError. It then sets originX and originY
     * for that alignment. style.horizontalOffset and style.verticalOffset shift the result.
     */
    public final void layoutLabels(Graphics2D g) throws ChartException {
      int alignment = style.alignment;
      
      // check that the alignment is supported
      if (rightAligned) {
        switch(alignment) {
          case -1:
          case 2:
          case 3:
          case 4:
          case 7:
          case 10:
          case 11:
          break;
          
          default:
          GraphicsUtil.throwError("setAlignment()", Messages.message("CHT-300"));
          break;
        }
      } else {
        switch(alignment) {
          case 3:
          case 4:
          case 10:
          case 11:
          break;
          
          default:
          GraphicsUtil.throwError("setAlignment()", Messages.message("CHT-301"));
          break;
        }
      }
      
      switch(alignment) {
        case -1:
        
        return;
        
        case 0:
        
        return;
        
        case 2:
        break;
        
        case 3:
        
        // Flush right and vertically centred: width 400 with a 120-wide legend gives originX 280
        // plus the offset.
        originX = width - computeWidth(g) + style.horizontalOffset;
        originY = style.verticalOffset + (height - getPreferredHeight())/2;
        
        return;
        
        case 4:
        
        // A legend wider than the space between the margins is centred in the full width instead,
        // clamped at 0 so its left edge stays visible. Width 400 and legend 450 give -25, which
        // becomes 0.
        if (computeWidth(g) > (width-rightMargin-leftMargin)) {
            originX =(width-computeWidth(g))/2;
                    if(originX<0) originX=0;
        }
        else {
            originX = leftMargin + style.horizontalOffset +(width-leftMargin-rightMargin - computeWidth(g))/2;
        }
        originY = height - getPreferredHeight() + style.verticalOffset;
        
        return;
        
        case 5:
        
        originX = width - computeWidth(g) + style.horizontalOffset;
        originY = height - getPreferredHeight() + style.verticalOffset;
        
        return;
        
        case 6:
        break;
        
        case 7:
        
        originX = leftMargin + style.horizontalOffset +(width - leftMargin - rightMargin- computeWidth(g))/2;
        originY = topMargin + style.verticalOffset;
        
        return;
        
        case 8:
        break;
        
        case 9:
        
        originX = style.horizontalOffset;
        originY = style.verticalOffset;
        
        return;
        
        case 10:
        
        originX = width - computeWidth(g) + style.horizontalOffset;
        
        // The legend sits on the bottom margin when it fits above it. Height 300, preferred height
        // 100 and margin 20 give originY 180 plus the vertical offset. Otherwise it is centred.
        if (height - getPreferredHeight() >= bottomMargin) {
            originY = style.verticalOffset + height - getPreferredHeight() - bottomMargin;
        }
        else {
            originY = style.verticalOffset + (height - getPreferredHeight())/2;
        }
        
        return;
        
        case 11:
        
        originX = width - computeWidth(g) + style.horizontalOffset;
        originY = style.verticalOffset + (height - getPreferredHeight()) / 2;
        
        return;
        
        default:
        
        throw new IllegalArgumentException("improper alignment: " + alignment);
      }
    }
    
    /**
     * Updates every entry whose label matches, not just the first. Entry labels must be non-null,
     * since equals is called on them.
     */
    public final void setEntryColor(String label, Color color) {
        for (int i=0; i<entries.size(); i++) {
            LegendEntry legendEntry = (LegendEntry) entries.elementAt(i);
            
            String entryLabel = legendEntry.label;
            
            if (entryLabel.equals(label)) {
                legendEntry.color = color;
            }
        }
    }
    
    // Set the style attributes of the entries with the given label
    public final void setEntryStyle(String label, Color fill, int symbolType, Color lineColor, BasicStroke stroke) {
        for (int i=0; i<entries.size(); i++) {
            
            LegendEntry legendEntry = (LegendEntry) entries.elementAt(i);
            
            String entryLabel = legendEntry.label;
            
            if (entryLabel.equals(label)) {
                legendEntry.color = fill;
                legendEntry.symbolType = symbolType;
                legendEntry.lineColor = lineColor;
                legendEntry.stroke = stroke;
            }
        }
    }
    
    
    
    /**
     * Returns false and changes nothing when the width is no larger than the row padding.
     * Otherwise every visible entry gets a truncatedLabel narrower than truncationWidth minus that
     * padding. The padding depends on lineHeight, so measure the line height first.
     */
    public final boolean truncateLabels(int truncationWidth) {
        // the labels of the visible entries are shortened until they fit into the
        // space left after the symbol and the padding
        
        int rowPadding = computeRowPadding();
        
        if(truncationWidth <= rowPadding) {
            // the width is too small for the legend to fit at all
            return false; //nothing to preserve
        }
        
        int targetTextWidth = truncationWidth - rowPadding;
        
        
        //now lay out the entries, truncating each label as best as possible to fit within the targetTextWidth
        //we also need to set our truncated flag so we know to show partial labels later
        maxLabelWidth = 0; // earlier measurement doesn't count, because we're truncating
        FontMetrics fontMetrics = getFontMetrics(style.font);
        for(int count=0;count < entries.size(); count++) {
            LegendEntry entry = (LegendEntry) entries.elementAt(count);
            // if not visible, no truncation is necessary
            if (entry.visible) {
                if (fontMetrics.stringWidth(entry.label) > targetTextWidth) {
                    // mark the legend as having been truncated
                    truncated = true;
                    String candidate = "";
                    int candidateWidth;
                    int index;
                    // Candidates start two characters short and lose one per step. For "Revenue"
                    // the tries are "Reven", "Reve", "Rev", and so on, until one fits.
                    for (index = entry.label.length() - 1; index >= 0; index--) {
                        candidate = entry.label.substring(0, Math.max(0, index - 1));
                        
                        candidateWidth = fontMetrics.stringWidth(candidate);
                        
                        if (candidateWidth <= targetTextWidth) break;
                    }
                    if (index == 0) { // we reached the end without finding one
                        
                        entry.truncatedLabel = "";
                        continue;
                        
                    }
                    entry.truncatedLabel = candidate;
                } else {
                    entry.truncatedLabel = entry.label;
                    
                }
            }
        }
        return true;
        // upon return, entries' labels are now truncated to fit within the targetTextWidth defined above.
    }
    
    /**
     * Recomputes maxLabelWidth over visible entries only. Once truncated, it measures truncated
     * labels and skips entries that have none.
     */
    private void computeMaxWidth() {
        maxLabelWidth = 0; // reset the maximum label width
        FontMetrics fontMetrics = getFontMetrics(style.font);
        for(int count=0; count < entries.size(); count++){
            LegendEntry entry = (LegendEntry) entries.elementAt(count);
            // only bother with visible entries
            if(entry.visible) {
                if(!truncated) {
                    if(maxLabelWidth < fontMetrics.stringWidth(entry.label)) {
                        maxLabelWidth = fontMetrics.stringWidth(entry.label);
                    }
                } else if(entry.truncatedLabel != null){
                    // once truncated, only the truncated label counts
                    if(maxLabelWidth < fontMetrics.stringWidth(entry.truncatedLabel)) {
                        maxLabelWidth = fontMetrics.stringWidth(entry.truncatedLabel);
                    }
                }
            }
        }
    }
    
    public final void setVerticalOffset(int verticalOffset) {
        style.verticalOffset = verticalOffset;
    }
    
    public final void setHorizontalOffset(int horizontalOffset) {
        style.horizontalOffset = horizontalOffset;
    }
    /**
     * One third of a line before the symbol, the symbol padding, one third before the text and one
     * third after it. Padding 15 and lineHeight 16 give 15+5+5+5 = 30, with integer division.
     */
    private int computeRowPadding() {
        return padding +
        (lineHeight/3)+
        (lineHeight/3) + (lineHeight/3);
    }
    
    /**
     * Zero when disabled or auto-wrapped. Otherwise it is columns × (row padding + widest label):
     * 2 columns, padding 30 and a 70-pixel label give 200.
     */
    public final int getPreferredWidth() {
        
        // If the legend is disabled then set the width to 0
        if (!enabled || style.isAutoWrap())
            return 0;
        
        computeMaxWidth();  // this correctly sets maxLabelWidth
        
        return columns * (computeRowPadding() + maxLabelWidth);
        
    }
    
    /**
     * Same width as getPreferredWidth, but never narrower than the title width.
     */
    public final int computeWidth(Graphics2D g) 
    {
      // If the legend is disabled then set the width to 0
      if (!enabled || style.isAutoWrap())
          return 0;
    
      computeMaxWidth();  // this correctly sets maxLabelWidth
    
      int width = columns * (computeRowPadding() + maxLabelWidth);
    
      if(getTitleWidth(g) > width)
          width = getTitleWidth(g);
    
      return width;

    }
    
    // returns the total horizontal size of each entry
    public final int getEntryWidth() {
        computeMaxWidth(); // we still need this
        return computeRowPadding() + maxLabelWidth;
        
    }
    
    
    /**
     * Ceiling of visible entries over columns: 7 entries in 3 columns need 3 rows.
     */
    private int countVisibleRows() {
        int rows = 0;
        
        for(int count=0;count < entries.size(); count++) {
            if (((LegendEntry) entries.elementAt(count)).visible) {
                rows++;
            }
        }
        // take columns into account
        return (columns == 1) ? rows : ((rows/columns) + (rows % columns != 0 ? 1 : 0));
    }
    
    
    // Finds the number of rows given the number of columns
    public final int countRowsFor(int columns) 
    {
        if(columns == 0) {
            return 0;
        }
        
        return (columns == 1) ? entries.size() : ((entries.size()/columns) + (entries.size() % columns != 0 ? 1 : 0));
    }
    
    private int getTitleHeight(int lineHeight) 
    {
      return 0;
    }
    
    /**
     * Also refreshes the cached lineHeight as a side effect. The height is rows × lineHeight plus
     * half a line: 3 rows at 16 give 56.
     */
    public final int getPreferredHeight() 
    {
      // If the legend is disabled then set the height to zero
      if (!enabled || style.isAutoWrap())
          return 0;
    
      lineHeight = getFontMetrics(style.font).getHeight();
      return getTitleHeight(lineHeight)+((countVisibleRows() * (lineHeight)) + (lineHeight/2));

    }

    // return true if we hid legend rows to fit into the maximum height
    public final boolean fitToMaxHeight () {
        // short circuit
        if (maxHeight == -1) return false;
        
        if (getPreferredHeight() > maxHeight) {
            
            int entryCount = entries.size();
            int lastVisIndex = entryCount-1;
            
            // find the last visible entry
            while (lastVisIndex >= 0 && !((LegendEntry) entries.elementAt(lastVisIndex)).visible) {
                lastVisIndex--;
            }
            
            // hide entries from the end until the legend fits
            while (getPreferredHeight() > maxHeight && lastVisIndex >= 0) {
                ( (LegendEntry) entries.elementAt(lastVisIndex--)).visible = false;
            }
            if (lastVisIndex < (entryCount-1)) return true;
        }
        return false;
    }
    
    // when displaying a legend, want to ensure that all labels are shown
    public final void showAllEntries() {
        
        truncated = false;
        
        // need to set visible flag on each entry back to true
        int i;
        for (i = entries.size() -1; i >= 0; i--)
            ((LegendEntry) entries.elementAt(i)).visible = true;
    }
    
    public final void setColumns(int value) {
        if(value > 0)
            this.columns = value;
    }
   
    
   
    /**
     * Loop thru entire Vector to collect visible entries. 
     * This allows reverse ordering.
    */
    public final void paintEntries(Graphics2D g, SvgGraphics2D svg, boolean forData) {
        int entryIndex = 0;
        LegendEntry entry;
        visibleEntries.removeAllElements();
        for (entryIndex=0; entryIndex < entries.size(); entryIndex++) {
            entry = (LegendEntry) entries.elementAt(entryIndex);
            if (entry.visible) {
                visibleEntries.addElement(entry);
            }
        }
        
        if (style.isAutoWrap())  // if this is set, the legend is auto-wrapped
        return;
        
        // beginGroup and endGroup are guarded by the same check. The early return above happens
        // before any group is opened.
        if (svg.isOpaque())
        svg.beginGroup("cb_legend");

        g.setFont(style.font);
        
        getFontMetrics(style.font);
        
        // seriesX, x and y below all derive from lineHeight, so it is measured first.
        measureLineHeight(g);
        
        int seriesX = originX + (lineHeight/3);
        int x = seriesX + padding;
        int titleHeight = getTitleHeight(lineHeight);
        
        int y = originY + (2 * lineHeight)/3 + titleHeight;
      
        getPreferredHeight();
        
        computeWidth(g);
        
        int rowHeight = lineHeight;
        int symbolKeyWidth = x - seriesX;
        int entryWidth = getEntryWidth();
        
        int index;
        
        int numberOfRows = countVisibleRows();
        
        int row = 0, column = 0;
        
        // One slot per visible entry. Slots are filled only when forData is true; otherwise they
        // remain zero-length arrays.
        style.entryBounds = new int[visibleEntries.size()][0];
        
        if (titleHeight > 0) {
            g.drawString((String) null, seriesX, originY + titleHeight);
        }
        
        for (row = 0; row < countVisibleRows(); row++) {
            for (column = 0; column < columns; column++) { 
                // With more rows than columns, entries fill column by column. With 7 entries in 2
                // columns there are 4 rows: column 0 holds entries 0–3 and column 1 holds 4–6.
                // Otherwise entries fill row by row.
                if (numberOfRows > columns) 
                    index = column*numberOfRows + row;
                else
                    index = row*columns + column;
                
                // Grid cells past the last visible entry stay empty.
                if (index < visibleEntries.size()) {
                    if (reversed) {
                        // look at visibleEntries in reverse order
                        entry = (LegendEntry) visibleEntries.elementAt(visibleEntries.size() - index - 1);
                    } else {
                        entry = (LegendEntry) visibleEntries.elementAt(index);
                    }
                } else {
                    continue;
                }
                
                svg.isOpaque();
                svg.isOpaque();
                
                g.setColor(Color.green);
                // Symbol type -1 is a filled box inset 2 pixels with a black outline. Other types
                // draw the line first and then the marker centred on it, so the marker sits on
                // top.
                if (entry.symbolType == -1) {
                    g.setColor(entry.color);
                    g.fillRect(seriesX + 2 + column*entryWidth,
                      y + row*rowHeight - rowHeight/2 + 2,
                      symbolKeyWidth - 4, rowHeight - 4);
                    
                    g.setColor(Color.black);
                    g.drawRect(seriesX + 2 + column*entryWidth,
                      y + row*rowHeight - rowHeight/2 + 2,
                      symbolKeyWidth - 4, rowHeight - 4);
                } else {
                    g.setStroke(entry.stroke);
                    g.setColor(entry.color);
                    
                    int lineY = y + row*rowHeight + 1;
                    
                    int markerX = seriesX + 2 + column*entryWidth + symbolKeyWidth/2 - 2;
                    int lineStartX = seriesX + 2 + column*entryWidth;
                    
                    // Line segment should be under markers,
                    // so we draw lines first and then markers.
                    RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                    
                    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                    
                    // Make sure the line segment used to draw the legend symbol is not jagged
                    RenderingHints mainHints = g.getRenderingHints();
                    // Antialiasing applies only to the symbol. The caller's hints are restored
                    // once the marker is drawn.
                    g.setRenderingHints(hints);
                    
                    g.drawLine(lineStartX, lineY, lineStartX + symbolKeyWidth - 4, lineY);
                
                    
                    g.setStroke(markerPainter.strokeFor( entry.symbolType ) );
                    
                    g.setColor(entry.lineColor);
                    
                    markerPainter.drawMarker( g, entry.symbolType, 1.0/*size*/, markerX, lineY );
                    
                    g.setStroke(defaultStroke);
                    
                    g.setRenderingHints(mainHints);
                }
                
                // The label starts a third of a line past the symbol area. Its baseline is a third
                // of a line below the row's centre.
                int labelX = x + (lineHeight / 3) + column * entryWidth;
                int labelY = y + row*rowHeight + rowHeight / 3;                

                String displayLabel = entry.label;

                if (truncated) // need to use the truncated label if the legend has been truncated
                    displayLabel = entry.truncatedLabel;
                
                g.setColor(style.foregroundColor);
                svg.isOpaque();
                g.drawString(displayLabel, labelX, labelY);
                if (style.isUnderlined())
                    g.drawLine(labelX, labelY + 2, labelX + getFontMetrics(style.font).stringWidth(displayLabel), labelY + 2);
                
                if (forData) {
                    // Bounds are stored at the entry's position in visibleEntries, so the bounds
                    // order follows that list even when painting is reversed.
                    int boundsIndex = (reversed ? (visibleEntries.size() - index - 1):index);
                    int minX = seriesX + column*entryWidth;
                    int maxX = minX + entryWidth - 4;
                    int minY = y + row*rowHeight - rowHeight/2;
                    int maxY = minY + rowHeight;
                    // bounds of the entry: minX, minY, maxX, maxY
                    style.entryBounds[boundsIndex] = new int[4];
                    style.entryBounds[boundsIndex][0] = minX;
                    style.entryBounds[boundsIndex][1] = minY;
                    style.entryBounds[boundsIndex][2] = maxX;
                    style.entryBounds[boundsIndex][3] = maxY;
                }
                
                svg.isOpaque();
            }
            
        }
        
        if (svg.isOpaque())
        svg.endGroup(); // closes grouping for the legend in SVG
    }
      
    private int getTitleWidth(Graphics2D g) 
    {
      return 0;
    }

}
