/*
 * Selects regular files whose names end in .LOG and start with a given prefix, both compared
 * case-insensitively by uppercasing.
 */
package SAT.CampaignPlayer;

import java.io.File;
import java.io.FileFilter;

public class LogFileFilter implements FileFilter {
   private final String TEXTENSION = ".LOG";
   private String _prefix;

   /**
    * Accepts every log file.
    */
   public LogFileFilter()
   {
      // An empty prefix matches every name, so any .LOG file passes.
      this("");
   }

   /**
    * Constructor.
    */
   public LogFileFilter(String prefix)
   {
      // A null prefix throws NullPointerException here.
      _prefix = prefix.toUpperCase();
   }

   /**
    * Accepts log files for the specified prefix.
    */
   public boolean accept(File f) 
   {
      if (!f.isFile()) return false;
      String fname = f.getName();
      boolean accept = false;
      if (fname.toUpperCase().endsWith(TEXTENSION) &&
          fname.toUpperCase().startsWith(_prefix)) 
      {
         accept = true;
      }
      return accept;
   }
}
