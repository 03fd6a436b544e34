package CCSDT;

/**
 * Stand-in for the path helpers of the scenario development tool (not part of this repository).
 * Only the members that the Campaign Manager calls. Both '/' and '\' count as separators.
 */
public class SU
{
    private static int lastSeparator(String path)
    {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** The file name: "lib/a.sdf" gives "a.sdf". */
    public static String stripDirFromFID(String path)
    {
        return path.substring(lastSeparator(path) + 1);
    }

    /** The folder with its separator, so that folder + name joins: "lib/a.sdf" gives "lib/". */
    public static String stripFIDFromDir(String path)
    {
        return path.substring(0, lastSeparator(path) + 1);
    }

    /** The file name less its extension: "lib/a.sdf" gives "a". */
    public static String getFIDName(String path)
    {
        String name = stripDirFromFID(path);
        int dot = name.lastIndexOf('.');
        return (dot < 0) ? name : name.substring(0, dot);
    }
}
