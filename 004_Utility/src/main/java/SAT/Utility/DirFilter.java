package SAT.Utility;

import java.io.File;
import java.io.FileFilter;

/**
 * Create filter to only get directories.
 */
public class DirFilter
implements FileFilter 
{
    /**
     * Accept only directories.
     * @param zfile - File object to check. 
     * @return True if file is a directory, otherwise False.
     */
    public boolean accept(File zfile)
    {
        // Plain files and paths that do not exist both give false.
        return zfile.isDirectory();
    }

}
