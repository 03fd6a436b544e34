/*
 * Runs a Swing campaign editor. The constructor builds the frame and panel, loads the scenario
 * catalog from the configured directory, then loads the campaign catalog and pushes each campaign
 * into the panel before selecting defaults. The panel calls back into the on... and move methods,
 * which change the shared _campaigns vector in place and set _modified; only onSave clears that
 * flag, after the builder saves. The release variants apply the edits to a Campaign and then call
 * doRelease, which writes a release XML and copies DTDs and each matched scenario's files into the
 * chosen folder.
 */
package SAT.CampaignManager;

import CCSDT.SU;

import SAT.TaxonomyManager.Taxonomy;
import SAT.TaxonomyManager.TaxonomyBuilder;
import SAT.TaxonomyManager.TaxonomyCtl;
import SAT.TaxonomyManager.TaxonomyVector;
import SAT.Utility.CampaignResource;
import SAT.Utility.Helper;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Holds the catalogs and dialog references, and takes every user action that the panel forwards to
 * it.
 */
public class CampaignManagerCtl
{
	// GUI data
	private JFrame _frame=null;
	private CampaignManagerGUI3 _gui=null;
	private CampaignGUI2 _campaigngui=null;
	private ScenarioFilterGUI _filtergui=null;
	/**
	 * Starts as an empty vector, so onFilter can hand it to the filter dialog before
	 * setScenarioFilter has ever been called.
	 */
	private TaxonomyVector _scenariofilter=new TaxonomyVector();
	/**
	 * Set by every handler that changes campaigns and cleared only by onSave; the panel's Cancel
	 * handler reads it to decide whether to offer a save.
	 */
	private boolean _modified=false;
	
	// campaign catalog data
	private CampaignCatalogBuilder _builder=null;
	/**
	 * Must stay in the same order as the panel's list model, because moveUp, moveDown and the
	 * panel's delete all use panel indexes.
	 */
	private CampaignVector _campaigns=null;
	
	// scenario catalog data
	private ScenarioCatalogBuilder _scenariobuilder=null;
	/**
	 * Replaced as a whole by loadScenarios; only dialogs opened after a reload get the new vector.
	 */
	private ScenarioVector _scenarios=null;
	
	// taxonomy
	private TaxonomyCtl _taxonomyctl=null;
	private Taxonomy _taxonomyroot=null;
	
	// misc 
	private String _scenariosfolder=null;
	
	/**
	 * The panel is built first because updateCampaignsToGUI and selectDefaults write into it, and
	 * scenarios are loaded before campaigns so both catalogs are ready before the form can be
	 * used.
	 */
	public CampaignManagerCtl() 
	{
		// build the GUI
		_frame=new JFrame("Campaign Manager");
		_gui=new CampaignManagerGUI3(_frame,this);
		buildGUI();
		
		// load scenarios
		loadScenarios(CampaignResource.instance().getScenarioCatalogDir());
		
		// load the campaigns into the campaign manager GUI
		loadCampaigns();
		updateCampaignsToGUI();
		_gui.selectDefaults();
	}
	
	
	
	
	private void buildTaxonomy() 
	{
		// Rebuilt from the taxonomy XML each time the filter dialog is opened, so changes to the
		// file are picked up on the next open.
		_taxonomyroot=new TaxonomyBuilder( CampaignResource.instance().getTaxonomyXML(), CampaignResource.instance().getTaxonomyDTD()  ).getTaxonomyRoot();
	}
	
	
	
	
	public void setTaxonomyControl(TaxonomyCtl ctl) {
		_taxonomyctl=ctl;
	}
	
	
	
