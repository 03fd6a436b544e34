package SAT.CampaignAnalyzer;

import SAT.CampaignPlayer.CampaignPlay;
import SAT.CampaignPlayer.CampaignPlayBuilder;
import SAT.CampaignPlayer.CampaignPlayer;
import SAT.CampaignPlayer.CampaignPlayerVector;
import SAT.CampaignPlayer.ScenarioPlay;
import SAT.Utility.CampaignResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This is the main of the Campaign Analyzer
 */


public class CampaignAnalyzer
{
   /**
    * The first argument overrides the default game directory. Zips found there are expanded before
    * the GUI is built, so their campaigns can be loaded.
    */
   public static void main(String[] args)
   {
      String gameDir = "../game";
      if (args.length > 0) {
     	 gameDir = args[0];
      }
      System.out.println("game dir is " + gameDir);

      // Look for zips in the game directory and expand them if they're there.
      expandZips(gameDir);

      try {
      // Opens campaign.xml of the default campaign. Any failure while building the GUI exits with
      // status 1.
      File initialFile = new File(gameDir+ "/" + CampaignResource.instance().getDefaultCampaign() + "/campaign.xml");
      CampaignAnalyzerCtl ctl = new CampaignAnalyzerCtl(initialFile, gameDir);
      ctl.showGUI();
     }
      catch (Exception e)
      {
         e.printStackTrace();
	 System.exit(1);
      }

  	System.out.println("make default map");
    defaultLabMap(gameDir);
   }

   /**
    * Writes defaultMap.txt and defaultStudents.txt to the working directory. The map gets one
    * "name = campaign = scenario" line per scenario that at least one player has played. The
    * student file lists each player name once across all campaigns.
    */
   private static void defaultLabMap(String gameDir)
   {
      Vector all = new Vector();
      int size = 0;
      boolean played = false;
      //get all compdirs under the game dir, loop thru them filling the lmap file
      File gamedir = new File(gameDir);
      File[] flist = gamedir.listFiles(new SAT.CampaignAnalyzer.CampaignFilter());
      PrintWriter pww = null;
      PrintWriter all_students_out = null;
      CampaignPlayBuilder cbd =  new SAT.CampaignPlayer.CampaignPlayBuilder(CampaignResource.instance().getCampaignReleaseDTD(), true); 
      try {
      	FileWriter lmap = new FileWriter("defaultMap.txt");
      	pww = new PrintWriter(lmap);
        FileWriter all_out = new FileWriter("defaultStudents.txt");
      	all_students_out = new PrintWriter(all_out);
      }catch (IOException ioe)
      {
   	System.out.println("error opending default lab map");
   	System.exit(1);
      }
      for (int i=0; i<flist.length;i++)
      {
   	cbd.load(flist[i].getPath() +"/" +"campaign.xml");
   	CampaignPlay cdp = cbd.getCampaign();
   	CampaignPlayerVector players = cbd.getPlayers();
      	Iterator it = cdp.scenarioIterator();
      	while (it.hasNext())
      	{
            ScenarioPlay sp = (ScenarioPlay) it.next();
	    String name = sp.getName();
	    String tmp = sp.getFile().getName();
            // Assumes a four-character extension, e.g. "level1.scn" becomes "level1".
            String scenario = tmp.substring(0,tmp.length()-4);//remove trailing .scn
	    played = false;
	    for (int j=0; j<players.size();j++)
	    {
		CampaignPlayer p = players.elementAt(j);
                // all serves as an ordered set, so a player found in several campaigns is written
                // once.
                if (!all.contains(p.getName())){all.add(p.getName());}
            	
		PlayerStatus status = new PlayerStatus(p,scenario);
    		// A scenario counts as played only when checkRealTimePlayed returns more than 1.
    		int rplayed = status.checkRealTimePlayed();
		//if this level was played then take note of it
                if (rplayed > 1)
		{
		   played = true;			
		}
	     }
             if (played)
	     {
	   	size++;
	   	pww.println(name + " = " + cdp.getName() + " = " + scenario);
	     }
	}
      }
      pww.close();
      // The first line is "default", followed by one line per student.
      all_students_out.println("default");
      for (int j=0; j<all.size();j++)
      {
	String nme = (String) all.get(j);
	all_students_out.println("dum " + nme); //need an arbitrary password
      }
      all_students_out.close();
   }

