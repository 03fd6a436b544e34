/*
 * Modal dialog that lets the user build a scenario filter from a taxonomy tree. The tree is built
 * recursively from the root Taxonomy passed in. The > button copies the selected tree term into a
 * right-hand selection list, skipping terms already there, and Drop and Clear edit that list.
 * Callers may preload the list with setFilter. OK turns the list into a TaxonomyVector and hands
 * it to the campaign manager through setScenarioFilter, while Cancel or closing the window
 * discards it.
 */
package SAT.CampaignManager;

import SAT.TaxonomyManager.Taxonomy;
import SAT.TaxonomyManager.TaxonomyVector;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
* GUI for scenario taxonomy-based filter.
*
*/
public class ScenarioFilterGUI extends JDialog
{
   private JFrame _frame = null;
   private CampaignManagerCtl _control = null;
   private Taxonomy _taxonomyroot = null;
   private DefaultMutableTreeNode _top = null;
   private DefaultTreeModel _treemodel = null;
   private JTree _taxonomytree = null;
   /**
    * Backing model of the selection list and the dialog's only filter state, read by
    * alreadySelected and getFilter.
    */
   private DefaultListModel _taxonomysellistmodel = null;
   private JList _taxonomysel = null;

   /**
   * Constructor for the filter.
   * @param frame The parent frame.
   * @param control The campaign manager.
   * @param taxonomy The root taxonomy.
   */
   public ScenarioFilterGUI( JFrame frame, CampaignManagerCtl control, Taxonomy taxonomy )
   {
      // The true argument makes the dialog modal, blocking input to the parent frame while it is
      // open.
      super( frame, "Scenario Selection Filter", true );
      _frame = frame;
      _control = control;
      _taxonomyroot = taxonomy;
      init();
   }
   private void init()
   {
      // With no parent frame the dialog keeps its default location. Otherwise it is offset by a
      // quarter of the frame's size, so a frame at (100, 100) sized 800 by 600 places it at (300,
      // 250).
      if( _frame != null )
      {
         Dimension fsize = _frame.getSize();
         Point fpt = _frame.getLocation();
         setLocation( fpt.x + (fsize.width / 4), fpt.y + (fsize.height / 4) );
      }
      JPanel panel1 = makeTopPanel();
      JPanel panel2 = makeButtons();
      Container container = getContentPane();
      container.setLayout( new BorderLayout() );
      container.add( panel1, "Center" );
      container.add( panel2, "South" );
      // Closing the window disposes it without calling onButtonOK, so it behaves like Cancel.
      setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
      pack();
   }
   private JPanel makeTopPanel()
   {
      JButton addb = new JButton( ">" );
      addb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonAdd();
         }
      } );
      JButton dropb = new JButton( "Drop" );
      dropb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonDrop();
         }
      } );
      JButton clearb = new JButton( "Clear" );
      clearb.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonClear();
         }
      } );

      // Tree view of taxonomy
      _top = new DefaultMutableTreeNode( _taxonomyroot );
      // The root node wraps the root Taxonomy itself, so the root also appears in the tree and can
      // be added to the filter.
      createNodes( _top, _taxonomyroot );
      _treemodel = new DefaultTreeModel( _top );
      _taxonomytree = new JTree( _treemodel );
      // Single selection means onButtonAdd only ever sees one node, the last selected path
      // component.
      _taxonomytree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
      _taxonomytree.setShowsRootHandles( true );
      JScrollPane treePanel = new JScrollPane( _taxonomytree );
      treePanel.setPreferredSize( new Dimension( 200, 400 ) );
      treePanel.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
      treePanel.setMinimumSize( new Dimension( 250, 400 ) );
      // This later call replaces the 200 by 400 preferred size set above, so the tree pane asks
      // for 250 by 400, the same as the selection pane.
      treePanel.setPreferredSize( new Dimension( 250, 400 ) );
      treePanel.setBorder( BorderFactory.createCompoundBorder(
                                 BorderFactory.createTitledBorder( "Taxonomy" ),
                                 BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) ) );
      JPanel addPanel = new JPanel();
      addPanel.setLayout( new FlowLayout() );
      addPanel.add( addb );
      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );
      panel.add( treePanel, "Center" );
      panel.add( addPanel, "East" );

      // List view of selection
      JPanel btnPanelf = new JPanel();
      btnPanelf.setLayout( new FlowLayout() );
      btnPanelf.add( dropb );
      btnPanelf.add( clearb );
      _taxonomysellistmodel = new DefaultListModel();
      _taxonomysel = new JList( _taxonomysellistmodel );
      _taxonomysel.setSelectionMode( DefaultListSelectionModel.SINGLE_SELECTION );
      JScrollPane sp3 = new JScrollPane( _taxonomysel );
      sp3.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
      sp3.setMinimumSize( new Dimension( 250, 400 ) );
      sp3.setPreferredSize( new Dimension( 250, 400 ) );
      JPanel panel3 = new JPanel();
      panel3.setLayout( new BorderLayout() );
      panel3.add( sp3, "Center" );
      panel3.add( btnPanelf, "South" );
      panel3.setBorder( BorderFactory.createCompoundBorder(
                                 BorderFactory.createTitledBorder( "Selection" ),
                                 BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) ) );

      // Main panel
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout( new BorderLayout() );
      mainPanel.add( panel, "Center" );
      mainPanel.add( panel3, "East" );
      return mainPanel;
   }
   private JPanel makeButtons()
   {
      JButton okButton = new JButton( "OK" );
      okButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonOK();
         }
      } );
      JButton cnclButton = new JButton( "Cancel" );
      cnclButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            onButtonCancel();
         }
      } );
      JPanel panel2 = new JPanel();
      panel2.setLayout( new FlowLayout() );
      panel2.add( okButton );
      panel2.add( cnclButton );
      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );
      panel.add( panel2, "East" );
      return panel;
   }
   /**
    * Depth-first copy of the taxonomy into tree nodes: each child becomes a node under its
    * parent's node, in the taxonomy iterator's order, and is then expanded the same way.
    */
   private void createNodes( DefaultMutableTreeNode parent, Taxonomy taxonomy )
   {
      for( Iterator children = taxonomy.iterator(); children.hasNext(); )
      {
         Taxonomy child = (Taxonomy)children.next();
         DefaultMutableTreeNode node = new DefaultMutableTreeNode( child );
         parent.add( node );
         createNodes( node, child );
      }
   }
   private void onButtonAdd()
   {
      // This is null when no tree node is selected, and then the button does nothing.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)_taxonomytree.getLastSelectedPathComponent();
      if( node != null )
      {
         Taxonomy taxonomy = (Taxonomy)node.getUserObject();
         // Duplicates are rejected by reference, so the same Taxonomy object is listed once. The
         // new entry is then selected, and its index is the old size.
         if( !alreadySelected( taxonomy ) )
         {
            int size = _taxonomysellistmodel.getSize();
            _taxonomysellistmodel.addElement( taxonomy );
            _taxonomysel.setSelectedIndex( size );
         }
      }
   }
   private void onButtonDrop()
   {
      // A value of -1 means nothing is selected in the list.
      int index = _taxonomysel.getSelectedIndex();
      if( index < 0 )
      {
         return;
      }
      _taxonomysellistmodel.remove( index );
      int size = _taxonomysellistmodel.getSize();
      // Keeps the selection at the same position after removal, moving back one when the last item
      // went. Dropping index 2 of three items leaves two, so index equals size and index 1 is
      // selected. An empty list gets no selection.
      if( size > 0 )
      {
         if( index == size )
         {
            index--;
         }
         _taxonomysel.setSelectedIndex( index );
      }
   }
   private void onButtonClear()
   {
      _taxonomysellistmodel.clear();
      _taxonomysel.invalidate();
   }
   private void onButtonOK()
   {
      // getFilter builds a new vector, so the campaign manager does not share this dialog's list
      // model.
      _control.setScenarioFilter( getFilter() );
      setVisible( false );
      dispose();
   }
   private void onButtonCancel()
   {
      setVisible( false );
      dispose();
   }
   /**
    * Linear scan that compares by reference, not by equals, and stops at the first match.
    */
   private boolean alreadySelected( Taxonomy taxonomy )
   {
      boolean rc = false;

      for( Enumeration elements = _taxonomysellistmodel.elements(); elements.hasMoreElements(); )
      {
         Taxonomy selected = (Taxonomy)elements.nextElement();
         if( selected == taxonomy )
         {
            rc = true;
            break;
         }
      }
      return rc;
   }
   /**
   * Initiializes the filter.
   * @param filter Current filter vector.
   */
   public void setFilter( TaxonomyVector filter )
   {
      // Appends every term in order with no duplicate check, after whatever is already listed.
      // Because the dialog is modal, setVisible(true) blocks until it closes, so this must be
      // called before the dialog is shown for the user to see the preloaded terms.
      for( Iterator fterms = filter.iterator(); fterms.hasNext(); )
      {
         Taxonomy term = (Taxonomy)fterms.next();
         _taxonomysellistmodel.addElement( term );
      }
   }
   /**
   * Returns the current filter.
   */
   private TaxonomyVector getFilter()
   {
      // Fresh vector in list order, from top to bottom.
      TaxonomyVector filter = new TaxonomyVector();
      for( Enumeration elements = _taxonomysellistmodel.elements(); elements.hasMoreElements(); )
      {
         filter.addElement( (Taxonomy)elements.nextElement() );
      }
      return filter;
   }
   /**
    * Each message helper shows a modal option pane owned by this dialog.
    */
   private void errorMsg( String msg )
   {
      JOptionPane.showMessageDialog( this, msg, "Error", javax.swing.JOptionPane.ERROR_MESSAGE );
   }
   private void warningMsg( String msg )
   {
      JOptionPane.showMessageDialog( this, msg, "Warning", javax.swing.JOptionPane.WARNING_MESSAGE );
   }
   private void infoMsg( String msg )
   {
      JOptionPane.showMessageDialog( this, msg, "Information", javax.swing.JOptionPane.INFORMATION_MESSAGE );
   }
}
