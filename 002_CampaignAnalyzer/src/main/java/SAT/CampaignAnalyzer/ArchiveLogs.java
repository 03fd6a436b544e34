package SAT.CampaignAnalyzer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArchiveLogs {

   /**
    * Zips every subdirectory of each campaign directory under topDir into one archive, with entry
    * names relative to topDir. Loose files directly in a campaign directory are not archived,
    * because only DirFilter matches are walked.
    */
   private static void archLogs(String topDir, String outFile, boolean delete)
   {
      File top = new File(topDir);
      String baseDir = top.getPath();
      File[] campDirs = top.listFiles(new SAT.CampaignAnalyzer.CampaignFilter());
      
      try {
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFile));
         for (int camp = 0; camp<campDirs.length;camp++)
         {
            System.out.println("camp file is " + campDirs[camp].getName());
     
            File[] files = campDirs[camp].listFiles(new DirFilter());
            for (int f=0; f<files.length;f++)
            {
               addZipEntry(out, files[f], baseDir, delete);
               
            }
         }
         out.close();
      } catch (IOException ie){
         System.out.println(" exception with zip: " + ie.toString());
      }
      
      
   }
   /**
    * Walks depth first. A directory is deleted only after its children, since File.delete removes
    * only an empty directory.
    */
   private static void addZipEntry(ZipOutputStream out, File fileSpec, String baseDir, boolean delete)
   {
      //walk the directory tree at fileSpec, low level which is a sub of topDir
      //for each file add adds a zipEntry set to the last moddate of the file
      byte[] buf = new byte[1024];
      int len;
      
      try {
         if (fileSpec.isDirectory())
         {
            File[] files = fileSpec.listFiles();
            for (int f = 0; f<files.length;f++)
            {
               addZipEntry(out, files[f], baseDir,delete);
            }
            if (delete)
            {
               fileSpec.delete();
            }
         } else
         {
            FileInputStream in = new FileInputStream(fileSpec);
            // Strips baseDir and the separator after it, e.g. baseDir "game" and path
            // "game/camp1/run/a.log" give the entry "camp1/run/a.log".
            String justPath = fileSpec.getPath().substring(baseDir.length()+1);
            
            ZipEntry e = new ZipEntry(justPath);
            // Keeps the file time in the archive. CampaignAnalyzer.handleEntry restores it on
            // extraction.
            e.setTime(fileSpec.lastModified());
            out.putNextEntry(e);
            while ((len = in.read(buf)) > 0) {
               out.write(buf, 0, len);
            }
            out.closeEntry();
            in.close();
            if (delete)
            {
               // A file is deleted only after its entry is fully written. An IOException skips
               // this, so the file is kept.
               fileSpec.delete();
            }
         }
      } catch (IOException ie){
         System.out.println(" exception with addZipEntry: " + ie.toString());
      }
      
      
   }
   
   /*
    Given an arg = topdir gamex 
                    outfile zipfile
                    no-delete-file ..either specify no at command line, or don't, default is to delete after writing the zip file
    zips the subdirectories of every campdir under topdir into the one outfile
    */
   public static void main(String[] args)
   {
       System.out.println("top dir is " + args[0]);
       System.out.println("outfile is " + args[1]);
       boolean deleteAfterWrite = true;
       // Any third argument other than "no" (in any case) leaves deletion on.
       if (args.length>2)
       {
          if (args[2].equalsIgnoreCase("no"))
          {
             deleteAfterWrite = false;
          }
       }
       archLogs(args[0], args[1], deleteAfterWrite);
   }
   
}
