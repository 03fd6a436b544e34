package SAT.CampaignPlayer;

import SAT.Utility.StringVector;

import java.io.File;

/**
 * One player of one campaign and the names of that player's log files.
 */
public class CampaignPlayer
{
   private String _name = null;
   private File _campaignDir = null;
   private StringVector _logs = null;
   /**
    * Null when the logs lie in the player's folder of the campaign folder.
    */
   private File _logDir = null;
   private String _campaignName = null;

   public CampaignPlayer( String name, File campaignDir, StringVector logs, File logDir, String campaignName )
   {
      _name = name;
      _campaignDir = campaignDir;
      _logs = logs;
      _logDir = logDir;
      _campaignName = campaignName;
   }

   public String getName()              { return _name; }
   public File getCampaignDir()         { return _campaignDir; }
   public StringVector getLogs()        { return _logs; }
   public File getLogDir()              { return _logDir; }
   public String getCampaignName()      { return _campaignName; }
}
