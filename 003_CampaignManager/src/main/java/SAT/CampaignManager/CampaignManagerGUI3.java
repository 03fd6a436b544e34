/*
 * Shows the campaign list as a JList over a DefaultListModel of Campaign objects, with a read-only
 * description area refreshed on each selection and buttons that forward to CampaignManagerCtl. The
 * list model and the controller's campaign vector are kept in the same order. The reorder and
 * delete handlers change the model and call the controller with the same index, and the controller
 * calls newCampaign or editCampaign back when a campaign dialog finishes. Cancel offers to save
 * when the controller reports changes, then exits the JVM. Errors, warnings and information are
 * shown as modal message dialogs over the frame.
 */
package SAT.CampaignManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CampaignManagerGUI3 extends JPanel {

	private JFrame _frame=null;
	private CampaignManagerCtl _control=null;
	/**
	 * Holds the Campaign objects themselves; the JList's default renderer shows each one through
	 * toString.
	 */
	private DefaultListModel _campaignlistmodel=null;
	
	/** Creates new form CampaignManagerGUI3 */
	public CampaignManagerGUI3(JFrame frame, CampaignManagerCtl control) {
		_frame=frame;
		_control=control;
		
		// Must run before the model and listeners are attached, since it creates the list and
		// buttons they use.
		initComponents();
		
		_campaignlistmodel=new DefaultListModel();
		_campaignlist.setModel( _campaignlistmodel );
		
		_newbutton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onButtonNew();
			}	
		});
		
		_editbutton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onButtonEdit();
			}	
		});
		
		_deletebutton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onButtonDelete();
			}	
		});
		
		_scenariosbutton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onButtonSetScenariosFolder();
			}	
		});
		
		_savebutton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onButtonSave();
			}	
		});
		
		_cancelbutton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onButtonCancel();
			}	
		});
		
		_campaignlist.addListSelectionListener( new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				onCampaignListChanged(e);
			}	
		});
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
	 // Creates and lays out every component. The up and down listeners are attached here, while
	 // the other buttons get theirs in the constructor.
	 jScrollPane1 = new JScrollPane();
	 _campaignlist = new JList();
	 jScrollPane2 = new JScrollPane();
	 _descriptiontextarea = new JTextArea();
	 jPanel1 = new JPanel();
	 _newbutton = new JButton();
	 _editbutton = new JButton();
	 _deletebutton = new JButton();
	 _upbutton = new JButton();
	 _downbutton = new JButton();
	 jPanel2 = new JPanel();
	 _scenariosbutton = new JButton();
	 _savebutton = new JButton();
	 _cancelbutton = new JButton();

	 _campaignlist.setBorder(BorderFactory.createTitledBorder("Campaigns"));
	 jScrollPane1.setViewportView(_campaignlist);

	 _descriptiontextarea.setColumns(20);
	 // Read-only; the text is replaced from the selected campaign in onCampaignListChanged.
	 _descriptiontextarea.setEditable(false);
	 _descriptiontextarea.setLineWrap(true);
	 _descriptiontextarea.setRows(5);
	 _descriptiontextarea.setWrapStyleWord(true);
	 _descriptiontextarea.setBorder(BorderFactory.createTitledBorder("Campaign Description"));
	 jScrollPane2.setViewportView(_descriptiontextarea);

	 _newbutton.setText("New");

	 _editbutton.setText("Edit");

	 _deletebutton.setText("Delete");

	 _upbutton.setText("up");
	 _upbutton.addActionListener(new ActionListener()
	 {
	  public void actionPerformed(ActionEvent evt)
	  {
	   _upbuttonActionPerformed(evt);
	  }
	 });

	 _downbutton.setText("down");
	 _downbutton.addActionListener(new ActionListener()
	 {
	  public void actionPerformed(ActionEvent evt)
	  {
	   _downbuttonActionPerformed(evt);
	  }
	 });

	 // GroupLayout and LayoutStyle come from the org.jdesktop swing-layout library, not
	 // javax.swing.
	 GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
	 jPanel1.setLayout(jPanel1Layout);
	 jPanel1Layout.setHorizontalGroup(
	  jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
	  .add(jPanel1Layout.createSequentialGroup()
	   .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel1Layout.createSequentialGroup()
	     .add(_newbutton)
	     .addPreferredGap(LayoutStyle.RELATED)
	     .add(_editbutton)
	     .addPreferredGap(LayoutStyle.UNRELATED)
	     .add(_deletebutton))
	    .add(jPanel1Layout.createSequentialGroup()
	     .addContainerGap()
	     .add(_upbutton)
	     .add(33, 33, 33)
	     .add(_downbutton)))
	   .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	 );
	 jPanel1Layout.setVerticalGroup(
	  jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
	  .add(jPanel1Layout.createSequentialGroup()
	   .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
	    .add(_upbutton)
	    .add(_downbutton))
	   .add(30, 30, 30)
	   .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
	    .add(_newbutton)
	    .add(_editbutton)
	    .add(_deletebutton))
	   .addContainerGap(24, Short.MAX_VALUE))
	 );

	 _scenariosbutton.setText("Set Scenarios Folder");

	 _savebutton.setText("Save");

	 _cancelbutton.setText("Cancel");

	 GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
	 jPanel2.setLayout(jPanel2Layout);
	 jPanel2Layout.setHorizontalGroup(
	  jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
	  .add(jPanel2Layout.createSequentialGroup()
	   .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
	    .add(jPanel2Layout.createSequentialGroup()
	     .add(41, 41, 41)
	     .add(_scenariosbutton))
	    .add(jPanel2Layout.createSequentialGroup()
	     .addContainerGap()
	     .add(_savebutton)
	     .addPreferredGap(LayoutStyle.RELATED, 78, Short.MAX_VALUE)
	     .add(_cancelbutton)))
	   .addContainerGap())
	 );
	 jPanel2Layout.setVerticalGroup(
	  jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
	  .add(jPanel2Layout.createSequentialGroup()
	   .addContainerGap()
	   .add(_scenariosbutton)
	   .addPreferredGap(LayoutStyle.RELATED)
	   .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
	    .add(_savebutton)
	    .add(_cancelbutton))
	   .addContainerGap())
	 );

	 GroupLayout layout = new GroupLayout(this);
	 this.setLayout(layout);
	 layout.setHorizontalGroup(
	  layout.createParallelGroup(GroupLayout.LEADING)
	  .add(layout.createSequentialGroup()
	   .add(layout.createParallelGroup(GroupLayout.LEADING)
	    .add(layout.createSequentialGroup()
	     .addContainerGap()
	     .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE))
	    .add(layout.createSequentialGroup()
	     .add(19, 19, 19)
	     .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
	   .add(layout.createParallelGroup(GroupLayout.LEADING)
	    .add(layout.createSequentialGroup()
	     .add(18, 18, 18)
	     .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE))
	    .add(layout.createSequentialGroup()
	     .add(40, 40, 40)
	     .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
	   .addContainerGap())
	 );
	 layout.setVerticalGroup(
	  layout.createParallelGroup(GroupLayout.LEADING)
	  .add(layout.createSequentialGroup()
	   .addContainerGap()
	   .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
	    .add(GroupLayout.LEADING, jScrollPane2)
	    .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
	   .add(layout.createParallelGroup(GroupLayout.LEADING)
	    .add(layout.createSequentialGroup()
	     .add(27, 27, 27)
	     .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    .add(layout.createSequentialGroup()
	     .add(18, 18, 18)
	     .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
	    .addContainerGap(41, Short.MAX_VALUE))
	 );
	}

 /**
  * The index>0 test rules out both no selection (-1) and the top row. For example, with index 3
  * the model element moves to 2, the controller's moveUp(3) does the same to its vector, and
  * selection follows to 2. An exception is only printed, and the selection moves anyway.
  */
 private void _upbuttonActionPerformed(ActionEvent evt)
 {
	 int index=_campaignlist.getSelectedIndex();
	 if ( index > 0 ) 
	 {
		 try{
			Object obj=_campaignlistmodel.remove(index);
			_campaignlistmodel.add( index-1, obj );
			_control.moveUp( index );
		 }catch(Exception e) {e.printStackTrace();}
		 
		 _campaignlist.setSelectedIndex( index-1 );
	 }
 }

 private void _downbuttonActionPerformed(ActionEvent evt)
 {
	 int index=_campaignlist.getSelectedIndex();
	 // With four campaigns only indexes 0 to 2 pass, so the last row and no selection (-1) are
	 // ignored.
	 if (  index>=0 && index<_campaignlistmodel.getSize()-1 )
	 {
		 try{
			Object obj=_campaignlistmodel.remove(index);
			_campaignlistmodel.add( index+1, obj );
			_control.moveDown( index );
		 }catch(Exception e) {e.printStackTrace();}
		
		 _campaignlist.setSelectedIndex(index+1);
	 }
 }

 
 
  public void selectDefaults() 
  {
	  // Selecting row 0 fires the selection listener, so the first campaign's description is shown
	  // at startup.
	  if ( _campaignlistmodel.getSize()>0) _campaignlist.setSelectedIndex(0);
  }
  
  	
	public void showForm() {
		_frame.setVisible(true);
	}
	
	
	public void hideForm() {
		_frame.setVisible(false);
	}
	
	
	
	
	
	// ====================================================================================
	
	
	
	public void addCampaign(Campaign campaign) {
		// Used for the initial load; unlike newCampaign it leaves the selection alone.
		_campaignlistmodel.addElement(campaign);
	}
	
	
	
	// ====================================================================================
	
	
	
	
	private void onCampaignListChanged(ListSelectionEvent e) {
		// Skips the interim events while a selection is still being dragged. A cleared selection
		// (-1) leaves the description text as it was.
		if ( e.getValueIsAdjusting()==false ) 
		{
			int index=_campaignlist.getSelectedIndex();
			if ( index>=0 ) 
			{
				Campaign campaign=(Campaign) _campaignlistmodel.elementAt( index );
				_descriptiontextarea.setText( campaign.getDescription() );
			}
		}
	}
	
	
	
	
	private void onButtonNew() {
		_control.showAddCampaign(); // <- call the controller
	}
	
	
	public void newCampaign(Campaign campaign) 
	{
		if ( campaign != null ) 
		{
			// The size before appending is the new element's index; with four campaigns it goes to
			// index 4, and that row is selected.
			int index=_campaignlistmodel.getSize();	
			_campaignlistmodel.addElement(campaign);
			_campaignlist.setSelectedIndex(index);
		}
	}
	
	
	
	private void onButtonEdit() 
	{
		// error check
		int index=_campaignlist.getSelectedIndex();
		if ( index<0 ) return;
		
		
		Campaign campaign=(Campaign) _campaignlistmodel.elementAt(index);
		_control.showEditCampaign(campaign);
	}
	
	
	/**
	 * Ignores its argument. Clearing and then reselecting the same row forces a selection event,
	 * so the description is re-read from the edited campaign; setting the same index alone would
	 * fire no change.
	 */
	public void editCampaign(Campaign campaign) 
	{
		int index=_campaignlist.getSelectedIndex();
		if ( index<0 ) return;
		
		_campaignlist.clearSelection();
		_campaignlist.setSelectedIndex(index);
	}
	
	
	
	
	
	
	
	
	private void onButtonDelete() 
	{
		// error check
		int index=_campaignlist.getSelectedIndex();
		if ( index<0 ) return;
		
		// confirm deletion
		Object[] options={"OK","Cancel"};
		// The default button is Cancel; OK returns 0, and Cancel or closing the dialog returns
		// something else, which aborts the delete.
		int ret=JOptionPane.showOptionDialog(_frame,"Are you sure you would like delete this campaign?","Campaign Manager - Delete Campaign?",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[1]);
		if (ret!=0) return;
		
		
		// remove the campaign
		_control.onDelete( (Campaign) _campaignlistmodel.elementAt(index) ); 
		_campaignlistmodel.remove( index ); 
		
		// select an alternative value...
		int num=_campaignlistmodel.getSize();
		if ( num>0 )  {
			// Keeps the selection on the row that took the deleted one's place, or on the new last
			// row. Deleting index 4 of five leaves num 4, so index becomes 3; deleting index 2 of
			// five selects the next campaign at 2.
			if ( index == num ) index--; 
			_campaignlist.setSelectedIndex(index);
		}
	}
	
	
	
	
	
	private void onButtonSetScenariosFolder() {
		
		// 1. show the file chooser
		JFileChooser filechooser=new JFileChooser( _control.getScenariosFolder() );  // <- get the current folder...
		filechooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		int ret=filechooser.showDialog( _frame, "Select Folder" );
		File dir=null;
		
		// 2. if a valid folder was selected...
		if ( ret==JFileChooser.APPROVE_OPTION ) {
			dir=filechooser.getSelectedFile();
			// Reloads only the scenario catalog; the campaign list is unchanged.
			_control.loadScenarios( dir.getPath() );
		}
	}
	
	
	
	
	private void onButtonSave() {
		// Saves but keeps the form open; the modified flag is cleared in the controller.
		_control.onSave();
	}
	
	
	private void onButtonCancel() 
	{
		boolean onward=true;
		
		// The prompt appears only when the controller reports changes not yet saved.
		if ( _control.modified() ) {  // <- if scene modified, save changes?
			Object[] options={"Yes","No","Cancel"};
			int ret=JOptionPane.showOptionDialog(_frame,"The campaigns have been modified, do you\nwish to save the changes before exiting?","Campaign Manager - Save Changes?",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[2]);
			switch(ret) {
			 // Option indices follow the options array: 0 saves, 1 discards and 2 stays open, as
			 // does closing the dialog.
			 case 0: { _control.onSave(); break; }
			 case 1: { break; }
			 case JOptionPane.CLOSED_OPTION:
			 case 2: { onward=false; break; }
			}
		}
		
		// Both Yes and No reach here, and the JVM exits whether or not a save happened.
		if ( onward ) {
			hideForm();
			System.exit(0);
		}
	}
	
	
	
	
	
	// ====================================================================================
	
	
	
	
	public void errorMsg( String msg) {
		// Used by the controller to report file copy failures during a release.
		JOptionPane.showMessageDialog(_frame,msg,"Error",JOptionPane.ERROR_MESSAGE);	
	}
	
	
	public void warningMsg( String msg) {
		JOptionPane.showMessageDialog(_frame,msg,"Warning",JOptionPane.WARNING_MESSAGE);			
	}
	
	
	public void infoMsg( String msg) {
		JOptionPane.showMessageDialog(_frame,msg,"Information",JOptionPane.INFORMATION_MESSAGE);	
	}
 
 
 /**
  * All of these are created in initComponents and are null before it runs.
  */
 private JButton _cancelbutton;
 private JList _campaignlist;
 private JButton _deletebutton;
 private JTextArea _descriptiontextarea;
 private JButton _downbutton;
 private JButton _editbutton;
 private JButton _newbutton;
 private JButton _savebutton;
 private JButton _scenariosbutton;
 private JButton _upbutton;
 private JPanel jPanel1;
 private JPanel jPanel2;
 private JScrollPane jScrollPane1;
 private JScrollPane jScrollPane2;
	
}
