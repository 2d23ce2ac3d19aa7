package unnamed;

public final class TextSpec {
  /**
   * Holds no state, so instances differ only by identity.
   */
  public TextSpec(String s, int fontID, int size, int color, int align) {
  }

}
