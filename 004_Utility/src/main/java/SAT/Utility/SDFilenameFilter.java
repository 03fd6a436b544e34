package SAT.Utility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Create filename filter to limit allowed filenames to SDF only. 
 */
public class SDFilenameFilter
implements FilenameFilter
{
    private final String SDF = ".SDF";
    private final String sdf = ".sdf";
    private String prefix;

    public SDFilenameFilter()
    {
        prefix = "";
    }
    
    public SDFilenameFilter(String pattern)
    {
        // Uppercased here and compared with the uppercased name, so prefix matching ignores case.
        prefix = pattern.toUpperCase();
    }
    
    /**
     * Accept directories not starting with "." and names that end in SDF or sdf,
     * limited to the prefix when one is set.
     * @param dir - Directory used to find the file.
     * @param name - Filename. 
     * @return boolean indicating whether file is acceptable.
     */
    public boolean accept(File dir, String name)
    {
        boolean ok = false;
            
        File fname = new File(dir + "/" + name);
        // Directories pass regardless of prefix unless the name starts with ".". Only the exact
        // suffixes ".SDF" and ".sdf" match; ".Sdf" does not.
        if (fname.isDirectory() && !name.startsWith("."))
        {
            ok = true;
        }
        else if (name.endsWith(SDF) || name.endsWith(sdf))
        {
            // A blank or whitespace-only prefix accepts every SDF name.
            if (prefix.trim().length() > 0)
            {
                if (name.toUpperCase().startsWith(prefix))
                {
                    ok = true;
                }
            }
            else
            {
                ok = true;
            }
        }
        
        return ok;
    }

}