	public void showGUI() {
		_gui.showForm();
	}
	

	
	private void buildGUI() 
	{
		Container content_pane=_frame.getContentPane();
		content_pane.setLayout(new GridLayout(1,1));
		content_pane.add(_gui);
		
		_frame.addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				// Closing the window exits at once; unlike the panel's Cancel button, it shows no
				// save prompt.
				System.exit(0);
			}
		});
		
		_frame.pack();
	}
	
	
	
	
	
	/**
	 * Replaces the builder and the scenario vector; campaigns already loaded and any open campaign
	 * dialog keep what they had.
	 */
	public void loadScenarios( String dir )
	{
		// save the dir (used for def file browsing)
		_scenariosfolder=dir;
			
		// load scenarios
		_scenariobuilder=new ScenarioCatalogBuilder();
		_scenariobuilder.load(dir);
			
		// get scenario vector
		_scenarios=_scenariobuilder.getScenarios();
	}
	
	
	
	
	
	
	
	public String getScenariosFolder()
	{
		return _scenariosfolder;
	}	
	
	
	
	public String[] getCampaignNames() {
		// Relies on loadCampaigns having created _builder, which the constructor does.
		return _builder.getCampaignNames();
	}
	
	
	private void loadCampaigns() 
	{
		_builder=new CampaignCatalogBuilder(CampaignResource.instance().getCampaignCatalogXML(),CampaignResource.instance().getCampaignCatalogDTD());
		_builder.load();
		_campaigns=_builder.getCampaigns();
	}
	
	
	private void updateCampaignsToGUI() 
	{
		Iterator iter=_campaigns.iterator();
		Campaign campaign;
		
		while(iter.hasNext()) 
		{
			campaign=(Campaign) iter.next();
			_gui.addCampaign(campaign); // <- add to the campaign manager
		}
	}
	
	
	
	public void showAddCampaign() 
	{
		if ( _campaigngui==null || !_campaigngui.isVisible() ) {  // prevents this dialog from getting opened multiple times..
			_campaigngui=new CampaignGUI2(_frame,this);
			_campaigngui.setScenarios(_scenarios);
			_campaigngui.newCampaignModal();	// <- this is the modal post-add campaing call
		}
	}
	
	

	
	public void showEditCampaign(Campaign campaign) 
	{
		if ( _campaigngui==null || !_campaigngui.isVisible() ) {  // prevents this dialog from getting opened multiple times..
			_campaigngui=new CampaignGUI2(_frame,this);
			_campaigngui.setScenarios(_scenarios);
			_campaigngui.editCampaignModal(campaign);
		}
	}
	
	
	
	
	// ==================================================================================
	

	public void onNew(String name, String description, String gateScenario, String prereq, ScenarioVector scenarios) {
		// Appends to the end of _campaigns, and newCampaign on the panel also appends, so both
		// lists keep the same order.
		Campaign campaign=new Campaign(name);
		campaign.setDescription(description);
		campaign.setScenarios(scenarios);
		campaign.setPrereq(prereq);
		campaign.setGateScenario(gateScenario);
		
		_campaigns.addElement(campaign);
		_modified=true;
		_gui.newCampaign(campaign);
	}
	
	
	public void onEdit(Campaign campaign, String name, String description, String gateScenario, String prereq, ScenarioVector scenarios) {
		// Mutates the Campaign object that both _campaigns and the panel's list model hold, so
		// nothing is added again; editCampaign only refreshes the selection.
		campaign.rename(name);
		campaign.setDescription(description);
		campaign.setScenarios(scenarios);
		campaign.setPrereq(prereq);
		campaign.setGateScenario(gateScenario);
		_modified=true;
		_gui.editCampaign(campaign);
	}
	
	
	
	
	
	/**
	 * The release runs before the campaign is added; copy errors only show dialogs, so the
	 * campaign is still added and marked modified.
	 */
	public void onNewAndRelease(String name, String description, String gateScenario, String prereq, ScenarioVector scenarios, File releasefolder) {
		Campaign campaign=new Campaign(name);
		campaign.setDescription(description);
		campaign.setScenarios(scenarios);
		campaign.setGateScenario(gateScenario);
		campaign.setPrereq(prereq);
		
		doRelease(campaign,releasefolder);
		
		_campaigns.addElement(campaign);
		_modified=true;
		_gui.newCampaign(campaign);
	}
	
	
	public void onEditAndRelease(Campaign campaign, String name, String description, String gateScenario, String prereq, ScenarioVector scenarios, File releasefolder) 
	{
		campaign.rename(name);
		campaign.setDescription(description);
		campaign.setScenarios(scenarios);
		campaign.setGateScenario(gateScenario);
		campaign.setPrereq(prereq);
		doRelease(campaign,releasefolder);
		_modified=true;
		_gui.editCampaign(campaign);
	}
	
	
	
	
	
	
	public void onFilter() {
		if ( _filtergui==null || !_filtergui.isVisible() ) {  // prevents this dialog from getting opened multiple times..
			buildTaxonomy();
			_filtergui=new ScenarioFilterGUI(_frame,this,_taxonomyroot);
			_filtergui.setFilter( _scenariofilter );
			_filtergui.setVisible(true);
		}
	}
	

	public void onDelete(Campaign campaign) {
		// Removes the first element equal to the given campaign.
		_campaigns.removeElement(campaign); // <- this is slow!
		_modified=true;
	}
	
	
	public void onSave() {
		_builder.save();
		_modified=false;
	}
	
	
	
	// ==================================================================================
	
	
	public void moveUp( int index ) {
		// Needs index of at least 1. For example, index 2 is removed and reinserted at 1, swapping
		// it with the element above; index 0 would ask for position -1.
		Campaign campaign=_campaigns.remove(index);
		_campaigns.add(index-1,campaign);
		_modified=true;
	}
	
	
	public void moveDown( int index ) {
		// Needs index below size-1. With three campaigns and index 1, removal leaves two, and
		// inserting at 2 puts the campaign last.
		Campaign campaign=_campaigns.remove(index);
		_campaigns.add( index+1, campaign );
		_modified=true;
	}
	

	
	// ==================================================================================
	
	
	public boolean modified() {
		return _modified;
	}
	
	
	public void setScenarioFilter( TaxonomyVector scenariofilter ) {
		_scenariofilter=scenariofilter;
	}
	
	
	public TaxonomyVector getScenarioFilter() {
		return _scenariofilter;
	}
	
	
	
	// ==================================================================================
	
	
	
	public boolean scenarioIntegrity(String scenario) 
	{
		String defn=null;
		Scenario s;
		
		for(Iterator i=_scenarios.iterator();i.hasNext();) 
		{
			s=(Scenario) i.next();
			if ( scenario.equals( s.getName() ) ) {
				defn=s.getFilename();
				break;
			}
		}
			
		if (defn==null) return false;  // <- scenario isn't in scenario catalog
			
		return (new File(defn)).exists(); // <- this scenario's defn file exists or not..
	}
	
	
	
	// ==================================================================================
	
	
	private void doRelease(Campaign campaign, File releasefolder) 
	{
		// Only scenarios whose names appear in the scenario catalog go into the release, and it is
		// the campaign's own Scenario object that is added, not the catalog record.
		CampaignRelease campaignrelease=new CampaignRelease(campaign.getName(),campaign.getDescription(),releasefolder);
		
		// collect the release-scenario data (if any)
		Iterator i_scenario=campaign.scenarioIterator();
		Scenario s,catalogscenario;
		String scenarioname;
		while( i_scenario.hasNext() ) 
		{
			s=(Scenario) i_scenario.next(); // <- for each scenario in the campaign...
			scenarioname=s.getName();
			
			// get the scenario record for the named scenario
			for(Iterator i=_scenarios.iterator();i.hasNext();) // ...look through the scenario vector
			{
				catalogscenario=(Scenario) i.next();
				if ( scenarioname.equals( catalogscenario.getName() )) { // <- found the scenario to rel
					campaignrelease.addScenario(s);
					break;
				}
			}
		}	
			
		
		
		// save the campaign xml to new dir
		String campaigndtd=CampaignResource.instance().getCampaignReleaseDTD();
		// Writes the release XML for the collected scenarios; the DTDs and scenario files are
		// copied after it.
		new CampaignBuilder(campaigndtd).save(campaignrelease);
			
		// move dtd associated with the content..	
		File ocampaigndtd=new File(campaigndtd);
		String fstring="";
		
		// 1. move the campaign dtd
		fstring=campaigndtd;
		// Release paths are joined with "/".
		copyFile(fstring,  releasefolder.getPath()+"/"+ocampaigndtd.getName()  );
		
		// 2. move the evenlog dtd
		fstring=CampaignResource.instance().getEventLogDTD();
		// The event log DTD always gets the fixed name EventLog.dtd in the release folder,
		// whatever its source name.
		copyFile(fstring, releasefolder.getPath()+"/"+"EventLog.dtd");
		
		// 3. move the question dtd
		fstring=CampaignResource.instance().getQuestionDTD();
		copyFile(fstring, releasefolder.getPath()+"/"+SU.stripDirFromFID(fstring));
		
		String sreleasepath="";
		String sorigpath="";
		
		// move scenario definition and all associated files..
		i_scenario=campaignrelease.scenarioIterator();
		while( i_scenario.hasNext() )
		{
			s=(Scenario) i_scenario.next();
			
			sorigpath=campaignrelease.getSourcePath(s);
			// Both paths come from the release object, so the def file is copied to wherever
			// campaignrelease places it.
			sreleasepath=campaignrelease.getReleasePath(s);
			
			copyFile( sorigpath, sreleasepath ); // 1. move scenario def file
			
			// full release path of the def file, kept for naming the replay folder
			String sreleasefile=sreleasepath;
			
			sorigpath=SU.stripFIDFromDir(sorigpath);
			sreleasepath=SU.stripFIDFromDir(sreleasepath);
			copyFile( sorigpath+s.getWorkspace(), sreleasepath+s.getWorkspace() ); // 2. move workspace file
			
			
			// 3. copy the replay folder (if one exists)
			String sreplayfolder=sorigpath+SU.getFIDName(s.getFilename());
			File f=new File(sreplayfolder);
			// A scenario with no replay directory is skipped here without any message.
			if ( f.exists() && f.isDirectory() ) {
				String sreleasereplayfolder=sreleasepath+SU.getFIDName(sreleasefile);
				File freplayfolder=new File(sreleasereplayfolder);
				// The result of mkdir is not checked before the directory copy.
				freplayfolder.mkdir();
				
				Helper.copyDir(sreplayfolder, sreleasereplayfolder );
			}
			
			
			// 4. copy remaining xml files (includes scenario def, workspace, any event xml files)
			String[] a=  (new File(sorigpath)).list(new XMLNameFilter());
			// File.list returns null when the path is not a readable directory, and the a!=null
			// guard ends the loop in that case.
			for(int n=0;a!=null && n<a.length;n++) {
				copyFile( sorigpath+a[n], sreleasepath+a[n] );
			}
		}
	}
	
	
	/**
	 * Copies one char at a time through FileReader and FileWriter, which decode and re-encode the
	 * text with the platform default charset. Errors are reported in a dialog and not rethrown, so
	 * the release carries on.
	 */
	private void copyFile(String orig, String dest) 
	{
		File forig=new File(orig);
		File fdest=new File(dest);
		try{
			FileReader in=new FileReader(forig);
			FileWriter out=new FileWriter(fdest);
			int c;
			
			while ( (c = in.read()) != -1)
				out.write(c);
		
			in.close();
			out.close();
		} catch(FileNotFoundException e){
			// FileReader throws this when the source is missing, and FileWriter throws it when the
			// destination cannot be created, so the message may appear for either cause.
			_gui.errorMsg( "The source scenario definition file or workspace file...\n\n"+orig+"\n\n...appears to be missing!" );
		} catch(IOException e){
			_gui.errorMsg( "Error encountered releasing the scenario definition file.\nIt (or the workspace file) has probably not been copied over to the release folder!\n\n\tSource: "+orig+"\n\tTarget: "+dest  );
		}
	}
}
