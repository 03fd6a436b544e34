package SAT.CampaignAnalyzer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This class filters file names by ".zip"
 */
class isZip implements FilenameFilter {

    /**
     * Upper-casing makes the match case-insensitive, so "a.Zip" is accepted. The directory is not
     * checked.
     */
    public boolean accept(File dir, String name) {
        return (name.toUpperCase().endsWith(".ZIP"));
    }
}
