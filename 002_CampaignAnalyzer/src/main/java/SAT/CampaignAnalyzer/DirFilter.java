/*
 * Accepts only directories; ArchiveLogs uses it to pick each campaign folder's subdirectories.
 */
package SAT.CampaignAnalyzer;

import java.io.File;
import java.io.FileFilter;

class DirFilter implements FileFilter {
   public boolean accept(File f) {
      // accept directories
      return f.isDirectory();

      }
}
