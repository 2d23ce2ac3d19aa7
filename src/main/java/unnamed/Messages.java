/*
 * Looks up message text by key in a resource bundle loaded once for the default locale. A missing
 * key prints the stack trace to standard error and returns the CHT-000 text followed by the key.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {
    
    private static ResourceBundle bundle = null;
    
    static {
        bundle = ResourceBundle.getBundle("oracle.charts.internal.Messages", Locale.getDefault());
    }
    
    
    // perform message lookup
    public static String message(String key) {
      String result = null;
      
      try {
      result = bundle.getString(key);
      } catch(MissingResourceException mre) {
       mre.printStackTrace(System.err);
       result = bundle.getString("CHT-000") + key;
      }
      return result;
    }
}
