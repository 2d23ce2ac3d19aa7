/*
 * A final class whose only constructor takes a font name, a position and a size.
 */
package unnamed;

public final class TextSpec {
  public TextSpec(String fontName, int x, int y, int width, int height) {
  }

}
