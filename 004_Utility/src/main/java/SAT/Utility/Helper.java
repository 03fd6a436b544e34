/*
 * Static helpers for copying files and directory trees, running an external command, quoting a
 * string and centring a table cell in its scroll view. copyDir walks a tree and hands each regular
 * file to the path-based copyFile. That method copies only when the target is missing or older,
 * then stamps the target with the source's modification time. It relies on the File-based copyFile
 * for the byte transfer. Failures are printed or shown in a dialog rather than thrown, except that
 * the File-based copyFile passes IOException to its caller.
 */
package SAT.Utility;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Common helper methods for use throughout SAT.
 */
public class Helper
{

    
    /**
     * Overwrites dst from its start, and FileOutputStream truncates an existing file, so a shorter
     * source leaves no old bytes behind.
     */
    public static void copyFile(File src, File dst) throws IOException
    {
        if (!dst.exists())
        {
            dst.createNewFile();
        }
        
        FileChannel in = null, out = null;
        try
        {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(dst).getChannel();

            out.transferFrom(in, 0, in.size());
        }
        finally
        {
            // Each channel is closed only if it was opened, because opening the source can throw
            // before out exists.
            if (in != null)
            {
                in.close();
            }
            if (out != null)
            {
                out.close();
            }
        }
    }   
    public static void copyFile(String srcFilePath, String dstFilePath)
    {
        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstFilePath);

        // lastModified returns 0 for a missing file, so a missing destination counts as older than
        // any existing source.
        long srcLastModTime = srcFile.lastModified();
        long dstLastModTime = dstFile.lastModified();
        try
        {

            if (!dstFile.exists() || (srcLastModTime > dstLastModTime))
            {
                copyFile(srcFile, dstFile);
                // Copying the source time onto the destination is what lets later calls skip an
                // unchanged file; if it cannot be set, a modal warning dialog is shown.
                if (!dstFile.setLastModified(srcLastModTime))
                {
                  System.out.println("!!!!!!!!Error updating file time: " + dstFilePath);
                  JOptionPane.showMessageDialog(null, "could not update file time on " + dstFilePath, "Warning", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
        catch(FileNotFoundException ex)
        {
          System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
        catch(IOException ioex)
        {
          System.err.println(ioex.getMessage());
            ioex.printStackTrace();
        }    
    }
      public static void copyDir(String srcDir, String dstDir)
      {
         // Any path ending in .svn is skipped together with everything under it.
         if (!srcDir.endsWith(".svn"))
   {       File dst = new File(dstDir);
           File src = new File(srcDir);      
                 // A source that is not a directory is ignored, and an existing destination
                 // directory is reused as it is.
                 if (src.isDirectory())
                 {
                         dst.mkdir();
                         File[] srcFiles = src.listFiles();
                         for (int i = 0; i < srcFiles.length; i++)
                         {
                                 if (srcFiles[i].isDirectory())
                                 {
                                         // Child paths are built with a "/" separator.
                                         copyDir(srcFiles[i].getAbsolutePath() , dstDir + "/" + srcFiles[i].getName());
                                 }
                                 else if (srcFiles[i].isFile())
                                 {
                                         // Goes through the timestamp-checking copyFile, so
                                         // running copyDir again copies only files whose source is
                                         // newer.
                                         copyFile(srcFiles[i].getAbsolutePath() , dstDir + "/" +  srcFiles[i].getName());
                                 }
                         }
                 }
   }
      }

    
    
  /**
   * Blocks until the process exits, echoing its standard output, with its standard error merged
   * in, to System.out. Exec and interrupt failures are printed, not thrown. The command is split
   * on whitespace.
   */
  public static void runCommand(String cmdstr)
  {
    try
    {
      Process process = new ProcessBuilder(cmdstr.split("\\s+")).redirectErrorStream(true).start();
        System.out.println("back from exec");
        System.out.flush();
        BufferedReader stdInput = new BufferedReader(new 
                 InputStreamReader(process.getInputStream()));
           
                 BufferedReader stdError = new BufferedReader(new 
                 InputStreamReader(process.getErrorStream()));
                   
                 // read the output from the command
                   System.out.println("got streams");
                   System.out.flush();
                 String s = null;
                 System.out.println("Here is the standard output of the command:\n");
                 // All output is read before waitFor, so the child cannot stall on a full output
                 // pipe.
                 while ((s = stdInput.readLine()) != null) {
                     System.out.println(s);
                 }
            
                   System.out.println("back from stdin");
                   System.out.flush();

                 // read any errors from the attempted command
                 System.out.println("Here is the standard error of the command (if any):\n");
                 // With redirectErrorStream(true) this stream is empty, so the loop ends at once;
                 // error text already came through the loop above.
                 while ((s = stdError.readLine()) != null) {
                     System.out.println(s);
                 }
                   System.out.println("do wait for");
                   System.out.flush();
                   process.waitFor();
                   System.out.println("done wait for");
    }
        catch (IOException e)
        {
      System.out.println("Error encountered executing:\n\n" +
            cmdstr);
        }
           catch (InterruptedException e)
        {
      System.out.println("Process interrupted:\n\n" +
            cmdstr + " " + e);
     }

    
  }

    
  /**
   * Adds a double quote at each end and leaves inner quotes unescaped, so abc becomes "abc".
   */
  public static String wrapQuotes(String in)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\"");
    sb.append(in);
    sb.append("\"");
    
    return sb.toString();
  }
  /**
   * Scrolls the table's viewport so that the given cell is centered.
   * 
   * @param table
   * @param row
   * @param column
   */
  public static void scrollToCenter(JTable table, int row, int column) 
  {
      // Works only when the table sits directly in a JViewport, as inside a JScrollPane; otherwise
      // it does nothing.
      if (!(table.getParent() instanceof JViewport)) 
      {
          return;
      }
      JViewport viewport = (JViewport)table.getParent();

      Rectangle rect = table.getCellRect(row, column, true);
      Rectangle viewRect = viewport.getViewRect();
      // Moves the cell rectangle into coordinates relative to the visible area, the frame
      // JViewport.scrollRectToVisible uses.
      rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);

      // This is the offset at which a centred cell would start; a 300-pixel-high view and a
      // 20-pixel row give centerY 140.
      int centerX = (viewRect.width-rect.width)/2;
      int centerY = (viewRect.height-rect.height)/2;
      // A cell above or left of centre is shifted further out the other way, so showing the
      // shifted rectangle lands the cell at centre. With centerY 140, a cell at y 10 moves to
      // -130, the view scrolls up 130 and the cell ends at 140. A cell at y 500 moves to 640, its
      // bottom at 660 needs a scroll of 360, and it also ends at 140.
      if (rect.x < centerX) 
      {
          centerX = -centerX;
      }
      if (rect.y < centerY) 
      {
          centerY = -centerY;
      }
      rect.translate(centerX, centerY);

      viewport.scrollRectToVisible(rect);  
  }
  
}
