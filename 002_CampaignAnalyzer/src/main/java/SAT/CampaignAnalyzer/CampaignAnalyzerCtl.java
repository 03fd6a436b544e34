package SAT.CampaignAnalyzer;

import SAT.CampaignPlayer.CampaignPlay;
import SAT.CampaignPlayer.CampaignPlayBuilder;
import SAT.CampaignPlayer.CampaignPlayer;
import SAT.CampaignPlayer.CampaignPlayerVector;
import SAT.CampaignPlayer.ScenarioPlay;
import SAT.Utility.CampaignResource;
import SAT.Utility.Helper;

import java.awt.Container;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class implements the control logic for the application.
 */

public class CampaignAnalyzerCtl
{
   private JFrame _frame = null;
   private CampaignAnalyzerGUI _gui = null;
   private CampaignPlay _campaign = null;
   private CampaignPlayerVector _players = null;
   private String _gameDirString = "";
   private File _initialFile = null;
    /**
     * Shared by all instances. It is filled from configFile in the working directory, with the
     * keys "student map", "lab map" and "output path".
     */
    private static Properties studentIdConfig = new Properties();
    static String configFile = "campaignAnalyzerProperties.txt";

   /**
    * The GUI is built first because loadCampaign hands its data to _gui. Config is fetched last,
    * so a new-config dialog appears after the campaign has loaded.
    */
   public CampaignAnalyzerCtl(File file, String gameDir)
   {
      _gameDirString = gameDir;
      _initialFile = file;

      _frame = new JFrame("Campaign Analyzer");
      _gui = new CampaignAnalyzerGUI(_frame, this);
      buildGUI();
      if (_initialFile != null) 
      {
         loadCampaign(_initialFile);	
      }    
      fetchConfig();
   }
    public Properties getProperties(){
        return studentIdConfig;
    }
   /**
    * Displays the GUI.
    */
   public void showGUI()
   {
      _gui.showForm();
   }

   /**
    * Creates the GUI.
    */
   private void buildGUI()
   {
      Container c = _frame.getContentPane();

      c.setLayout(new GridLayout(1,1));
      c.add(_gui);

      _frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      _frame.pack();
   }

   /**
    * Returns the initial file that was specified in the constructor.
    */
   public File getinitialFile()
   {
      return _initialFile;
   }

   /**
    * Returns the game directory against which the app was run.
    */
   public String getGameDirString()
   {
      return _gameDirString;
   }

   /**
    * Loads a campaign.
    */
   public void loadCampaign(File f)
   {
          // Copies EventLog.DTD from SAT/bin, relative to the working directory, into the campaign
          // folder before the campaign is parsed.
          Helper.copyFile("SAT/bin/EventLog.DTD",f.getParent() +  "/EventLog.DTD");  //copies to the campaign dir
      CampaignPlayBuilder cbd =  new SAT.CampaignPlayer.CampaignPlayBuilder(CampaignResource.instance().getCampaignReleaseDTD(), true);
      cbd.load(f.getPath());
      _campaign = cbd.getCampaign();
      _players = cbd.getPlayers();
      _gui.setCampaign(_campaign, _players);
   }

   /**
    * View a player event log.
    */
   public void viewEventLog(String player, String scenario)
   {
      CampaignPlayer p = null;

      // Names are compared exactly and the first match wins. An unknown player opens nothing.
      for (Iterator it = _players.iterator(); it.hasNext(); ) 
      {
         CampaignPlayer cp = (CampaignPlayer) it.next();
         if (cp.getName().equals(player)) 
	 {
            p = cp;
            break;
         }
      }
      //Get the eventlog for this player and scenario
      if (p != null) 
      {
          PlayerStatus status = new PlayerStatus(p, scenario);      
          EventLogGUI evg = new EventLogGUI(_frame, this, status, true);
          evg.setLocationByPlatform(true);
          evg.showDialog();
      }
   }

