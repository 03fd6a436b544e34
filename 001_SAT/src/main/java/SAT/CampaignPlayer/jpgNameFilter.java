/*
 * Accepts names ending in .jpg in any letter case, such as "a.JPG".
 */
package SAT.CampaignPlayer;

import java.io.File;
import java.io.FilenameFilter;

class jpgNameFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        return name.toUpperCase().endsWith(".JPG");
    }
}
