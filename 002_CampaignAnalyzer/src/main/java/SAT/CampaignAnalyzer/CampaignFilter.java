/*
 * Accepts only directories that hold a campaign.xml entry; ArchiveLogs and CampaignAnalyzer use it
 * to find campaign folders under the game directory.
 */
package SAT.CampaignAnalyzer;

import java.io.File;
import java.io.FileFilter;

class CampaignFilter implements FileFilter {
   public boolean accept(File f) {
      // accept directories that contain a campaign file
      boolean accept = false;
      if (f.isDirectory() ) {
         File campfile = new File(f, "campaign.xml");
         if (campfile.exists()) {
            accept = true;
         }
      }
      return accept;
   }
}
