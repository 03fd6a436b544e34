/*
 * Models one playable campaign, holding its name, description, folder and the scenarios added to
 * it, and turns a scenario into command strings for the editor, game and viewer programs named by
 * CampaignResource. Scenarios are appended through addScenario, which also records the most
 * advanced scenario from each one's prerequisite number. Campaigns order by name.
 */
package SAT.CampaignPlayer;

import SAT.Utility.CampaignResource;

import java.io.File;
import java.util.Iterator;

public class CampaignPlay implements java.lang.Comparable {
    
    private final static String TCAMPAIGN 	= "campaign";
    private final static String TNAME 		= "name";
    private final static String TDESCRIPTION     	= "description";
    private final static String TFOLDER 		= "folder";
    private final static String TSCENARIO 	= "scenario";
    private final static String TSDF 		= "sdf";
    
    /**
     * Stays null until a scenario with a positive prerequisite is added, and each such add
     * overwrites it, so the last one wins.
     */
    private String _mostAdvancedScenario = null;
    protected String _name = null;
    protected String _description = null;
    protected File _folder = null;
    protected ScenarioPlayVector _scenarios = new ScenarioPlayVector();
    
    public CampaignPlay(String nm, String desc, File folder) {
	_name = nm;
	_description = desc;
	_folder = folder;
    }  
    public String toString() { return _name; }
    
    public String getName() { return _name; }
    public String getDescription() { return _description; }

    public String getScenarioEditorCommand(ScenarioPlay scenario) {
	
	// Create the editor command.
	String cmd = CampaignResource.instance().getScenarioEditorProg();
	cmd += " -s ";
	cmd += wrapQuotes(scenario.getFile().getPath());
	return cmd;    
    }

    public String getMostAdvancedScenario() {
	return _mostAdvancedScenario;
    }

    public String getPlayCommand(ScenarioPlay scenario, String player) {
	
	// Create the play command.
        String logBase = scenario.getFile().getName();
        // Drops the last four characters, the extension, so "intro.sdf" gives "intro", which is
        // passed as both log arguments; a file name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        logBase = logBase.substring(0, logBase.length() - 4);
	return CampaignResource.instance().getGameProg() + " " + wrapQuotes(getName()) + " " + logBase + " " + logBase;
    }

    public String getPlayNoLogCommand(ScenarioPlay scenario) {
	
	// Create the game command without logging.
	String cmd = CampaignResource.instance().getGameProg();
	cmd += " -s ";
	cmd += wrapQuotes(scenario.getFile().getPath());
	return cmd;    
    }

    public String getPlayLoadSavedGame(String saved) {
	
	// Create the game command.
    	String cmd = CampaignResource.instance().getViewProg();
    	// The saved name is resolved one level above the working directory, so "game1" becomes
    	// ../game1 wrapped in quotes.
    	String folder = wrapQuotes("../" + saved);
	cmd += " " + folder;
	return cmd;    
    }
    
    /**
     * Wraps the value in double quotes so that a path or name containing spaces stays a single
     * command argument.
     */
    private String wrapQuotes(String value) {
	return new StringBuffer().append("\"").append(value).append("\"").toString();
    }
	
    public int compareTo(Object o) {
		
	// Any other type throws ClassCastException; the order is String.compareTo's case-sensitive
	// ordering of names.
	CampaignPlay play = (CampaignPlay)o;
	return _name.compareTo(play.getName());
    }

    public void addScenario(ScenarioPlay scenario) {
	_scenarios.addElement(scenario);
	if (scenario.getPrereq() != null) {
            String prereq = scenario.getPrereq();
            if (prereq != null && prereq.trim().length() > 0) {
                // prereq is a 1-based scenario number
                int prereqNumber = Integer.parseInt(prereq);
                if (prereqNumber > 0) _mostAdvancedScenario = _scenarios.elementAt(prereqNumber - 1).getName();
            }
        }
    }

    public java.util.Iterator scenarioIterator() { return _scenarios.iterator();         }
}