   /**
    * Handles an individual entry within a zip file. Writes the contents of the individual entry to
    * a corresponding file under the baseDir location.
    */
   private static void handleEntry(ZipInputStream zis, ZipEntry ze, File baseDir) throws IOException
   {
      // Entry names are joined with "/".
      File uFile = new File(baseDir.getAbsolutePath() + "/" + ze.getName());

      // skip entries whose names would place them outside baseDir
      try {
         // The trailing separator stops a sibling such as "game2" from passing as inside "game".
         // Names like "../x" resolve outside the directory and are skipped.
         if (!uFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
            System.out.println(" skipping zip entry outside target dir: " + ze.getName());
            return;
         }
      } catch (IOException ie){
         System.out.println(" exception with zip file: " + ie.toString());
         return;
      }

      uFile.getParentFile().mkdirs();

      final int BUFFER = 2048;
      byte data[] = new byte[BUFFER];
      int count;

      try (FileOutputStream fOutputStream = new FileOutputStream(uFile);
         BufferedOutputStream dest = new BufferedOutputStream(fOutputStream, BUFFER)) {
         while ((count = zis.read(data, 0, BUFFER)) != -1) {
            dest.write(data, 0, count);
         }
         dest.flush();
         dest.close();
         fOutputStream.close();

         // Restores the time that ArchiveLogs stored from the modification time of the source
         // file.
         uFile.setLastModified(ze.getTime());
      } catch (IOException ie){
         System.out.println(" exception with zip file: " + ie.toString());
         throw ie;
      }
   }

   /**
    * Expands all zips within the specified game directory.
    */
   private static void expandZips(String gameDir)
   {
      File inDir = new File(gameDir);
      // CC-LOGS.ZIP (any case) holds further zips and goes through bigZip. Every other zip is
      // expanded directly into gameDir. Each zip is deleted afterwards.
      String[] flist = inDir.list(new SAT.CampaignAnalyzer.isZip());
      for (int i=0; i<flist.length;i++)
      {
   	 if (flist[i].equalsIgnoreCase("CC-LOGS.ZIP"))
   	 {
   	    File zipfile = new File(gameDir + "/" +flist[i]);
	    // bigZip catches its own IOExceptions, and the zip is kept if reading it failed.
	    if (bigZip(flist[i], inDir))
	       zipfile.delete();
   	 }
	 else
	 {
	    try {
   	    FileInputStream fis = new FileInputStream(gameDir + "/" + flist[i]);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
               handleEntry(zis, ze, inDir);
            }
    	    zis.close();

	    // Remove the zip file once it has been expanded.
	    File zipfile = new File(gameDir + "/" +flist[i]);
	    // Reached only when the zip, and each of its entries, was read without an IOException.
	    zipfile.delete();
	    } catch (IOException ie){
               System.out.println(" exception with zip file: " + ie.toString());
            }
	}
      }
   }
   /*
      Given a zip file, workdir, will pull out sub zip files and explode
      those as well. Returns false if reading failed.
      */
   private static boolean bigZip(String fname, File workdir)
   {
      try {
         FileInputStream fis = new FileInputStream(workdir.getPath() + "/" + fname);
         ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
         ZipEntry ze = null;
              //need to get the zip for the cc-logs then get those sub zips
         while ((ze = zis.getNextEntry()) != null) {
            // Only entries ending in ZIP (any case) are expanded. Other entries in the big zip are
            // skipped.
            if (ze.getName().toUpperCase().endsWith("ZIP"))
            {
   	       //this should handle each sub zip in the big zip
               ZipInputStream sub = new ZipInputStream(zis);
               // The nested zip is read straight from the outer stream. sub is not closed, because
               // closing it would also close zis.
               ZipEntry zez = null;
               while ((zez = sub.getNextEntry()) != null) {
                  handleEntry(sub, zez, workdir);
               }
            }
         }
      	 zis.close();
     } catch (IOException ie){
         System.out.println(" exception with sub zip file: " + ie.toString());
         return false;
     }
     return true;
   }
}
