/*
 * Reads a campaign-release XML file into a CampaignPlay and builds the list of players whose log
 * files belong to it. doBuildNodes walks the DOM recursively from the root, creating the campaign
 * when its description appears and adding each scenario when its sdf element appears, then loads
 * the players. Players come either from every subdirectory of the campaign folder in analyzer
 * mode, or from the current OS user with logs from the directory set by setLogDir. Prerequisites
 * carry from one scenario to the next through _lastPrereq.
 */
package SAT.CampaignPlayer;

import SAT.Utility.DirFilter;
import SAT.Utility.RStringBuffer;
import SAT.Utility.StringVector;
import SAT.Utility.XMLBuilder;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CampaignPlayBuilder extends XMLBuilder {
    
    private static final String TROOT 			= "campaignrelease";
    private static final String TCAMPAIGN 		= "campaign";
    private static final String TNAME 			= "name";
    private static final String TDESCRIPTION 	= "description";
    private static final String TSDF 			= "sdf";
    private static final String TPREREQ 		= "prereq";
    private static final String TPOINTS 		= "points";
    private static final String TSCENARIO 		= "scenario";

    /* the Campaign object is constructed here */
    private CampaignPlay _campaign = null;
    private CampaignPlayerVector _players = null;
    private File _xmlfile = null;
    private File _logDir = null;
    private boolean _forAnalyzer = false;
    /**
     * Holds the last explicit prereq seen in this build and is cleared at the start of each
     * doBuildNodes.
     */
    private String _lastPrereq = "";

    public CampaignPlayBuilder(String xmlname, boolean forAnalyzer) {
	
	super(xmlname, TROOT);
	_forAnalyzer = forAnalyzer;
    }
    
    public CampaignPlay getCampaign() { return _campaign;             }
    public CampaignPlayerVector getPlayers() { return _players;          }

    protected void doBuildNodes(Node topNode) {
	
 	_lastPrereq = "";

        // Players are loaded after the tree is walked because each CampaignPlayer takes the
        // campaign's name; a file with no campaign description leaves _campaign null, and loading
        // then throws.
        buildCampaignPlayNodes(topNode);
        loadPlayers(new File(_filename));
    }

    protected void setLogDir(File logDir) { _logDir = logDir; }

    private void loadPlayers(File xmlfile) {
        
        File campaignDir = new File(xmlfile.getParent());
        // A fresh vector is made on each call, so reloadPlayers replaces the players rather than
        // appending to them.
        _players = new CampaignPlayerVector();
        if (_forAnalyzer) {
            File[] logDirs = campaignDir.listFiles(new DirFilter());
            for (int j = 0; j < logDirs.length; j++) {
                String tmp = logDirs[j].getName();
                // Each player folder's logs subfolder is scanned; if it is missing, listFiles
                // returns null and that player gets an empty log list.
                File[] logFiles = new File(campaignDir.getPath() + "/" + tmp + "/logs").listFiles(new LogFileFilter());
                StringVector logs = new StringVector();
                if (logFiles != null) {
                    for (int k = 0; k < logFiles.length; k++)
                        logs.addElement(logFiles[k].getName());
                }
                CampaignPlayer player = new CampaignPlayer(tmp, campaignDir, logs, _logDir, _campaign.getName());
                _players.addElement(player);
            }
        } else {
            String user = System.getProperty("user.name");
            // In this mode _logDir must have been set through setLogDir before building, or this
            // throws NullPointerException.
            File[] logFiles = _logDir.listFiles(new LogFileFilter());
            StringVector logs = new StringVector();
            if (logFiles != null) {
                for (int k = 0; k < logFiles.length; k++)
                    logs.addElement(logFiles[k].getName());
            }
            CampaignPlayer player = new CampaignPlayer(user, campaignDir, logs, _logDir, _campaign.getName());
            _players.addElement(player);
        }
        // Only the first file loaded is kept, so reloadPlayers always rescans the same campaign.
        if (_xmlfile == null) _xmlfile = xmlfile;
    }

    /**
     * Needs a prior build, because before one _xmlfile is null and loadPlayers fails.
     */
    public void reloadPlayers() { loadPlayers(_xmlfile); }

    protected void buildCampaignPlayNodes(Node nd) {
	
	String campaignName	= null;
	
	String scenarioName	= null;
	String nodeName 	= nd.getNodeName();
  
	int nodeType 	= nd.getNodeType();
	if (nodeType == Node.ELEMENT_NODE) {
	    if (nodeName.equals(TROOT)) {
                
		NodeList list = nd.getChildNodes();
		Node node;
		for (int index = 0; index < list.getLength(); index++) {
		    node = list.item(index);
		    buildCampaignPlayNodes(node);
		}
	    } else if (nodeName.equals(TCAMPAIGN)) {

		String elemName;
                
		NodeList list = nd.getChildNodes();
		Node node;
		
		// Campaign must have 'name'
		if (list.getLength() < 2) return;
		
		for (int index = 0; index < list.getLength(); index++) {
		    node = list.item(index);
		    elemName = node.getNodeName();
		    // get name 
		    if (elemName.equals(TNAME)) {
			campaignName = getValue(node);
		    } else if (elemName.equals(TDESCRIPTION)) {
			
			// get description
			File dir = new File(new File(_filename).getParent());
			// The CampaignPlay is created when description is reached, using whatever name has
			// been read so far. So name must come before description, and scenarios must come
			// after it, or addScenario is called on null.
			_campaign = new CampaignPlay(campaignName, getValue(node), dir);
		    } else if (elemName.equals(TSCENARIO)) {
			buildCampaignPlayNodes(list.item(index));
		    } else{
			// ignore
		    }
		}
	    } else if (nodeName.equals(TSCENARIO)) {
                
		NodeList list = nd.getChildNodes();
		Node node;
		String prereq = "";
		int points = 0;
		
		// Scenario must have 'name'
		if (list.getLength() < 2) return;
		
		for (int index = 0; index < list.getLength(); index++) {
		    node = list.item(index);
		    String elemName = node.getNodeName();
		    // get name 
		    if (elemName.equals(TNAME)) {
			scenarioName = getValue(node);
		    } else if (elemName.equals(TPREREQ)) {
			prereq = getValue(node);
		    } else if (elemName.equals(TPOINTS)) {
		        String pointsStr = getValue(node);
		        try {
		            // A non-numeric value only prints a message, and points keeps its previous
		            // value, which is 0 by default.
		            points = Integer.parseInt(pointsStr);
                        } catch (Exception ex) {
		            System.out.println("points must be integer " + pointsStr);
                        }
		    } else if (elemName.equals(TSDF)) {
			// get sdf
			String sdf = new File(_filename).getParent() + File.separator + getValue(node);
			// The scenario object is made when sdf is reached, so name, prereq and points must
			// precede sdf within the element to take effect.
			ScenarioPlay scene = new ScenarioPlay(scenarioName, sdf);
			ScenarioDefinitionFile sdfFile = new ScenarioDefinitionFile(sdf);
			String desc = sdfFile.getValue("Briefing");
			RStringBuffer desc2 = new RStringBuffer(desc);
			// Each (PARAGRAPH) marker in the briefing becomes a blank line followed by a tab.
			desc2.replace("(PARAGRAPH)", "\n\n\t");
			scene.setDescription(desc2.toString());
			// a scenario without its own prereq inherits the last one seen
			if (prereq.length() > 0) {
			  scene.setPrereq(prereq);
			  _lastPrereq = prereq;
			} else if (_lastPrereq.length() > 0)
			  scene.setPrereq(_lastPrereq);
			scene.setPoints(points);
			_campaign.addScenario(scene);
		    } else{
			// ignore
		    }
		}
	    } else{
		// if the element is none of the above ignore it
	    }
	}
  
	return;
    }
 
    /**
     * Returns the given document unchanged.
     */
    protected Document doCreateDocument(Document doc){
    	
    	return doc;   
    }
}
