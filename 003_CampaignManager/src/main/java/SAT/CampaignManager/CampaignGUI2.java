/*
 * Builds or edits one campaign in a modal dialog. The left list shows the scenarios passed to
 * setScenarios, cut by the control's taxonomy filter; Add copies a library scenario's name into
 * the campaign list, and the Prereq and Points fields edit whichever campaign scenario _selected
 * points at, written back by storeSelected when the selection changes or OK runs. OK and Release
 * rebuild full scenarios from the library by name, pass everything to one of four control methods
 * and dispose the dialog. setScenarios has to come before newCampaignModal or editCampaignModal,
 * since both block in setVisible until the dialog closes.
 */
package SAT.CampaignManager;

import SAT.TaxonomyManager.TaxonomyVector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that builds a new campaign or edits one: its name, description, gate scenario,
 * prereq campaign and scenarios (with each one's prereq and points), chosen from the scenario
 * library as cut by the taxonomy filter.
 */
public class CampaignGUI2 extends JDialog
{
   /**
    * Placeholder item for no gate or no prereq; chosen turns it back into an empty string.
    */
   private static final String NONE = "(none)";

   private CampaignManagerCtl _control = null;
   /**
    * Decides in onButtonOK whether the control creates or edits, and keeps this campaign out of
    * its own prereq list.
    */
   private Campaign _campaign = null;          // null for a new campaign
   /**
    * Scenarios shown in the library list, and looked up by name to give campaign scenarios their
    * file, description and workspace.
    */
   private ScenarioVector _library = new ScenarioVector();
   /**
    * Index into _scenariomodel whose prereq and points the two fields show, or -1; storeSelected
    * writes the fields back only for a valid index.
    */
   private int _selected = -1;                 // campaign scenario shown in the fields

   private JTextField _namefield = new JTextField( 30 );
   private JTextArea _descriptiontextarea = new JTextArea( 4, 30 );
   private JComboBox _gatecombo = new JComboBox();
   private JComboBox _prereqcombo = new JComboBox();
   private DefaultListModel _librarymodel = new DefaultListModel();
   private JList _librarylist = new JList( _librarymodel );
   private DefaultListModel _scenariomodel = new DefaultListModel();
   private JList _scenariolist = new JList( _scenariomodel );
   /**
    * Both fields are shared by all campaign scenarios and edit only the one at _selected.
    */
   private JTextField _scenprereqfield = new JTextField( 4 );
   private JTextField _pointsfield = new JTextField( 4 );

   public CampaignGUI2( JFrame frame, CampaignManagerCtl control )
   {
      // Modal, so setVisible in the two modal methods returns only after the dialog is disposed.
      super( frame, "Campaign", true );
      _control = control;

      JPanel fields = new JPanel( new GridLayout( 0, 2 ) );
      fields.add( new JLabel( "Name" ) );
      fields.add( _namefield );
      fields.add( new JLabel( "Gate Scenario" ) );
      fields.add( _gatecombo );
      fields.add( new JLabel( "Prereq Campaign" ) );
      fields.add( _prereqcombo );
      JPanel top = new JPanel( new BorderLayout() );
      top.add( fields, BorderLayout.NORTH );
      top.add( new JScrollPane( _descriptiontextarea ), BorderLayout.CENTER );

      _librarylist.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      _scenariolist.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      // Every selection change, including one caused by removing an item, goes through
      // onScenarioListChanged.
      _scenariolist.addListSelectionListener( new ListSelectionListener()
      {
         public void valueChanged( ListSelectionEvent e )
         {
            onScenarioListChanged();
         }
      } );
      JButton filterb = new JButton( "Filter" );
      filterb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonFilter();
         }
      } );
      JPanel library = new JPanel( new BorderLayout() );
      library.add( new JLabel( "Scenario Library" ), BorderLayout.NORTH );
      library.add( new JScrollPane( _librarylist ), BorderLayout.CENTER );
      library.add( filterb, BorderLayout.SOUTH );
      JButton addb = new JButton( "Add" );
      addb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonAdd();
         }
      } );
      JButton removeb = new JButton( "Remove" );
      removeb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonRemove();
         }
      } );
      JPanel moves = new JPanel( new GridLayout( 2, 1 ) );
      moves.add( addb );
      moves.add( removeb );
      JPanel scenariofields = new JPanel();
      scenariofields.add( new JLabel( "Prereq" ) );
      scenariofields.add( _scenprereqfield );
      scenariofields.add( new JLabel( "Points" ) );
      scenariofields.add( _pointsfield );
      JPanel scenarios = new JPanel( new BorderLayout() );
      scenarios.add( new JLabel( "Campaign Scenarios" ), BorderLayout.NORTH );
      scenarios.add( new JScrollPane( _scenariolist ), BorderLayout.CENTER );
      scenarios.add( scenariofields, BorderLayout.SOUTH );
      JPanel middle = new JPanel( new GridLayout( 1, 3 ) );
      middle.add( library );
      middle.add( moves );
      middle.add( scenarios );

      JButton okb = new JButton( "OK" );
      okb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            // A null folder means the campaign is handed over without a release.
            onButtonOK( null );
         }
      } );
      JButton releaseb = new JButton( "Release" );
      releaseb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonRelease();
         }
      } );
      JButton cancelb = new JButton( "Cancel" );
      cancelb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            // Cancel disposes without calling the control, so changes made in the dialog are
            // dropped.
            dispose();
         }
      } );
      JPanel buttons = new JPanel();
      buttons.add( okb );
      buttons.add( releaseb );
      buttons.add( cancelb );

      getContentPane().add( top, BorderLayout.NORTH );
      getContentPane().add( middle, BorderLayout.CENTER );
      getContentPane().add( buttons, BorderLayout.SOUTH );
      setDefaultCloseOperation( DISPOSE_ON_CLOSE );
      pack();
      setLocationRelativeTo( frame );
   }

   public void setScenarios( ScenarioVector scenarios )
   {
      // Replacing the library refills the list under the current filter.
      _library = scenarios;
      fillLibrary();
   }

   public void newCampaignModal()
   {
      setTitle( "New Campaign" );
      fillCombos( "", "" );
      setVisible( true );
   }

   /**
    * Warns of the campaign's scenarios that the library lacks or whose file is gone.
    */
   public void editCampaignModal( Campaign campaign )
   {
      setTitle( "Edit Campaign" );
      _campaign = campaign;
      _namefield.setText( campaign.getName() );
      _descriptiontextarea.setText( campaign.getDescription() );
      String missing = "";
      for( Iterator it = campaign.scenarioIterator(); it.hasNext(); )
      {
         Scenario s = (Scenario)it.next();
         // The list holds copies with only name, prereq and points, so edits in the dialog change
         // these copies rather than the campaign's own scenarios; files are looked up again from
         // the library in campaignScenarios.
         Scenario copy = new Scenario( s.getName(), "" );
         copy.setPrereq( s.getPrereq() );
         copy.setPoints( s.getPoints() );
         _scenariomodel.addElement( copy );
         // Names that fail the control's integrity check are gathered, one per line, for a single
         // warning.
         if( !_control.scenarioIntegrity( s.getName() ) )
         {
            missing += "\n" + s.getName();
         }
      }
      // Filled after the scenario list so the gate combo can offer the campaign's scenarios.
      fillCombos( campaign.getGateScenario(), campaign.getPrereq() );
      if( missing.length() > 0 )
      {
         // The warning is shown before setVisible, so it appears before the dialog itself.
         JOptionPane.showMessageDialog( this, "These scenarios are missing from the scenario library:" + missing,
                                        "Warning", JOptionPane.WARNING_MESSAGE );
      }
      setVisible( true );
   }

   /**
    * Lists the library's scenarios; with a filter set, only those with a tag among its terms.
    */
   private void fillLibrary()
   {
      _librarymodel.clear();
      TaxonomyVector filter = _control.getScenarioFilter();
      for( Iterator it = _library.iterator(); it.hasNext(); )
      {
         Scenario s = (Scenario)it.next();
         // An empty filter lets every scenario through; otherwise the loop stops at the first term
         // the scenario is tagged with.
         boolean passes = filter.isEmpty();
         for( Iterator terms = filter.iterator(); terms.hasNext() && !passes; )
         {
            passes = s.hasTag( terms.next().toString() );
         }
         if( passes )
         {
            _librarymodel.addElement( s );
         }
      }
   }

   /**
    * The gate is one of the campaign's scenarios, the prereq one of the other campaigns.
    */
   private void fillCombos( String gate, String prereq )
   {
      _gatecombo.removeAllItems();
      _gatecombo.addItem( NONE );
      for( int i = 0; i < _scenariomodel.getSize(); i++ )
      {
         _gatecombo.addItem( _scenariomodel.get( i ).toString() );
      }
      // After removeAllItems, NONE is the first item added and so becomes selected; a gate no
      // longer listed, such as one just removed, leaves NONE in place because an uneditable
      // JComboBox ignores items it does not hold.
      _gatecombo.setSelectedItem( gate.length() > 0 ? gate : NONE );
      _prereqcombo.removeAllItems();
      _prereqcombo.addItem( NONE );
      String[] names = _control.getCampaignNames();
      for( int i = 0; i < names.length; i++ )
      {
         // For a new campaign every catalog name is offered; when editing, its own name is left
         // out so it cannot be its own prereq.
         if( _campaign == null || !names[i].equals( _campaign.getName() ) )
         {
            _prereqcombo.addItem( names[i] );
         }
      }
      _prereqcombo.setSelectedItem( prereq.length() > 0 ? prereq : NONE );
   }

   private static String chosen( JComboBox combo )
   {
      Object item = combo.getSelectedItem();
      return ( item == null || item.equals( NONE ) ) ? "" : item.toString();
   }

   private void onButtonFilter()
   {
      // The control edits the filter first; the library is then refilled with the new terms.
      _control.onFilter();
      fillLibrary();
   }

   private void onButtonAdd()
   {
      Scenario s = (Scenario)_librarylist.getSelectedValue();
      if( s != null )
      {
         // The gate is read before fillCombos rebuilds the items, so the choice survives the
         // rebuild.
         String gate = chosen( _gatecombo );
         _scenariomodel.addElement( new Scenario( s.getName(), "" ) );
         fillCombos( gate, chosen( _prereqcombo ) );
      }
   }

   private void onButtonRemove()
   {
      int index = _scenariolist.getSelectedIndex();
      if( index >= 0 )
      {
         String gate = chosen( _gatecombo );
         // Cleared before the removal fires a selection change, so storeSelected does not write
         // the removed scenario's fields into the entry that moves into its index.
         _selected = -1;
         _scenariomodel.remove( index );
         fillCombos( gate, chosen( _prereqcombo ) );
      }
   }

   /**
    * Keeps the fields of the scenario shown before, then shows the selected one's.
    */
   private void onScenarioListChanged()
   {
      // Must run before _selected changes, or the fields would be stored into the newly selected
      // scenario.
      storeSelected();
      _selected = _scenariolist.getSelectedIndex();
      Scenario s = (Scenario)_scenariolist.getSelectedValue();
      // With no selection the fields are cleared.
      _scenprereqfield.setText( s == null ? "" : s.getPrereq() );
      _pointsfield.setText( s == null ? "" : Integer.toString( s.getPoints() ) );
   }

   private void storeSelected()
   {
      // The range check covers a list that shrank since _selected was set.
      if( _selected >= 0 && _selected < _scenariomodel.getSize() )
      {
         Scenario s = (Scenario)_scenariomodel.get( _selected );
         s.setPrereq( _scenprereqfield.getText().trim() );
         try
         {
            s.setPoints( Integer.parseInt( _pointsfield.getText().trim() ) );
         }
         catch( NumberFormatException e )
         {
            // Blank or non-numeric points, such as x, are stored as 0.
            s.setPoints( 0 );
         }
      }
   }

   /**
    * The campaign's scenarios with the library entry's file, description and workspace.
    */
   private ScenarioVector campaignScenarios()
   {
      // Flushes the fields so edits to the scenario shown last count even without a selection
      // change.
      storeSelected();
      ScenarioVector scenarios = new ScenarioVector();
      for( int i = 0; i < _scenariomodel.getSize(); i++ )
      {
         Scenario s = (Scenario)_scenariomodel.get( i );
         Scenario entry = _library.getNamed( s.getName() );
         // A name missing from the library gets an empty file name and no description or
         // workspace.
         Scenario result = new Scenario( s.getName(), entry == null ? "" : entry.getFilename() );
         if( entry != null )
         {
            result.setDescription( entry.getDescription() );
            result.setWorkspace( entry.getWorkspace() );
         }
         result.setPrereq( s.getPrereq() );
         result.setPoints( s.getPoints() );
         scenarios.addElement( result );
      }
      return scenarios;
   }

   /**
    * Hands the campaign to the control, released into the folder when one is given.
    */
   private void onButtonOK( File releasefolder )
   {
      String name = _namefield.getText().trim();
      String description = _descriptiontextarea.getText();
      String gate = chosen( _gatecombo );
      String prereq = chosen( _prereqcombo );
      ScenarioVector scenarios = campaignScenarios();
      // Four cases: no campaign and no folder creates, no campaign with a folder creates and
      // releases, a campaign without a folder edits, and both together edit and release.
      if( _campaign == null && releasefolder == null )
      {
         _control.onNew( name, description, gate, prereq, scenarios );
      }
      else if( _campaign == null )
      {
         _control.onNewAndRelease( name, description, gate, prereq, scenarios, releasefolder );
      }
      else if( releasefolder == null )
      {
         _control.onEdit( _campaign, name, description, gate, prereq, scenarios );
      }
      else
      {
         _control.onEditAndRelease( _campaign, name, description, gate, prereq, scenarios, releasefolder );
      }
      dispose();
   }

   private void onButtonRelease()
   {
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
      if( chooser.showDialog( this, "Release Campaign" ) == JFileChooser.APPROVE_OPTION )
      {
         File folder = chooser.getSelectedFile();
         // The chosen folder is created if absent before the release is written into it.
         folder.mkdirs();
         // Release shares OK's path and only adds the folder.
         onButtonOK( folder );
      }
   }
}
