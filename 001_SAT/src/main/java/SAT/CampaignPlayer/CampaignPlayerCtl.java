package SAT.CampaignPlayer;

import SAT.Cplayer.CampaignPlayerGUI;
import SAT.Cplayer.PleaseWait;
import SAT.Utility.CampaignResource;
import SAT.Utility.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * This class implements the control logic of the Campaign Player: the campaigns of the game
 * folder, the user's folder and preferences, playing and locking of scenarios.
 */
public class CampaignPlayerCtl
{
   private File _gameDir = null;
   private File _userDir = null;
   private Properties _userProperties = new Properties();
   private Vector _builders = new Vector();
   private boolean _freshLog = false;
   static String propertiesFile = "CampaignPlayer.properties";

   /**
    * The user folder, two levels below the home folder, is created when missing.
    */
   public CampaignPlayerCtl(String gameDir)
   {
      _gameDir = new File(gameDir);
      _userDir = new File(System.getProperty("user.home"), "Documents/CampaignPlayer");
      _userDir.mkdirs();
      try
      {
         InputStream is = new FileInputStream(new File(_userDir, propertiesFile));
         _userProperties.load(is);
         is.close();
      }
      catch (IOException e)
      {
         System.out.println("no user properties yet: " + e.getMessage());
      }
   }

   /**
    * Loads every campaign folder of the game folder that holds campaign.xml, with the user's logs
    * from <game>/<campaign folder>/<user>/logs.
    */
   public void loadCampaigns()
   {
      String user = System.getProperty("user.name");
      File[] dirs = _gameDir.listFiles();
      if (dirs == null) return;
      Arrays.sort(dirs);
      for (int i = 0; i < dirs.length; i++)
      {
         File campaignFile = new File(dirs[i], "campaign.xml");
         if (campaignFile.exists())
         {
            CampaignPlayBuilder builder = new CampaignPlayBuilder(CampaignResource.instance().getCampaignReleaseDTD(), false);
            builder.setLogDir(new File(dirs[i], user + "/logs"));
            builder.load(campaignFile.getPath());
            if (builder.getCampaign() != null) _builders.add(builder);
         }
      }
   }

   public Vector getBuilders()            { return _builders; }
   public File getLogDir()                { return _gameDir; }
   public File getUserDir()               { return _userDir; }
   public File getCollectionDir()         { return _userDir; }
   public Properties getProperties()      { return _userProperties; }
   public boolean hasFreshLog()           { return _freshLog; }
   public void setFreshLog(boolean fresh) { _freshLog = fresh; }

   public String[] getCampaignNames()
   {
      String[] names = new String[_builders.size()];
      for (int i = 0; i < names.length; i++)
         names[i] = ((CampaignPlayBuilder)_builders.get(i)).getCampaign().getName();
      return names;
   }

   public void saveProperties()
   {
      try
      {
         OutputStream os = new FileOutputStream(new File(_userDir, propertiesFile));
         _userProperties.store(os, "Campaign Player user properties");
         os.close();
      }
      catch (IOException e)
      {
         System.err.println("cannot write user properties: " + e.getMessage());
      }
   }

   /**
    * A scenario is locked while its prereq names a scenario of which the user has no log yet,
    * unless unlockAll is set.
    */
   public boolean isLocked(CampaignPlayBuilder builder, ScenarioPlay scenario)
   {
      String prereq = scenario.getPrereq();
      if ("true".equals(_userProperties.getProperty("unlockAll")) || prereq.trim().length() == 0)
         return false;
      int number = Integer.parseInt(prereq.trim());
      Iterator it = builder.getCampaign().scenarioIterator();
      ScenarioPlay first = null;
      for (int i = 0; i < number && it.hasNext(); i++)
         first = (ScenarioPlay)it.next();
      if (first == null) return false;
      String base = first.getFile().getName();
      base = base.substring(0, base.length() - 4);
      for (Iterator logs = builder.getPlayers().elementAt(0).getLogs().iterator(); logs.hasNext(); )
      {
         if (((String)logs.next()).startsWith(base)) return false;
      }
      return true;
   }

   /**
    * Runs the game on the scenario and waits for it to end, then reloads the user's logs.
    */
   public void play(CampaignPlayBuilder builder, ScenarioPlay scenario)
   {
      String cmd = builder.getCampaign().getPlayCommand(scenario, System.getProperty("user.name"));
      System.out.println(cmd);
      Helper.runCommand(cmd);
      setFreshLog(true);
      builder.reloadPlayers();
   }

   /**
    * The game folder is the first argument, else "../game".
    */
   public static void main(String[] args)
   {
      String gameDir = "../game";
      if (args.length > 0)
         gameDir = args[0];
      PleaseWait wait = new PleaseWait();
      wait.setLocationRelativeTo(null);
      wait.setVisible(true);
      CampaignPlayerCtl ctl = new CampaignPlayerCtl(gameDir);
      ctl.loadCampaigns();
      wait.dispose();
      new CampaignPlayerGUI(ctl).start();
   }
}