   /**
    * Loads a scenario.
    */
   public void loadScenario(ScenarioPlay scenario)
   {
      // Starts the command without waiting. Only a failure to start is shown, as a dialog.
      execute(_campaign.getScenarioEditorCommand(scenario));
   }

   /**
    * Plays a scenario.
    */
   public void playScenario(ScenarioPlay scenario)
   {
      String cmd = _campaign.getPlayCommand(scenario, System.getProperty("user.name"));
      System.out.println(cmd);
      // Unlike execute, this blocks until the process has closed both output streams.
      runCommand(cmd);
   }

   /**
    * loads a saved state from the translated file name.
    */
   public void loadSavedState(String campaigndir, String playersname)
   {
      // e.g. campaigndir "camp1" and player "bob" give "camp1/bob".
      String tnm = campaigndir + "/" + playersname;
      String cmd = _campaign.getPlayLoadSavedGame(tnm);
      System.out.println("loadSavedState: " + cmd);
      runCommand(cmd);
   }

   /**
    * Runs the command and prints its standard output and standard error.
    */
   private static void runCommand(String cmd)
   {
      try {
            Process process = new ProcessBuilder(cmd.split("\\s+")).redirectErrorStream(true).start();
            BufferedReader stdInput = new BufferedReader(new 
                 InputStreamReader(process.getInputStream()));

            BufferedReader stdError = new BufferedReader(new 
                 InputStreamReader(process.getErrorStream()));

            // read the output from the command
            System.out.println("Here is the standard output of the command:\n");
            String s= null;

            // Standard error is merged into standard output, so a full error pipe cannot block.
            while ((s = stdInput.readLine()) != null) {
                System.out.println(s);
            }
            
            // read any errors from the attempted command
            System.out.println("Here is the standard error of the command (if any):\n");
            while ((s = stdError.readLine()) != null) {
                System.out.println(s);
            }
            
        }
        catch (IOException e) {
            System.out.println("Error encountered executing:\n\n" + cmd);
        }
   }

   /**
    * Executes the specified command.  A message will be displayed if the command fails.
    */
   private void execute(String cmd)
   {
      Runtime runtime = Runtime.getRuntime();
      System.out.println(cmd);
      try {
         runtime.exec(cmd);
      }
      catch (IOException e)
      {
         _gui.errorMsg("Error encountered executing:\n\n" + cmd);
      }
   }

   public PlayerStatus playerStatus(CampaignPlayer player, String scenario)
   {
     return new PlayerStatus(player, scenario);
   }

   public void genSummary() {
      _gui.onButtonGenReport2();
   }
     /**
      * Writes every property to configFile. A write failure exits the program.
      */
     public static void saveProperties(){
        try{
                FileWriter fr=new FileWriter(configFile);
                studentIdConfig.store(fr,"Campaign Analyzer properties");
                fr.close();
            }
            catch(IOException ioe){
                JOptionPane.showMessageDialog(null, "cannot write to properties file ", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
     }
    /**
     * If configFile is missing or unreadable, defaults are created and saved at once:
     * studentNames.txt, labMap.txt, and the working directory as output path.
     */
    private static void fetchConfig(){
        InputStream is =null;     
        try{
            is=new FileInputStream(configFile);
            studentIdConfig.load(is);    
            
        }catch(IOException e){
            JOptionPane.showMessageDialog(null, "creating new Campaign Analyzer properties file ", "Info", JOptionPane.INFORMATION_MESSAGE);
                studentIdConfig.put("student map", "studentNames.txt");
                studentIdConfig.put("lab map", "labMap.txt");
                File file = new File("./");
                // "./" made absolute keeps a trailing ".", e.g. "/home/sat/.".
                studentIdConfig.put("output path", file.getAbsolutePath());
                saveProperties();
        }
        finally{
            try{
                if(is!=null){
                    is.close();
                }
            }
            catch(IOException e){
              System.err.println("Cannot close mail server properties file.");  
            }
        }
    }
}
