/*
 * A non-modal Swing dialog that lists a player's log events from PlayerStatus and lets the user
 * pace a replay through them. loadEvents rebuilds the event table from every event, applying the
 * hide check boxes, the log-file count, the applied date bounds and the chosen event types, and
 * records in indexList which event position each row shows. Selecting a row fills the property
 * table for that event. The replay driver calls checkNextReplay with the position of the last
 * replayed event, and its answer depends on _stepCount, _runFree and breakpoints, which Step,
 * Resume, F10, F5 and double-clicks change. A Load button runs an external saved-game program for
 * save events.
 */
package SAT.CampaignAnalyzer;

import SAT.Utility.CampaignResource;
import SAT.Utility.CustomDateTime;
import SAT.Utility.Helper;
import SAT.Utility.StdTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class EventReplayGUI	extends JDialog {

	/**
	 * Set when a property row is selected and shown by a double-click on the property table; stays
	 * null until a row is picked.
	 */
	private String _currentPropertyValue = null;
	
	private JTextField _fromrealdtimetext = null;
	private JTextField _torealdtimetext = null;
	private JTextField _fromgamedtimetext = null;
	private JTextField _togamedtimetext = null;
	/**
	 * Rebuilt on every loadEvents from the type of every event, including hidden and filtered
	 * ones, so all types can be chosen.
	 */
	private DefaultListModel _availablemodel = null;
	private JList _availablelist = null;
	/**
	 * Event types to show; when empty, loadEvents applies no type filter at all.
	 */
	private DefaultListModel _selectedmodel = null;
	private JList _selectedlist = null;

	private JTable _eventtable = null;
	private ReplayTableModel _eventmodel = null;
	private ListSelectionModel _eventselectionmodel = null;

	private JTable _propertytable = null;
	private PropertyTableModel _propertymodel = null;
	private ListSelectionModel _propertyselectionmodel = null;

	private JButton _loadbutton = null;
	private JButton _clearbutton = null;
	private JButton _applybutton = null;
	private JButton _closebutton = null;
	private JButton _resumebutton = null;
	private JButton _stepbutton = null;
	private JButton _addallbutton = null;
	private JButton _addonebutton = null;
	private JButton _droponebutton = null;
	private JButton _dropallbutton = null;
	
	private JCheckBox _loadingCheckBox = null;
	private JCheckBox _attacksCheckBox = null;

	private PlayerStatus _playerstat = null;

	/**
	 * Applied date bounds, copied from the text fields only by a successful Apply; a blank string
	 * leaves that bound open.
	 */
	private String _filterfromrealdtime = "";
	private String _filtertorealdtime = "";
	private String _filterfromgamedtime = "";
	private String _filtertogamedtime = "";
	/**
	 * Row i of the event table shows event position indexList.get(i); rebuilt by loadEvents in row
	 * order and also read by step and the constructor.
	 */
	private Vector indexList = new Vector();
	
	private int _lastLogFile; // this is the last index from player stat.
	/**
	 * How many of the most recent log files loadEvents admits; the text is parsed on each reload.
	 */
	private JTextField _logCount = null;
	
	// constructor
	public EventReplayGUI(JFrame frame, PlayerStatus playerstat, String caption,int breakpointIndex) {

		// The final false makes the dialog non-modal, so the setVisible call inside init returns
		// at once and the constructor carries on.
		super(frame,"Replay "+new File(caption).getName()+"   Dbl-click: breakpoint    F5: run    F10 single step", false);
		
		_playerstat = playerstat;
		// Read once here; loadEvents measures the log-file window from this value.
		_lastLogFile = playerstat.getLastIndex();
		init();
		// A positive index sets one breakpoint, below -1 the replay runs free, and 0 or -1 leaves
		// normal stepping, which pauses on the first checkNextReplay call.
		if (breakpointIndex>0){
			// set a breakpoint on the nearest listed event at or before the given index
			int b = breakpointIndex;
			while (b >= 0 && indexList.contains(b)==false) --b;
			// If no listed event lies at or before breakpointIndex, the loop ends at -1 and -1 is
			// stored. loadEvents then redraws the markers.
			breakpoints.add(new Integer(b));
			loadEvents();
		}else if (breakpointIndex<-1) { 
			// run free without single stepping
			_no_step = true;
		}
	}
	
	/**
	 * Although declared after the constructor, these initializers run before its body, so
	 * breakpoints is ready when the constructor adds to it. It holds event positions, boxed as
	 * Integer.
	 */
	private Vector breakpoints = new Vector();
	/**
	 * Event position of the selected table row, set by the selection listener; the double-click
	 * toggles a breakpoint here.
	 */
	private int _currentIndex = 0;
	/**
	 * Event position at which stepping pauses; -1 means no step target.
	 */
	private int _stepCount = -1;
	/**
	 * One-shot flag: the next checkNextReplay call returns true and clears it.
	 */
	private boolean _runFree= false;
	/**
	 * Last replayed position seen by checkNextReplay; loadEvents marks events at or before it as
	 * done.
	 */
	private int _last = -1;
	private boolean firstTime = true;
	/**
	 * Table row of the event after _last, found by loadEvents and used to scroll the table.
	 */
	private int _selectThis = -1;
	private boolean _no_step = false; 
	
	/**
	 * If called again with the same last while paused, each call keeps returning false until Step
	 * raises _stepCount above last or Resume sets _runFree. Example: paused with last 7 after a
	 * Step to 7; Step sets _stepCount to 8, so the call with last 7 returns true, and the call
	 * with last 8 hits _stepCount==last and returns false.
	 */
	public boolean checkNextReplay(int last){
		/*	Returns false when the replay should stop here (first call, a pending single step
		 *	or a breakpoint on the next event), true otherwise.
		 *	last value is the int val of last replay.
		 */
 
		int b = last+1;
		// True lets the replay go on; only the cases below clear it.
		boolean finalBreak = true;

		if (firstTime){
			firstTime = false;
			_last = last;
			finalBreak = false;// running step by step : running with breakpoint... until we have a reason to stop
			if (_no_step==false){
				// Pauses at once: the next call with the same last meets _stepCount==last.
				_stepCount = last; // keeps stepping: the breakpoint			
			}else {
				// No step target, and _runFree makes the next call return true, after which only
				// breakpoints stop the replay.
				_stepCount = -1;// runs free. 
				_runFree = true;
			}
			loadEvents(); 
		}else if (_runFree) {
			_runFree = false;
		}else if (_stepCount<=last){
			if (_stepCount==last){
				//replay at a screen NEED SINGLE STEP: dont change the stepCount. just tell it to wait
				 finalBreak = false;
			}else if (breakpoints.contains(b)){
				// replay around a breakpoint. get OUT of here.
					finalBreak = false;
			}
		}
		
		// Redraws the markers for the new position before answering, so the table shows where the
		// replay paused.
		if (last!=_last){
			// this is first visit to this screen
	    	_last = last;
			loadEvents(); // for the replay file's GUI
			// Scrolls to two rows past the marked one, leaving the current event visible with some
			// rows below it.
			Rectangle r = _eventtable.getCellRect(_selectThis+2,0,true);
			if (r!=null){_eventtable.scrollRectToVisible(r);}
	    	repaint();
		}//last!=_last
		
		return finalBreak;
	} // checkNextReplay
	
	/**
	 * Builds the dialog, shows it, binds keys, then selects the default event types.
	 */
	private void init() {
		
		JPanel p1 = makeReplayPanel();
		JPanel p2 = makeEventPanel();
		JPanel p3 = makeFilterPanel();
		JPanel p4 = makeButtonPanel();
		JSplitPane jsp1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,p2,p3);
		jsp1.setDividerLocation(0.5d);
		
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());
		cont.add(p1,BorderLayout.NORTH);
		cont.add(jsp1,BorderLayout.CENTER);
		cont.add(p4,BorderLayout.SOUTH);
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		// pack sizes the dialog from the preferred sizes set in the make methods before it becomes
		// visible.
		pack();
		setVisible(true);
		toFront();
		
		// key stroke for Run
		JComponent f = p2;
		// WHEN_IN_FOCUSED_WINDOW makes F5 and F10 work wherever focus is in the dialog. doF5 and
		// doF10 are field initializers, so they already exist when the constructor calls init.
		f.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "runFree");
		f.getActionMap().put("runFree", doF5);//
		
		// key stroke for Step
		f.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F10"), "Step");
		f.getActionMap().put("Step", doF10);//
	
		// The first load fills the available-types list, which setSelectedValue below needs; with
		// nothing selected yet, no type filter applies.
		loadEvents();
		
		// Each pair selects a type and moves it across; a type absent from the log adds nothing
		// new, because onButtonAddOne skips types already selected.
		_availablelist.setSelectedValue("zoneEvent", false);
		onButtonAddOne();
		_availablelist.setSelectedValue("componentEvent", false);
		onButtonAddOne();
		_availablelist.setSelectedValue("userEvent", false);
		onButtonAddOne();
		_availablelist.setSelectedValue("gameEvent", false);
		onButtonAddOne();
		_availablelist.setSelectedValue("playerResponse", false);
		onButtonAddOne();
		
		_availablelist.setSelectedValue("assetEvent", false);
		onButtonAddOne();

		// Reloads so the table is limited to the default types just selected.
		loadEvents();
		
	}

	// F5
	Action doF5 = new AbstractAction() {
		// Same effect as the Resume button.
		public void actionPerformed(ActionEvent e) {
			_runFree = true; 
			_stepCount = -1;
		}
	}; // F5
	
	/**
	 * Queues the next stop. With _last 4 and _stepCount 4 the target becomes 5; a second press
	 * before the replay moves gives 6. Indexes not in indexList are skipped, so a step never
	 * targets a hidden event; the walk also ends at the largest listed index.
	 */
	public void step(){
		if (_stepCount>_last)++_stepCount;
		else  _stepCount = _last+1;
		// The loop stops at once on an empty list, leaving _stepCount at _last+1.
		while (!indexList.contains(_stepCount) && !indexList.isEmpty() && _stepCount<((Integer)indexList.lastElement()).intValue()){
			++_stepCount;
		}
	} // step

	// F10
	Action doF10 = new AbstractAction() {
		public void actionPerformed(ActionEvent e) { // F10
			step();
		}
	}; // F10
	
	private JPanel makeEventPanel() {
		
		// Button panel
		_loadbutton = new JButton("Load Saved Game");
		_loadbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonLoad();
			}
		});
		// Enabled by the selection listener only while a save event is selected.
		_loadbutton.setEnabled(false);

		// Data table
		_eventmodel = new ReplayTableModel();
		_eventtable = new JTable(_eventmodel);
		_eventtable.setPreferredScrollableViewportSize(new Dimension(900,150));
		_eventtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		initColumnSizes(_eventtable,_eventmodel);
		JScrollPane scroller = new JScrollPane(_eventtable);
		
		scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		_eventselectionmodel = _eventtable.getSelectionModel();
		// Every row selection fills the property table and updates _currentIndex and the Load
		// button.
		_eventselectionmodel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				onEventTableValueChanged(e);
			}
		});
		
		//double click to set a breakpoint.
		_eventtable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// The first click of the pair has already selected the row, so _currentIndex names
				// the clicked event; a second double-click removes the breakpoint again.
				if (e.getClickCount()==2){
					if (breakpoints.contains(_currentIndex)){
						breakpoints.removeElement(_currentIndex);
					} else {
						breakpoints.add(new Integer(_currentIndex));
					}
					// Redraws the O markers, and the reload also reselects row 0.
					loadEvents();
				}
	
			} // mouseClicked
		});
		
		// property table
		_propertymodel = new PropertyTableModel();
		_propertytable = new JTable(_propertymodel);
		_propertytable.setPreferredScrollableViewportSize(new Dimension(500,80));
		_propertytable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		initColumnSizes(_propertytable,_propertymodel);
		JScrollPane scroller2 = new JScrollPane(_propertytable);
		_propertyselectionmodel = _propertytable.getSelectionModel();
		_propertyselectionmodel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				onPropertyTableValueChanged(e);
			}
		});
		_propertytable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// Shows the value from the last selected property row.
				if (e.getClickCount()==2){
					//show the value of the selected property
					infoMsg(_currentPropertyValue);
					System.out.println(" double click" + _currentPropertyValue);
				}
	
			} // mouseClicked
		});
		
		// Events above and properties below, each half of the split at first.
		JSplitPane jsp2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,scroller,scroller2);
		jsp2.setDividerLocation(0.5d);
		
		JPanel buttonpanel = new JPanel();
		buttonpanel.setLayout(new FlowLayout());
		buttonpanel.add(_loadbutton);
		JPanel west = new JPanel();
		west.setLayout(new BorderLayout());
		west.add(buttonpanel,BorderLayout.WEST);
		
		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(jsp2,BorderLayout.CENTER);
		p2.add(west,BorderLayout.SOUTH);

		Border eb = BorderFactory.createEmptyBorder(0,0,0,0);
		p2.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Events"),eb));

		return p2;
		
	}
	
	private JPanel makeFilterPanel() {

		// filter buttons
		_clearbutton = new JButton("Clear");
		_clearbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonClear();
			}
		});
		_applybutton = new JButton("Apply");
		_applybutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonApply();
			}
		});
		_addallbutton = new JButton(">>");
		_addallbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonAddAll();
			}
		});
		_addonebutton = new JButton(" >");
		_addonebutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonAddOne();
			}
		});
		_droponebutton = new JButton(" <");
		_droponebutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonDropOne();
			}
		});
		_dropallbutton = new JButton("<<");
		_dropallbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonDropAll();
			}
		});

		// Field panel
		JLabel lbl1 = new JLabel(" Real Date/Time ",SwingConstants.LEFT);
		JLabel lbl2 = new JLabel(" Game Date/Time ",SwingConstants.LEFT);
		JLabel lbl3 = new JLabel(" Event Types ",SwingConstants.LEFT);
		JLabel lbl31 = new JLabel(" From ",SwingConstants.LEFT);
		JLabel lbl32 = new JLabel(" To ",SwingConstants.LEFT);
		JLabel lbl33 = new JLabel(" From ",SwingConstants.LEFT);
		JLabel lbl34 = new JLabel(" To ",SwingConstants.LEFT);
		JLabel lbl4 = new JLabel(" Available ",SwingConstants.LEFT);
		JLabel lbl5 = new JLabel(" Selected ",SwingConstants.LEFT);

		// Set up text fields for displaying dates
		_fromrealdtimetext = new JTextField(20);
		_torealdtimetext = new JTextField(20);
		_fromgamedtimetext = new JTextField(20);
		_togamedtimetext = new JTextField(20);

		_torealdtimetext.setToolTipText("DD MMM YYYY hh:mm:ss (e.g. 01 Jan 2003 18:00:00)");
		_fromrealdtimetext.setToolTipText("DD MMM YYYY hh:mm:ss (e.g. 01 Jan 2003 18:00:00)");
		_fromgamedtimetext.setToolTipText("DD MMM YYYY hh:mm:ss (e.g. 01 Jan 2003 18:00:00)");
		_togamedtimetext.setToolTipText("DD MMM YYYY hh:mm:ss (e.g. 01 Jan 2003 18:00:00)");

		// Available event types
		_availablemodel = new DefaultListModel();
		_availablelist = new JList(_availablemodel);
		JScrollPane availscroller = new JScrollPane(_availablelist);
		availscroller.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		availscroller.setMinimumSize(new Dimension(200,100));
		availscroller.setPreferredSize(new Dimension(200,120));

		// Selected event types
		_selectedmodel = new DefaultListModel();
		_selectedlist = new JList(_selectedmodel);
		JScrollPane selectedscroller = new JScrollPane(_selectedlist);
		selectedscroller.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		selectedscroller.setMinimumSize(new Dimension(200,100));
		selectedscroller.setPreferredSize(new Dimension(200,120));

		JPanel p1c1 = new JPanel();
		p1c1.setLayout(new BorderLayout());
		p1c1.add(availscroller,BorderLayout.CENTER);
		JPanel p1c2 = new JPanel();
		p1c2.setLayout(new BorderLayout());
		p1c2.add(selectedscroller,BorderLayout.CENTER);

		JPanel p1 = new JPanel();
		GridBagLayout gb1 = new GridBagLayout();
		// setConstraints stores a copy of c1, so c1 can be changed for each following component.
		// gridwidth and gridheight carry over from one component to the next until they are reset.
		GridBagConstraints c1 = new GridBagConstraints();
		p1.setLayout(gb1);
		c1.insets = new Insets(3,3,3,3);

		// Start real dtime
		c1.gridx = 0;
		c1.gridy = 0;
		c1.anchor = GridBagConstraints.WEST;
		gb1.setConstraints(lbl1,c1);
		p1.add(lbl1);
		c1.gridx = 1;
		c1.gridy = 0;
		gb1.setConstraints(lbl31,c1);
		p1.add(lbl31);
		c1.gridx = 2;
		c1.gridy = 0;
		gb1.setConstraints(_fromrealdtimetext,c1);
		p1.add(_fromrealdtimetext);
		
		// End real dtime
		c1.gridx = 4;
		c1.gridy = 0;
		gb1.setConstraints(lbl32,c1);
		p1.add(lbl32);
		c1.gridx = 5;
		c1.gridy = 0;
		gb1.setConstraints(_torealdtimetext,c1);
		p1.add(_torealdtimetext);

		// Start game dtime
		c1.gridx = 0;
		c1.gridy = 1;
		gb1.setConstraints(lbl2,c1);
		p1.add(lbl2);
		c1.gridx = 1;
		c1.gridy = 1;
		gb1.setConstraints(lbl33,c1);
		p1.add(lbl33);
		c1.gridx = 2;
		c1.gridy = 1;
		gb1.setConstraints(_fromgamedtimetext,c1);
		p1.add(_fromgamedtimetext);

		// End game dtime
		c1.gridx = 4;
		c1.gridy = 1;
		gb1.setConstraints(lbl34,c1);
		p1.add(lbl34);
		c1.gridx = 5;
		c1.gridy = 1;
		gb1.setConstraints(_togamedtimetext,c1);
		p1.add(_togamedtimetext);

		// Event type list headers
		c1.gridx = 1;
		c1.gridy = 2;
		c1.gridwidth = 2;
		c1.gridheight = 1;
		gb1.setConstraints(lbl4,c1);
		p1.add(lbl4);
		c1.gridx = 4;
		c1.gridy = 2;
		gb1.setConstraints(lbl5,c1);
		p1.add(lbl5);

		// Event type panel
		c1.gridx = 0;
		c1.gridy = 3;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		gb1.setConstraints(lbl3,c1);
		p1.add(lbl3);
		c1.gridx = 1;
		c1.gridy = 3;
		c1.gridwidth = 2;
		// Both type lists span two columns and four rows, so the four arrow buttons in column 3
		// sit stacked between them.
		c1.gridheight = 4;
		gb1.setConstraints(p1c1,c1);
		p1.add(p1c1);
		c1.gridx = 4;
		c1.gridy = 3;
		gb1.setConstraints(p1c2,c1);
		p1.add(p1c2);
		c1.gridx = 3;
		c1.gridy = 3;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		gb1.setConstraints(_addallbutton,c1);
		p1.add(_addallbutton);
		c1.gridx = 3;
		c1.gridy = 4;
		gb1.setConstraints(_addonebutton,c1);
		p1.add(_addonebutton);
		c1.gridx = 3;
		c1.gridy = 5;
		gb1.setConstraints(_droponebutton,c1);
		p1.add(_droponebutton);
		c1.gridx = 3;
		c1.gridy = 6;
		gb1.setConstraints(_dropallbutton,c1);
		p1.add(_dropallbutton);

		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout());
		p2.add(_clearbutton);
		p2.add(_applybutton);
		JPanel p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		p3.add(p2,BorderLayout.WEST);
		
		// hide options and log file count
		JPanel p4 = new JPanel();
		p4.setLayout(new FlowLayout());
		
		// Both check boxes start ticked and are read only when loadEvents next runs; ticking one
		// alone does not refresh the table.
		_loadingCheckBox = new JCheckBox("Hide Load Events");
		_loadingCheckBox.setSelected(true);
		p4.add(_loadingCheckBox);
		_attacksCheckBox = new JCheckBox("Hide AttackTriggers");
		_attacksCheckBox.setSelected(true);
		p4.add(_attacksCheckBox);
		
		p4.add(new JLabel(" Display last "));
		// "001" parses as 1, so by default only the last log file is shown.
		_logCount = new JTextField("001");
		p4.add(_logCount);
		p4.add(new JLabel(" log files. "));
		
		// Set up subsections
		JPanel p5 = new JPanel();
		p5.setLayout(new BorderLayout());
		p5.add(p1,BorderLayout.NORTH);
		p5.add(p4,BorderLayout.CENTER);
		p5.add(p3,BorderLayout.SOUTH);
		
		JPanel filterpanel = new JPanel();
		filterpanel.setLayout(new BorderLayout());
		filterpanel.add(p5,BorderLayout.WEST);

		Border eb = BorderFactory.createEmptyBorder(0,0,0,0);
		filterpanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Filter"),eb));

		return filterpanel;

	}

	private JPanel makeReplayPanel() {
		_resumebutton = new JButton("Resume");
		_resumebutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same effect as F5.
				_runFree = true;
				_stepCount = -1;
			}
		});
		_stepbutton = new JButton("Step");
		_stepbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same effect as F10.
				step();
			}
		});
		
		JPanel p1 = new JPanel();
		p1.setLayout(new FlowLayout());
		p1.add(_resumebutton);
		p1.add(_stepbutton);

		JPanel filterpanel = new JPanel();
		filterpanel.setLayout(new BorderLayout());
		filterpanel.add(p1,BorderLayout.EAST);

		return filterpanel;
		
	}
	
	private JPanel makeButtonPanel() {
		// main close panel
		_closebutton = new JButton("Close");
		_closebutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonClose();
			}
		});

		JPanel filterpanel = new JPanel();
		filterpanel.setLayout(new FlowLayout());
		filterpanel.add(_closebutton);

		JPanel p5 = new JPanel();
		p5.setLayout(new BorderLayout());
		p5.add(filterpanel,BorderLayout.EAST);

		return p5;
	}

	/**
	 * Selecting row 0 fires the selection listener, which loads that event's properties and moves
	 * _currentIndex to it.
	 */
	private void selectDefaults() {
		int numrows = _eventmodel.getRowCount();
		if (numrows > 0) {
			_eventtable.setRowSelectionInterval(0,0);
		}
	}
	
	/**
	 * Sets each column's minimum width to the wider of its header and a sample long value from the
	 * model. The loop runs once per sample, so the model must not supply more samples than the
	 * table has columns.
	 */
	private void initColumnSizes(JTable table, StdTableModel model) {
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		Object[] longValues = model.longValues();

		TableCellRenderer headerRenderer = 
			table.getTableHeader().getDefaultRenderer();

		for (int i = 0; i < longValues.length; i++) {
			column = table.getColumnModel().getColumn(i);
			comp = headerRenderer.getTableCellRendererComponent(
				null,column.getHeaderValue(),false,false,0,0);
			headerWidth = comp.getPreferredSize().width;
			comp = table.getDefaultRenderer(model.getColumnClass(i)).
					getTableCellRendererComponent(
						table,longValues[i],false,false,0,i);
			cellWidth = comp.getPreferredSize().width;
			column.setMinWidth(Math.max(headerWidth,cellWidth));
		}

	}

	private void loadEvents() {
		// Cleared and rebuilt as events are scanned; the selected types survive because they are
		// copied into selected first.
		_availablemodel.clear();
		Object[] selected = _selectedmodel.toArray();
		int numrows = _playerstat.logEventsSize();
		// Sized for every event, then cut down to the rows kept.
		Object[][] tabledata = new Object[numrows][ReplayTableModel.FIELDCOUNT];
		int counter = 0;
		String realdtime;
		String gamedtime;
		String eventtype;
		String eventname;
		String eventsubtype;

		// Counts every event, including hidden ones, so it matches the position getLogEventAt
		// expects.
		int index = -1;
		LogEvent le;
		Iterator iter = _playerstat.logEventsIterator();
		// index is the position of the event in the player's event list
		indexList.removeAllElements();
		while (iter.hasNext()) {
			++index;
			le = (LogEvent) iter.next();
			// times
			realdtime = CustomDateTime.convertToDisplay(le.getDTimeReal());
			gamedtime = CustomDateTime.convertToDisplay(le.getDTimeGame());
			// high level class
			eventtype = le.getEventType();
			// names
			eventname = le.getEventName();
			
			if (le.getSubTypeValue()!=null){
				eventsubtype = le.getEventSubType()+" : "+le.getSubTypeValue();
			}else {
				eventsubtype = le.getEventSubType();
			}
			// Collected before the hide and date filters, so types of hidden events can still be
			// chosen.
			if (!_availablemodel.contains(eventtype)) {
				_availablemodel.addElement(eventtype);
			}

			// Hidden events get no row and no indexList entry, so Step and the constructor's
			// breakpoint search pass over them.
			if ((_loadingCheckBox.isSelected() && le.isLoader())||
				(_attacksCheckBox.isSelected() && le.isAttack())) {continue;}
			
			// filter items (event time, num of log files)
			int num;
			// Parsed once per event; after a bad value the text is reset to "1", so the warning
			// appears only once per reload.
			try {
				num = Integer.parseInt(_logCount.getText());
			} catch (java.lang.NumberFormatException e) {
				num = 1;
				_logCount.setText("1");
				warningMsg("Log count must be an integer.");
			}
			// Keeps the last num log files: with _lastLogFile 7 and num 1 only getIndex() 7
			// passes, and num 3 admits 5, 6 and 7. An empty date filter leaves that bound open; the
			// dates compare in time order, as 14-digit values.
			if ((le.getIndex()>(_lastLogFile-num)) && 
					(_filterfromrealdtime.equals("") || CustomDateTime.convertToValue(_filterfromrealdtime).compareTo(le.getDTimeReal())<=0) &&
					(_filtertorealdtime.equals("") || CustomDateTime.convertToValue(_filtertorealdtime).compareTo(le.getDTimeReal())>=0) &&
					(_filterfromgamedtime.equals("") || CustomDateTime.convertToValue(_filterfromgamedtime).compareTo(le.getDTimeGame())<=0) &&
					(_filtertogamedtime.equals("") || CustomDateTime.convertToValue(_filtertogamedtime).compareTo(le.getDTimeGame())>=0)) {

				// filter items
				if (selected.length > 0) {
					boolean selectedevent = false;
					for (int i = 0; i < selected.length; i++) {
						if (eventtype.equals((String)selected[i])) {
							selectedevent = true;
							break;
						}//eventtype
					}//selectedlength
					if (selectedevent == false) {continue;}
				}//selectedlength>0
			tabledata[counter][ReplayTableModel.REALTIME] = realdtime;
			tabledata[counter][ReplayTableModel.GAMETIME] = gamedtime;
			tabledata[counter][ReplayTableModel.TYPE] = eventtype;
			tabledata[counter][ReplayTableModel.NAME] = eventname;
			tabledata[counter][ReplayTableModel.INDEX] = index;
			tabledata[counter][ReplayTableModel.SUBTYPE] = eventsubtype;
			// Markers: the next event to replay gets "=>", or "=O>" if it is also a breakpoint;
			// other breakpoints get "O"; replayed events get "." and later ones a blank. With
			// _last 4 and a breakpoint at 9, event 5 shows "=>", 9 "O", 3 ".".
			if (index==_last+1){
				if (breakpoints.contains(index)){
					tabledata[counter][ReplayTableModel.MARKER] = "=O>"; // stopped here. and will continue to,...
				}else{
					tabledata[counter][ReplayTableModel.MARKER] = "=>";
				}
				// Not reset at the start of a reload, so if the next event is filtered out, the
				// row from an earlier reload remains.
				_selectThis = counter; // for scroller.
			} else if (breakpoints.contains(index)){
				tabledata[counter][ReplayTableModel.MARKER] = "O";
			} else {
				if (index<=_last){
					tabledata[counter][ReplayTableModel.MARKER] = ".";
				} else {
					tabledata[counter][ReplayTableModel.MARKER] = " ";
				}
			}
			counter++;
			// Added in the same order as the rows, keeping row i matched to indexList.get(i).
			indexList.add(new Integer(index));
			}
		}
		// The model receives exactly one row per kept event, with no empty trailing rows.
		Object[][] trimmeddata = new Object[counter][ReplayTableModel.FIELDCOUNT];
		for (int i = 0; i < counter; i++) {
			for (int j = 0; j < ReplayTableModel.FIELDCOUNT; j++) {
				trimmeddata[i][j] = tabledata[i][j];
			}
		}
		_eventmodel.setData(trimmeddata);
		
		// Ending with selectDefaults means every reload moves the selection back to the first row.
		selectDefaults();
	}

	private void onEventTableValueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// Ignores intermediate events while a selection is being dragged.
		if (!e.getValueIsAdjusting()) {
			boolean loadenabled = false;
			if (!lsm.isSelectionEmpty()) {
				//property table
				int i = lsm.getMinSelectionIndex();
				// Turns the table row into the event position through indexList.
				int viewrow = ((Integer)indexList.get(i)).intValue();
				_currentIndex=viewrow;// the sequence number for this index..
				loadProperties(viewrow);
				LogEvent le = _playerstat.getLogEventAt(viewrow);
				// also enable buttons as appropriate
				if (le.getEventType().equals("controlevent")) {
					if (le.getEventSubType().equals("savetrigger")) {
						loadenabled = true;
					}
				} else if (le.getEventType().equals("gameEvent")) {
					if (le.getEventSubType().equals("saveFile")) {
						loadenabled = true;
					}
				}
				_loadbutton.setEnabled(loadenabled);
			}
		}//get valueisadjusting
	}

	private void onPropertyTableValueChanged(ListSelectionEvent e) {
		// Runs on every selection event, including intermediate ones; an empty selection gives -1
		// and keeps the previous value.
		int i = _propertyselectionmodel.getMinSelectionIndex();
		if (i >= 0) {
			// A double-click shows the last value picked here.
			_currentPropertyValue = (String)_propertymodel.getValueAt(i,PropertyTableModel.VALUE);
		}
	}
	
	private void loadProperties(int viewrow) {

		LogEvent le = _playerstat.getLogEventAt(viewrow);
		if (le != null) {
			// One row per property; the event's size must match the number of keys its iterator
			// returns.
			Object[][] propertydata = new Object[le.size()][PropertyTableModel.FIELDCOUNT];
			int i = 0;
			String key;
			String data;
			Iterator iter = le.propertyIterator();
			while (iter.hasNext()) {
				key = (String) iter.next();
				data = le.getData(key);
				propertydata[i][PropertyTableModel.PROPERTY] = key;
				propertydata[i][PropertyTableModel.VALUE] = data;
				i++;
			}
			_propertymodel.setData(propertydata);
			// When getLogEventAt returns null, the previous properties stay shown.
			_propertytable.invalidate();
		}

	}
	
	/**
	 * Shows the dialog again, for example after it has been hidden.
	 */
	public void showDialog() {
		setVisible(true);
	}

	private void onButtonLoad() {
		ListSelectionModel e = _eventselectionmodel;
		if (!e.isSelectionEmpty()) {
			//property table
			int i = e.getMinSelectionIndex();
			int viewrow = ((Integer)indexList.get(i)).intValue();
			LogEvent le = _playerstat.getLogEventAt(viewrow);
			// The save event's saveFile property names the file, relative to the player's user
			// directory.
			String savedfile = le.getData("saveFile");	

			// get saved game programs etc directories
			String progname = CampaignResource.instance().getSavedGameProg();
			// Each path is made absolute against the current working directory before it goes into
			// the command.
			String logFile = _playerstat.getLogDirectory()+"/"+_playerstat.getSDFName();
			logFile = (new File(logFile)).getAbsolutePath();
			String savedFile = _playerstat.getUserDirectory()+"/"+savedfile;
			savedFile = (new File(savedFile)).getAbsolutePath();
			String outputDir = (new File(_playerstat.getUserDirectory())).getAbsolutePath();
			// Program, campaign name, log file, output directory and saved file, joined with
			// spaces; all but the program go through Helper.wrapQuotes. Paths are joined with
			// "/".
			String cmd = progname+" "+Helper.wrapQuotes(_playerstat.getCampaignName())+" "+
				Helper.wrapQuotes(logFile)+" "+Helper.wrapQuotes(outputDir)+" "+Helper.wrapQuotes(savedFile);
			System.out.println("CMD: " + cmd);
			// Blocks the Swing event thread until the program finishes its output.
			runCommand(cmd);
		}
	}
	
	// ADD ALL
	private void onButtonAddAll() {
		// Copies every available type, skipping those already selected, so no type is listed
		// twice.
		Object[] availableevents = _availablemodel.toArray();
		Object availableevent;
		for (int i = 0; i < availableevents.length; i++) {
			availableevent = availableevents[i];
			if (!_selectedmodel.contains(availableevent)) {
				_selectedmodel.addElement(availableevent);
			}
		}
	}

	// ADD ONE
	private void onButtonAddOne() {
		// Adds each highlighted type not already selected. Like the other list buttons, this does
		// not reload; the next loadEvents uses the new list.
		int[] availableeventidxs = _availablelist.getSelectedIndices();
		for (int i = 0; i < availableeventidxs.length; i++) {
			if (!_selectedmodel.contains(_availablemodel.elementAt(
				availableeventidxs[i]))) {
				_selectedmodel.addElement(
					_availablemodel.elementAt(availableeventidxs[i]));
			}
		}
	}

	// DROP ONE
	private void onButtonDropOne() {
		int[] selectedeventidxs = _selectedlist.getSelectedIndices();
		// Removes from the highest index down, so earlier removals do not shift indices still to
		// be removed; for selected rows 1 and 3, row 3 goes first.
		for (int i = selectedeventidxs.length - 1; i >= 0; i--) {
			_selectedmodel.removeElementAt(selectedeventidxs[i]);
		}
	}

	// DROP ALL
	private void onButtonDropAll() {
		_selectedmodel.clear();
	}

	// CLEAR
	private void onButtonClear() {
		// Clears only the fields and type list; the applied filter strings stay in force until
		// Apply copies these blanks into them and reloads.
		_fromrealdtimetext.setText("");
		_torealdtimetext.setText("");
		_fromgamedtimetext.setText("");
		_togamedtimetext.setText("");
		_selectedmodel.clear();
	}

	// APPLY
	private void onButtonApply() {
		// All four fields must be valid or blank; if any fails, no filter changes and the table is
		// not reloaded.
		if (isValidOrBlankDTimeString(_fromrealdtimetext.getText()) &&
			isValidOrBlankDTimeString(_torealdtimetext.getText()) &&
			isValidOrBlankDTimeString(_fromgamedtimetext.getText()) &&
			isValidOrBlankDTimeString(_togamedtimetext.getText())) {
			_filterfromrealdtime = _fromrealdtimetext.getText();
			_filtertorealdtime = _torealdtimetext.getText();
			_filterfromgamedtime = _fromgamedtimetext.getText();
			_filtertogamedtime = _togamedtimetext.getText();
			loadEvents();
		} else {
			warningMsg("Invalid date/time specified. Please amend.\n"+
				"The correct format is:\n"+
				"    DD MMM YYYY hh:mm:ss\n"+
				"e.g.\n"+
				"    01 Jan 2003 18:00:00");
		}
	}

	// CLOSE
	private void onButtonClose() {
		// Hides the dialog and frees its resources.
		setVisible(false);
		dispose();
	}

	private boolean isValidOrBlankDTimeString(String dtime) {
		// A blank field counts as valid and means that bound is open.
		return (CustomDateTime.isValidDTimeString(dtime) ||
			dtime.equals(""));
	}

	/** Message dialogs **/
	public void errorMsg(String msg) {
		JOptionPane.showMessageDialog(this,msg,"Error",JOptionPane.ERROR_MESSAGE);
	}

	public void warningMsg(String msg) {
		// showMessageDialog is modal and returns only when the user closes the message; loadEvents
		// calls this for a bad log count.
		JOptionPane.showMessageDialog(this,msg,"Warning",JOptionPane.WARNING_MESSAGE);
	}

	public void infoMsg(String msg) {
		JOptionPane.showMessageDialog(this,msg,"Information",JOptionPane.INFORMATION_MESSAGE);
	}

	private static String wrapQuotes(String s) {
		return "\""+s+"\"";
	}

	/**
	 * Runs on the caller's thread: from the Load button, the dialog waits until the program closes
	 * standard output, into which standard error is merged.
	 */
	private static void runCommand(String cmd) {
		try {
			// The command is split at every run of whitespace into the program and its arguments.
			Process p = new ProcessBuilder(cmd.split("\\s+")).redirectErrorStream(true).start();
			BufferedReader stdInput = new BufferedReader(new
			    InputStreamReader(p.getInputStream()));
			BufferedReader stdError = new BufferedReader(new
			    InputStreamReader(p.getErrorStream()));
			String s = null;
			System.out.println("Here is the standard output of the command:\n");
			// readLine returns null only when the program closes its output, so this loop lasts as
			// long as the program writes.
			while ((s = stdInput.readLine()) != null) {
				System.out.println(s);
			}
			System.out.println("Here is the standard error of the command (if any):\n");
			while ((s = stdError.readLine()) != null) {
				System.out.println(s);
			}
		} catch (IOException ioe) {
			// A failure to start or read is only printed; the caller gets no error.
			System.out.println("Error encountered executing:\n\n"+cmd);
		}
	}

}
