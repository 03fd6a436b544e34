/*
 * Swing panel for browsing a campaign and reporting on its players. The Select button checks a
 * chosen directory for campaign.xml and hands it to the controller's loadCampaign. setCampaign
 * stores the players, fills the scenario list and selects the first scenario. Each scenario
 * selection rebuilds the player table from _control.playerStatus, and the Details, Play and View
 * Individual Log buttons pass the current selection back to the controller. onButtonGenReport2
 * reads a lab map and a student map, loads each lab's campaign through the controller, reads
 * _players after each load, collects per-student summaries and game rows, and writes them to an
 * HTML file with outhtml.
 */
package SAT.CampaignAnalyzer;

import SAT.CampaignPlayer.CampaignPlay;
import SAT.CampaignPlayer.CampaignPlayer;
import SAT.CampaignPlayer.CampaignPlayerVector;
import SAT.CampaignPlayer.ScenarioPlay;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Owns every widget plus the shared state (_players, _labnum, _numberOfStudents, _title). The
 * scenario table, the per-lab report loop and the report writer all read this state.
 */
public class CampaignAnalyzerGUI extends JPanel {
	/**
	 * Column count passed to the read-only name text fields.
	 */
	private static final int SIZEOFNAME = 32;	

	/**
	 * Window whose visibility showForm and hideForm toggle; also the parent of the error dialogs.
	 */
	private	JFrame					_frame 					= null;	
	/**
	 * Controller that loads campaigns and scenarios, computes player status and supplies the
	 * properties and the game directory.
	 */
	private	CampaignAnalyzerCtl		_control				= null;

	private CampaignPlay			_campaign				= null;
	/**
	 * Players of the campaign last passed to setCampaign. The table builder and the report loop
	 * both iterate over it.
	 */
	private	CampaignPlayerVector	_players				= null;

	private	JTextField				_campaignnamefield		= null;
	private	JTextArea				_campaigndesctextarea	= null;
	/**
	 * Holds only ScenarioPlay objects added by setCampaign, so a list index maps straight to a
	 * scenario.
	 */
	private	DefaultListModel		_scenariolistmodel		= null;
	private	JList					_scenariolist			= null;
	
	private	JTextField				_scenarionamefield		= null;
	private	JTextArea				_scenariodesctextarea	= null;
	private	JTextArea				_startstatetextarea		= null;
			
	private	JTable					_studenttable			= null;
	/**
	 * Row data is replaced as a whole through setData each time a scenario is selected.
	 */
	private	StudentTableModel		_studentmodel			= null;
	/**
	 * Kept so that the view-log action can read the selected row without going through the table.
	 */
	private	ListSelectionModel		_studentselectionmodel	= null;

	private	JButton					_selectbutton			= null;
	private	JButton					_detailsbutton			= null;
	private	JButton					_playbutton				= null;
	private	JButton					_viewlogbutton			= null;
	private	JButton					_closebutton			= null;

	/**
	 * Alias of this, used by the anonymous listeners to set the wait cursor on the whole panel.
	 */
	private JPanel                          mainPanel               = null;

	/**
	 * Caps the student rows read from the student map and sizes the second dimension of the report
	 * arrays.
	 */
	private static final int MAX_STUDENTS = 200;
	
	private JButton                         _genreportbutton = null;	
	/**
	 * Lines counted by readLabFile, blank lines included; it sets how many labs the report covers.
	 */
	private int						    _labnum			= 0;
	/**
	 * Student rows read by readStudentFile. getStudentIndex searches only this many rows.
	 */
	private int							_numberOfStudents = 0;
	/**
	 * First non-comment line of the student map, used in the report heading and in its file name.
	 */
	private String						_title = "";
	/**
	 * Report input dialog, created anew on each Generate Report press.
	 */
	private SumInputGUI  				iGui = null;

	public CampaignAnalyzerGUI(JFrame frame, CampaignAnalyzerCtl ctl) {
		super();
		_frame = frame;
                mainPanel = this;
		_control = ctl;

		// Builds all widgets, so every widget field is non-null once the constructor returns.
		init();
	}

	/**
	 * Puts the campaign panel above the scenario panel in a vertical split, with the Close button
	 * row along the bottom.
	 */
	private void init() {
		JPanel cpanel = makeCampaignPanel();
		JPanel spanel = makeScenarioPanel();
		JPanel bpanel = makeButtonPanel();

		JSplitPane topsplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, cpanel, spanel);
		topsplit.setDividerLocation(0.5);

		setLayout(new BorderLayout());
		add(topsplit, BorderLayout.CENTER);
		add(bpanel, BorderLayout.SOUTH);
	}

	/**
	 * Builds the campaign name field with its Select button, the campaign description and the
	 * scenario list, storing each widget in its field.
	 */
	private JPanel makeCampaignPanel() {
		/*
		 * Make the sub-components
		 */

		_selectbutton = new JButton("Select");
		_selectbutton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
                                    // The default cursor comes back after onButtonSelect returns,
                                    // whether or not the user chose a directory.
                                    mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					onButtonSelect();
                                    mainPanel.setCursor(Cursor.getDefaultCursor());
				}
			}
		);

		_campaignnamefield = new JTextField(SIZEOFNAME);
		// Read-only; only setCampaign writes its text.
		_campaignnamefield.setEditable(false);

		/*
		 * Campaign Name panel
		 */

		JPanel namepanel = new JPanel();
		namepanel.setLayout(new BorderLayout());
		namepanel.add(_campaignnamefield, BorderLayout.CENTER);
		namepanel.add(_selectbutton, BorderLayout.EAST);
		namepanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Name"),
				BorderFactory.createEmptyBorder(0, 0, 0, 0)
			)
		);

		/*
		 * Make the scroll panel and list
		 */

		_campaigndesctextarea = new JTextArea();
		_campaigndesctextarea.setEditable(false);
		_campaigndesctextarea.setLineWrap(true);
		_campaigndesctextarea.setWrapStyleWord(true);

		JScrollPane campaigndescscroll = new JScrollPane(_campaigndesctextarea);
		campaigndescscroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		campaigndescscroll.setMinimumSize(new Dimension(50, 50));
		campaigndescscroll.setPreferredSize(new Dimension(100, 100));
		// The titled empty border sits outside, and the scroll pane's own border is kept as the
		// inner border.
		campaigndescscroll.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Description"),
					BorderFactory.createEmptyBorder(0, 0, 0, 0)
				),
				campaigndescscroll.getBorder()
			)
		);

		/*
		 * Scenario list
		 */

		_scenariolistmodel = new DefaultListModel();
		_scenariolist = new JList(_scenariolistmodel);
		_scenariolist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every selection change goes to onScenarioListChanged, which rebuilds the player table.
		_scenariolist.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						onScenarioListChanged(e);
					}
				}
		);

		/*
		 * Scenario List panel
		 */
		JScrollPane scenariolistscroll = new JScrollPane(_scenariolist);
		scenariolistscroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scenariolistscroll.setMinimumSize(new Dimension(50, 50));
		scenariolistscroll.setPreferredSize(new Dimension(100, 100));
		scenariolistscroll.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Scenario List"),
					BorderFactory.createEmptyBorder(0, 0, 0, 0)
				),
				scenariolistscroll.getBorder()
			)
		);

		/*
		 * Make the Info Panel of the Name and Description
		 */

		JPanel subcpanel = new JPanel();
		subcpanel.setLayout(new BorderLayout());
		subcpanel.add(namepanel, BorderLayout.NORTH);
		subcpanel.add(campaigndescscroll, BorderLayout.CENTER);

		/*
		 * Make the ScenarioList Panel
		 */

		JPanel subspanel = new JPanel();
		subspanel.setLayout(new BorderLayout());
		subspanel.add(scenariolistscroll, BorderLayout.CENTER);

		/*
		 * Make the upper horizontal split pane
		 */

		JSplitPane cpanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, subcpanel, subspanel);
		cpanel.setDividerLocation(0.5);

		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(cpanel, BorderLayout.CENTER);
		panel1.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Campaign"),
				BorderFactory.createEmptyBorder(0, 0, 0, 0)
			)
		);

		return panel1;
	}


	/**
	 * Builds the scenario name and description, the Details and Play buttons, the player table,
	 * and the report and log buttons beneath it.
	 */
	private JPanel makeScenarioPanel() {
		/*
		 * Make the sub-components
		 */

		_detailsbutton = new JButton("Details");
		_detailsbutton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
            				onButtonDetails();
            		}
			    }
		);
		// Disabled until onScenarioListChanged sees a selected scenario.
		_detailsbutton.setEnabled(false);

		_playbutton = new JButton("  Play  ");
		_playbutton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
            				onButtonPlay();
            			}
			    }
		);
		_playbutton.setEnabled(false);

		_viewlogbutton = new JButton("View Individual Log");
		_viewlogbutton.addActionListener(
				new ActionListener() {

					public void actionPerformed(ActionEvent arg0) {
            				onButtonViewLog();
            			}
			    }
		);
		// Enabled by onStudentTableValueChanged only for a selected row whose status is not "Not
		// started".
		_viewlogbutton.setEnabled(false);
		
		// Always enabled; it opens the report input dialog and needs no campaign or scenario to be
		// selected.
		_genreportbutton = new JButton("Generate Report");
		_genreportbutton.addActionListener(
				new ActionListener() {

					public void actionPerformed(ActionEvent arg0) {
            				onButtonGenReport();
            			}

			    }
		);
		
		_scenarionamefield = new JTextField(SIZEOFNAME);
		_scenarionamefield.setEditable(false);

		JPanel namepanel = new JPanel();
		namepanel.setLayout(new BorderLayout());
		namepanel.add(_scenarionamefield, BorderLayout.CENTER);
		namepanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Name"),
				BorderFactory.createEmptyBorder(0, 0, 0, 0)
			)
		);

		_scenariodesctextarea = new JTextArea();
		_scenariodesctextarea.setEditable(false);
		_scenariodesctextarea.setLineWrap(true);
		_scenariodesctextarea.setWrapStyleWord(true);

		/*
		 * Make the Upper Left panel
		 */

		JScrollPane scenariodescscroll = new JScrollPane(_scenariodesctextarea);
		scenariodescscroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scenariodescscroll.setMinimumSize(new Dimension(50, 50));
		scenariodescscroll.setPreferredSize(new Dimension(100, 100));
		scenariodescscroll.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Description"),
					BorderFactory.createEmptyBorder(0, 0, 0, 0)
				),
				scenariodescscroll.getBorder()
			)
		);

		/*
		 * Make the Info Panel of the Name, and Description
		 */

		JPanel infopanel = new JPanel();
		infopanel.setLayout(new BorderLayout());
		infopanel.add(namepanel, BorderLayout.NORTH);
		infopanel.add(scenariodescscroll, BorderLayout.CENTER);

		/*
		 * Make the Right Panel buttons
		 */

		JPanel detailspanel = new JPanel();
		detailspanel.setLayout(new FlowLayout());
		detailspanel.add(_detailsbutton);

		JPanel playpanel = new JPanel();
		playpanel.setLayout(new FlowLayout());
		playpanel.add(_playbutton);

		JPanel reportpanel = new JPanel();
		reportpanel.setLayout(new FlowLayout());
		reportpanel.add(_genreportbutton);
		reportpanel.add(_viewlogbutton);

		JPanel subspanel2 = new JPanel();
		subspanel2.setLayout(new BorderLayout());
		subspanel2.add(reportpanel, BorderLayout.WEST);

		/*
		 * Make the Right Panel
		 */

		_studentmodel = new StudentTableModel();
		_studenttable = new JTable(_studentmodel);
		_studenttable.setPreferredScrollableViewportSize(new Dimension(500, 80));
		_studenttable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Must run after the model is attached, because it reads the table's column model and
		// renderers.
		initColumnSizes(_studenttable, _studentmodel);

		JScrollPane studentlistscroll = new JScrollPane(_studenttable);
		
		// The listener is on the selection model, so the event source is a ListSelectionModel,
		// which onStudentTableValueChanged casts to.
		_studentselectionmodel = _studenttable.getSelectionModel();

		_studentselectionmodel.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						onStudentTableValueChanged(e);
					}
			    }
		);

		JPanel subspanel3 = new JPanel();
		// Zero rows with one column stacks Details above Play, with as many rows as there are
		// components.
		subspanel3.setLayout(new GridLayout(0, 1, 5, 5));
		subspanel3.add(detailspanel);
		subspanel3.add(playpanel);
						
		JPanel subspanel4 = new JPanel();
		subspanel4.setLayout(new BorderLayout());
		subspanel4.add(subspanel3, BorderLayout.SOUTH);

		JPanel subspanel1 = new JPanel();
		subspanel1.setLayout(new BorderLayout());
		subspanel1.add(infopanel, BorderLayout.CENTER);
		subspanel1.add(subspanel4, BorderLayout.EAST);

		JPanel subspanel5 = new JPanel();
		subspanel5.setLayout(new BorderLayout());
		subspanel5.add(studentlistscroll, BorderLayout.CENTER);
		subspanel5.add(subspanel2, BorderLayout.SOUTH);

		JSplitPane spanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, subspanel1, subspanel5);
		spanel.setDividerLocation(0.5);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout());
		panel2.add(spanel, BorderLayout.CENTER);
		panel2.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Scenario"),
				BorderFactory.createEmptyBorder(0, 0, 0, 0)
			)
		);

		return panel2;
	}

	/**
	 * Places the Close button at the right of the bottom row.
	 */
	private JPanel makeButtonPanel() {
		_closebutton = new JButton("Close");
		_closebutton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onButtonClose();
            		}
			    }
		);

		JPanel panel3 = new JPanel();
		panel3.setLayout(new FlowLayout());
		panel3.add(_closebutton);

		JPanel bpanel = new JPanel();
		bpanel.setLayout(new BorderLayout());
		bpanel.add(panel3, BorderLayout.EAST);

		return bpanel;
	}

	/*
	 * Gives each column a minimum width wide enough for both its
	 * header and its longest expected value.
	 */

	private void initColumnSizes(JTable table, StudentTableModel model) {

		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;

		Object[] longValues = model.longValues();
		TableCellRenderer headerRenderer =
			table.getTableHeader().getDefaultRenderer();

		// One pass per entry of longValues, so the model must supply no more sample values than
		// the table has columns. The header is measured with the header renderer and the sample
		// value with the renderer for its column class.
		for (int i = 0; i < longValues.length; i++) {

			column = table.getColumnModel().getColumn(i);

			comp = headerRenderer.getTableCellRendererComponent(
				null, column.getHeaderValue(),
				false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;

			comp = table.getDefaultRenderer(model.getColumnClass(i)).
				getTableCellRendererComponent(
				table, longValues[i],
				false, false, 0, i);
			cellWidth = comp.getPreferredSize().width;

			// Takes the larger of the two widths; for example, a header of 60 pixels and a sample
			// of 90 gives a minimum of 90.
			column.setMinWidth(Math.max(headerWidth, cellWidth));
		}
	}

	/***** ListSelectionListener Events *****/
	private void onScenarioListChanged(ListSelectionEvent e) {
		// Only the final event of a selection gesture rebuilds the table. The cursor reset at the
		// end still runs for every event.
		if (!e.getValueIsAdjusting()) {
            mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			int sel = _scenariolist.getSelectedIndex();
			if (sel >= 0) {
				_detailsbutton.setEnabled(true);
				_playbutton.setEnabled(true);
				// The cast holds because setCampaign adds only ScenarioPlay objects to the model.
				ScenarioPlay scenarioplay = (ScenarioPlay) _scenariolistmodel.elementAt(sel);
				_scenarionamefield.setText(scenarioplay.getName());
				_scenariodesctextarea.setText(scenarioplay.getDescription());
				// Clears any selection in the description and puts the caret at position 0.
				_scenariodesctextarea.select(0, 0);

				String fullfn = scenarioplay.getFile().getName();
				// Drops the last four characters of the file name, for example "lab1.xml" gives
				// "lab1". This short name is the key passed to playerStatus and viewEventLog.
				String shortfn = fullfn.substring(0, fullfn.length() - 4);

				// Builds one row per player.
				Object[][] data = new Object[_players.size()][StudentTableModel.FIELDCOUNT];

				// Row index; it rises once per player, so table rows follow the iteration order of
				// _players.
				int idx = 0;

				Iterator it = _players.iterator();
				while (it.hasNext()) {
					CampaignPlayer player = (CampaignPlayer) it.next();
					// Status is computed by the controller for this player in the selected
					// scenario.
					PlayerStatus playerstatus = _control.playerStatus(player, shortfn);
					data[idx][StudentTableModel.NAME] = player.getName();
					data[idx][StudentTableModel.STATUS] = playerstatus.getStatus();
					data[idx][StudentTableModel.CURRENTCASH] = playerstatus.getStatusCash();
					data[idx][StudentTableModel.TIMESTARTED] = playerstatus.getRealTimeStarted();
					data[idx][StudentTableModel.TIMEENDED] = playerstatus.getRealTimeEnded();

					
					// The quiz column is filled only when a quiz was asked, as "correct/asked",
					// for example "3/4". Otherwise it stays null and the cell renders empty.
					if ( playerstatus.quizAsked() > 0 )
						data[idx][StudentTableModel.QUIZ] = playerstatus.quizCorrect() + "/" + playerstatus.quizAsked();
					
					// Games played is 0 for the "Not started" status and the player's last index
					// otherwise.
					if ( data[idx][StudentTableModel.STATUS] == "Not started" )
					    data[idx][StudentTableModel.GAMESPLAYED] = 0; // If not started, lastindex will be zero
					else
					    data[idx][StudentTableModel.GAMESPLAYED] = new Integer(playerstatus.getLastIndex());
					
					// Time played comes from checkRealTimePlayed, stored as an Integer.
					data[idx][StudentTableModel.TIMEPLAYED] = new Integer(playerstatus.checkRealTimePlayed());

					// The post-win column counts the games played after the first win. For
					// example, lastIndex 7 and firstWin 3 give 4. A firstWin of zero or less means
					// no win, and the column shows 0.
					if (playerstatus.getFirstWin() > 0)
						data[idx][StudentTableModel.FIRSTWIN] = new Integer(playerstatus.getLastIndex() - playerstatus.getFirstWin());
					else
						data[idx][StudentTableModel.FIRSTWIN] = new Integer(0);
					idx = idx + 1;
				}
				// Swaps in the full row set; invalidate marks the table for a new layout.
				_studentmodel.setData(data);
				_studenttable.invalidate();
			}
			else {
				// With no selection, the scenario buttons turn off and the name and description
				// clear. The player table keeps its last rows.
				_detailsbutton.setEnabled(false);
				_playbutton.setEnabled(false);
				_scenarionamefield.setText("");
				_scenariodesctextarea.setText("");
			}
		}
                mainPanel.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Turns the log button on or off to match the selected player row.
	 */
	private void onStudentTableValueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (!e.getValueIsAdjusting()) {
			if (lsm.isSelectionEmpty())
				_viewlogbutton.setEnabled(false);
			else {
				// The table allows single selection, so the lowest selected index is the selected
				// row.
				int sel = lsm.getMinSelectionIndex();
				// The log button stays off for rows whose status is "Not started".
				boolean isnotstarted = _studentmodel.getValueAt(sel, StudentTableModel.STATUS).equals("Not started");
				_viewlogbutton.setEnabled(!isnotstarted);
			}
		}
	}

	/**
	 * Shows the host frame; hideForm below hides it again.
	 */
	public void showForm() {
		_frame.setVisible(true);
	}

	public void hideForm() {
		_frame.setVisible(false);
	}

	/***** Button Events *****/
	private void onButtonSelect() {
		// Directory chooser that opens at the controller's game directory.
		JFileChooser c = new JFileChooser();
		c.setCurrentDirectory(new File(_control.getGameDirString()));
		c.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int retval = c.showDialog(this, "Select Campaign");

		if (retval == JFileChooser.APPROVE_OPTION) {
			File f = c.getSelectedFile();
			File fx = new File(f, "campaign.xml");
			// A directory counts as a campaign only if it contains campaign.xml; otherwise an
			// error dialog names the directory.
			if (fx.exists()) {
				_control.loadCampaign(fx);
			} else {
				JOptionPane.showMessageDialog(_frame, f.toString() + " not a campaign directory", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Passes the selected scenario to the controller's loadScenario; does nothing when no scenario
	 * is selected.
	 */
	private void onButtonDetails() {
		int sel = _scenariolist.getSelectedIndex();
		if (sel >= 0) {
	            ScenarioPlay scenarioplay = (ScenarioPlay) _scenariolistmodel.elementAt(sel);
				_control.loadScenario(scenarioplay);
		}
	}

	/**
	 * Passes the selected scenario to the controller's playScenario; does nothing when no scenario
	 * is selected.
	 */
	private void onButtonPlay() {
		int sel = _scenariolist.getSelectedIndex();
		if (sel >= 0) {
	            ScenarioPlay scenarioplay = (ScenarioPlay) _scenariolistmodel.elementAt(sel);
				_control.playScenario(scenarioplay);
		}
	}

	/**
	 * Passes the selected player's name and the current scenario's short name to the controller's
	 * viewEventLog.
	 */
	private void onButtonViewLog() {
		int stusel = _studentselectionmodel.getMinSelectionIndex();
		if (stusel >= 0) {
			// Uses the current scenario selection and builds the short name the same way
			// onScenarioListChanged does.
			int scesel = _scenariolist.getSelectedIndex();
			ScenarioPlay scenarioplay = (ScenarioPlay) _scenariolistmodel.elementAt(scesel);

			String fullfn = scenarioplay.getFile().getName();
			String shortfn = fullfn.substring(0, fullfn.length() - 4);
			// The name column holds the player name that viewEventLog expects.
			String studentname = (String) _studentmodel.getValueAt(stusel, StudentTableModel.NAME);

			_control.viewEventLog(studentname, shortfn);
		}
	}
	
	
	/**
	 * Reads the file named by the "lab map" property. Each line is split on "=" into three trimmed
	 * parts: the lab title, the campaign path relative to the game directory, and the scenario
	 * short name. For example, "Lab 1 = labs/one = scen1" gives ["Lab 1", "labs/one", "scen1"]. A
	 * line with text must have all three parts, because Scanner.next throws NoSuchElementException
	 * when a part is missing.
	 */
	private String[][] readLabFile()
	{
		String labs[][] = new String[100][3]; // maximum of 100 labs
    	String filename = "";
    	File file			= null;
    	
	    // Reset first, so a second report does not add to the previous count.
	    _labnum = 0;
	    
		try
		{
			int labIdx = 0;
			filename = _control.getProperties().getProperty("lab map");
			file = new File(filename);
			Scanner in = new Scanner(new FileReader(file));
			String path = "C:"; // Dummy so that the scanner is initialized
			Scanner words;

			while (in.hasNextLine())
			{
				path = in.nextLine(); // read in as a single string
				words = new Scanner(path);
				words.useDelimiter("=");
				if ( words.hasNext() )
				{
					labs[labIdx][0] = words.next().trim();
					labs[labIdx][1] = words.next().trim();
					labs[labIdx][2] = words.next().trim();
				}
				// These sit outside the if, so a blank line still takes a row (left null) and
				// still counts as a lab.
				labIdx++;
				_labnum++;
			}
			in.close();
		}
		catch (FileNotFoundException ex)
		{
			// A missing file is only logged, leaving _labnum at 0, which onButtonGenReport2
			// reports as "No labs defined".
			Logger.getLogger(CampaignAnalyzerGUI.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return labs;
	}
	
	/**
	 * Reads the "student map" file. Lines starting with "//" are skipped. The first other line
	 * becomes _title. Blank lines after it are skipped, and each other line is split on spaces:
	 * the first token goes to column 0 and the remaining tokens, re-joined with single spaces, go
	 * to column 1. For example, "id7 First Last" gives ["id7", "First Last"]. Column 1 is what
	 * getStudentIndex matches against player names. At most MAX_STUDENTS lines are read.
	 */
	private String[][] readStudentFile()
	{
		String students[][] = new String[MAX_STUDENTS][2];
    	String filename = "";
    	File file			= null;
    	
	    // Reset so repeated reports start counting from zero; _title keeps its old value if the
	    // file has no title line.
	    _numberOfStudents = 0;
	    
		try
		{
			int stdIdx = 0;
			filename = _control.getProperties().getProperty("student map");
			file = new File(filename);
			Scanner in = new Scanner(new FileReader(file));
			String path = "C:"; // Dummy so that the scanner is initialized
			Scanner words;

			boolean titleRead = false;

			///get the first string from the file,make that as the report title
			while (in.hasNextLine() && titleRead == false )
			{
				path = in.nextLine();
				if(!path.startsWith("//"))			
				{					
					_title = path;
					titleRead = true;
				}			
			}

			// Reads student rows until the file ends or MAX_STUDENTS rows are filled.
			while (in.hasNextLine() && _numberOfStudents < MAX_STUDENTS)
			{
				path = in.nextLine(); // read in as a single string
				
				if (!path.startsWith("//") && path.trim().length() > 0)			
				{						
				   words = new Scanner(path);
				   // With a single-space delimiter, runs of spaces yield empty tokens, so "First
				   // Last" keeps its two inner spaces in the joined name.
				   words.useDelimiter(" ");
				   if ( words.hasNext() )
				   {
					students[stdIdx][0] = words.next().trim();					
					String name = "";
					while (words.hasNext())
					{
					  name = name + words.next() + " ";					   
					}
					students[stdIdx][1] = name.trim();					
				   }
				// Both counters move together, so stdIdx always equals _numberOfStudents.
				stdIdx++;
				_numberOfStudents++;
				// Reading stops at MAX_STUDENTS, and this dialog tells of the lines left.
				if ( _numberOfStudents >= MAX_STUDENTS && in.hasNextLine() ) 
				  JOptionPane.showMessageDialog(_frame, "too many students in student map file " + _numberOfStudents, "Error", JOptionPane.ERROR_MESSAGE);					  
				}
			}
			in.close();
		}
		catch (FileNotFoundException ex)
		{
			// A missing file is logged and gives an all-null array with a count of 0.
			Logger.getLogger(CampaignAnalyzerGUI.class.getName()).log(Level.SEVERE, null, ex);
		}		
		
		return students;
	}	
	
	/**
	 * Opens a new report input dialog with the frame and controller on each press.
	 */
	private void onButtonGenReport() 
	{	    
		iGui = new SumInputGUI(_frame, _control);
		iGui.setVisible( true );	
	}
	
	/**
	 * Linear search over column 1 of the first _numberOfStudents rows with an exact equals. It
	 * returns the first match, so duplicate names resolve to the earlier row, and it returns -1
	 * when no row matches. It depends on readStudentFile having set _numberOfStudents.
	 */
	public int getStudentIndex( String studentArray[][], String studentName )
	{
	  int idx;
	  int nameIdx = -1;
	  boolean found = false;
	  
	  for (idx = 0; idx < _numberOfStudents && found == false; idx++ )
	  {
	    if ( studentArray[idx][1].equals(studentName))
	    {
	      nameIdx = idx;
	      found = true;
	    }
	  }
	  
	  return nameIdx;
	}
	
	
	public void onButtonGenReport2() 
	{
	  //  purpose: generate a summary html report for all scenarios played by all students
	  // steps: step 1. read lab and student maps
	  //        step 2. open each lab campaign and record the data for each student if they played the lab
	  //        step 3. generate html output of summary and detail for each student
	  	    
	  int labIdx, labNum;
	  int gameIdx;
	  File		fx, file;

	  
	  int dataIdx = 0;
	  // One hundred game rows per student per lab. The dialog below fires when a student has more.
	  int maxGames = 100;
	  // The field counts per summary row and per game row, as listed in the comments below.
	  int summaryFields = 6;  
	  int gameFields = 8;  	  
	  
	  String labs[][];
	  String students[][];
      
	  // reading the lab and student files
	  
	  labs = readLabFile();
	  // The lab map must be read before the student map check below, and the student map sets
	  // _numberOfStudents and _title before any lookup or output.
	  students = readStudentFile();
	  
	  // collect the data for all labs for each student		  
	  
	  labNum = _labnum;	  
	  // Stops before allocating the arrays when the lab map gave no lines.
	  if ( labNum == 0 )
	  {
	    JOptionPane.showMessageDialog(_frame, "No labs defined", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	  }

	  // each summary[i][j][k] is in the format [lab][student][WhatSummary]

	  // 0: Student Name, 1:Status, 2: number of games played, 3: min spent, 4: quiz asked, 5: quiz correct 
	  Object summary[][][] = new Object[labNum][MAX_STUDENTS][summaryFields]; 	  
	  	  
	  //0: Game number 1: status 2: cash 3: started, 4: ended, 5: minutes played, 6: student name, 7: #games

	  Object games[][][][] = new Object[labNum][MAX_STUDENTS][maxGames][gameFields];		  		  
    	  
	  // Fills the name column for each mapped student in each lab, so outhtml can print a row even
	  // for labs with no data.
	  for ( labIdx = 0; labIdx < labNum; labIdx++) 
	  {
	    	  for (int i = 0; i < _numberOfStudents; i++)
	    	  {
	    	    summary[labIdx][i][0] = students[i][1];
	    	  }
	  }
	  
	  for ( labIdx = 0; labIdx < labNum; labIdx++)
	  {
		String campaignpath = labs[labIdx][1];
		// The lab path is joined to the game directory with a "/" separator.
		String fullpath = _control.getGameDirString() + "/" + campaignpath; 
		System.out.println("loading camp " + fullpath);
		
		file = new File(fullpath);
		// If canonicalisation fails, the trace is printed and the path is used as written.
		try {file = file.getCanonicalFile();} catch (Exception ex) {ex.printStackTrace();}
		fx = new File(file, "campaign.xml");
		// _players, read below, holds whatever the last setCampaign stored. If campaign.xml is
		// missing, the dialog is shown and the lab is left without players.
		if (fx.exists())
		   _control.loadCampaign(fx);
		else
		{
		   JOptionPane.showMessageDialog(_frame, fx.toString() + "Invalid Path", "Error", JOptionPane.ERROR_MESSAGE);
		   continue;
		}
		// Column 2 of the lab map is the scenario short name given to playerStatus.
		String shortfn = labs[labIdx][2];
		
		Iterator it = _players.iterator();
		while (it.hasNext()) 
		{
		  CampaignPlayer player = (CampaignPlayer)it.next();
		  PlayerStatus playerstatus = _control.playerStatus(player, shortfn);
		  
		  String studentName = player.getName();
		  int studentIdx = getStudentIndex( students, studentName );
		  System.out.println("student name " + studentName + " index is " + studentIdx + " status " + playerstatus.getStatus() );
		  // now insert the current student data in the corresponding lab and student position		  		  		  		  		  
		  if ( studentIdx >= 0) 
		  {
		    summary[labIdx][studentIdx][1] = playerstatus.getStatus();		  
		    System.out.println("setting z of " + labIdx + " to " + playerstatus.getStatus() );
		    
		    // if not started, lastindex will be zero
	            if ( summary[labIdx][studentIdx][1] == "Not started" )
			summary[labIdx][studentIdx][2] = 0; 
		    else
		    	    summary[labIdx][studentIdx][2] = new Integer(playerstatus.getLastIndex());
		    // Field 3 holds the time played, which outhtml prints as minutes.
		    summary[labIdx][studentIdx][3] = playerstatus.checkRealTimePlayed();
		    summary[labIdx][studentIdx][4] = playerstatus.quizAsked();		    
		    summary[labIdx][studentIdx][5] = playerstatus.quizCorrect();

		    // Copies min(lastIndex, maxGames) game rows; gameIdx advances inside the body at the
		    // dialog check. For example, lastIndex 105 copies rows 0 to 99 and shows the dialog
		    // once, when gameIdx reaches 100 while 100 < 105.
		    for ( gameIdx = 0; gameIdx < playerstatus.getLastIndex() && gameIdx < maxGames; )
		    {
		      System.out.println("subdata " + labIdx + " student " + studentIdx);
			      // summaryData supplies, in order, the status, cash, start time, end time and
			      // minutes that fill fields 1 to 5.
			      Object subdata[] = playerstatus.summaryData( gameIdx );	
			      // Game numbers shown in the report start at 1.
			      games[labIdx][studentIdx][gameIdx][0] = gameIdx + 1;
			      games[labIdx][studentIdx][gameIdx][1] = subdata[0];			      
			      games[labIdx][studentIdx][gameIdx][2] = subdata[1];
			      games[labIdx][studentIdx][gameIdx][3] = subdata[2];			      
			      games[labIdx][studentIdx][gameIdx][4] = subdata[3];		
			      games[labIdx][studentIdx][gameIdx][5] = subdata[4];
			      // Identify the student name
			      games[labIdx][studentIdx][gameIdx][6] = studentName;
			      // The capped game count is repeated in every row; outhtml reads it from row 0
			      // only.
			      games[labIdx][studentIdx][gameIdx][7] = new Integer(Math.min(playerstatus.getLastIndex(), maxGames));
			      if ( ++gameIdx >= maxGames && gameIdx < playerstatus.getLastIndex() )
			        JOptionPane.showMessageDialog(null, "Too many games for  " + studentName + " " + shortfn, "Error", JOptionPane.ERROR_MESSAGE);
		    }
		  }
                      
		} // end of iterating students for this lab		      
	  } // end of iterating all labs 	  
		  
	  // The student count passed on is the number of rows read from the student map.
	  outhtml( summary, games, labNum, _numberOfStudents, labs);
	                      
	} // end of onButtonGenReport2
	
    /**
     * Writes the CSS classes, a summary table with one row per student and one column per lab, and
     * then a detail section for each student with a game in the first lab. IOException is caught
     * and shown through errorMsg.
     */
    private void outhtml(Object summary[][][], Object games[][][][], int labNum, int studentNum, String labs[][])
	{
		FileWriter reportWriter;
		String filename;

		try
		{
			int labIdx = 0;
			// The report goes to the "output path" property plus "/<title> Summary Report.html".
			// For example, title "Fall" gives ".../Fall Summary Report.html".
			filename = _control.getProperties().getProperty("output path") + "/" + _title + " Summary Report.html";
			// FileWriter replaces any existing file with the same name.
			reportWriter = new FileWriter(filename);

			PrintWriter writer = new PrintWriter(reportWriter);
			
			// NOTPLAYED and LOST are the two cell classes the summary table uses.
			writer.println("<STYLE TYPE=\"text/css\">");
			writer.println(".NOTPLAYED TH, .NOTPLAYED\n{");
			writer.println("background-color:#CC0033;");
			writer.println("color:white;");
			writer.println("font-family:sans-serif;");
			writer.println("font-weight:700;\n}");
			writer.println(".LOST TH, .LOST\n{");
			writer.println("background-color:#FFFF99;");
			writer.println("color:black;");
			writer.println("font-family:sans-serif;");
			writer.println("font-weight:700;\n}");
			writer.println("</STYLE>\n<BODY>");
			
			// The "summary" anchor is the target of each BACK TO TOP link.
			writer.println("<H1><a name=\"summary\">SUMMARY REPORT ( " + _title + " )</H1>");

			writer.println("<TABLE BORDER=2 CELLPADDING=5>");
			writer.println("<TR>");

			writer.println("<TH>STUDENT NAME</TH>");

			for ( int i = 0; i < labNum; i++)
				writer.println("<TH> " + labs[i][0] + "</TH>");

			writer.println("</TR>");

			for (int i = 0; i < studentNum; i++)
			{
				labIdx = 0;

				writer.println("<TR>");
				System.out.println("sizes: " + games.length);
				if ( games.length > 0 )
				{
					// The name links to a detail anchor only under the same test the detail
					// section uses (a game row in lab 0), so every link has a target.
					if (games[labIdx][i][0][6] != null)
						writer.println("<TD><a href=\"#" + summary[labIdx][i][0] + "\">" + summary[labIdx][i][0] + "</a></TD>" );
					else
						writer.println("<TD>" + summary[labIdx][i][0] + "</TD>");

					while ( labIdx < labNum )
					{
						String tmp = "";

						// The quiz suffix appears only for a recorded status with questions asked;
						// for example, 4 asked and 3 correct gives "<br>Quiz:3/4".
						if (summary[labIdx][i][1] != null )
						{
							// Field 4 is filled in the same branch as the status, so it is set
							// whenever the status is.
							int qcount = (Integer) summary[labIdx][i][4];

							if (qcount > 0 )
								tmp = "<br>Quiz:" + summary[labIdx][i][5] + "/" + qcount;

						}


						// Four cases: "Won" gets a plain cell, for example "Won (42 mins/5
						// games)". "Not started" gets the NOTPLAYED class. Any other status gets
						// LOST with the same figures. A null status, meaning the student was not a
						// player in that lab or the lab was skipped, is shown as "Not started".
						if(summary[labIdx][i][1] == "Won")
						{
							writer.print("<TD>" + summary[labIdx][i][1] + " (" + summary[labIdx][i][3]);
							writer.println(" mins/" + summary[labIdx][i][2] + " games)" + tmp + "</TD>" );
						}
						else if ( summary[labIdx][i][1] == "Not started")
						{
							writer.println("<TD CLASS=\"NOTPLAYED\">" + summary[labIdx][i][1] + "</TD>");
						}
						else if (summary[labIdx][i][1] != null)
						{
							writer.print("<TD CLASS=\"LOST\">" + summary[labIdx][i][1] + " (" + summary[labIdx][i][3]);
							writer.println(" mins/" + summary[labIdx][i][2] + " games)" + tmp + "</TD>" );
						}
						else
							writer.println("<TD CLASS=\"NOTPLAYED\">Not started</TD>");
						labIdx++;
					}
				}

				writer.println("</TR>");
			}
			writer.println("</TABLE>");

			for (int i = 0; i < studentNum; i++)
			{
				// Detail sections are written only for students with at least one game row in the
				// first lab.
				if (games[0][i][0][6] != null ) // null when the student has no games in the first lab
				{
					writer.print("<H3><a name=\"" + games[0][i][0][6] + "\">"); // 6 has the student name
					writer.println(games[0][i][0][6] + "'s Lab Summary</H3>");
					for ( int labii = 0; labii < labNum; labii++)
					{
						writer.println("<H5> " + labs[labii][0] + " " + labs[labii][1] + " " + labs[labii][2] + "</H5>" );
						// A null count means no game rows for this student in this lab, and the
						// section shows "....Not started".
						Object gameCount = games[labii][i][0][7];
						if ( gameCount != null )
						{
							writer.println("<TABLE BORDER=2 CELLPADDING=5>");
							writer.println("<TR>");
							writer.println("<TH>#</TH>");
							writer.println("<TH>STATUS</TH>");
							writer.println("<TH>CASH</TH>");
							writer.println("<TH>TIME STARTED</TH>");
							writer.println("<TH>TIME ENDED</TH>");
							writer.println("<TH>MINUTES PLAYED</TH>");
							writer.println("</TR>");

							// The count is stored as an Integer and read back through its text
							// form.
							int gamesPlayed = Integer.parseInt(gameCount.toString());
							for  ( int y = 0; y < gamesPlayed ; y++ )
							{
								writer.println("<TR>");
								writer.println("<TD>" + games[labii][i][y][0] + "</TD>");
								// A row without a status prints "Not Played" and four dashes,
								// which with the number cell gives the six columns of the header.
								if ( games[labii][i][y][1] == null )
								{
									writer.println("<TD>Not Played</TD>");
									writer.println("<TD>----</TD>");
									writer.println("<TD>----</TD>");
									writer.println("<TD>----</TD>");
									writer.println("<TD>----</TD>");
									writer.println("</TR>");
								}
								else
								{
									writer.println("<TD>" + games[labii][i][y][1] +"</TD>");
									writer.println("<TD>" + games[labii][i][y][2] +"</TD>");
									writer.println("<TD>" + games[labii][i][y][3] +"</TD>");
									writer.println("<TD>" + games[labii][i][y][4] +"</TD>");
									writer.println("<TD>" + games[labii][i][y][5] +"</TD>");
									writer.println("</TR>");
								}
							}
							writer.println("</TABLE>");
						}
						else {
							writer.println("<H5>....Not started</H5>");
						}

					}
					// Links back to the summary anchor at the top of the page.
					writer.println("<H5><a href=#summary> BACK TO TOP </a></H5>");

				}
			}

			writer.println("</BODY>");
			// Closing the PrintWriter flushes and closes the underlying FileWriter.
			writer.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			errorMsg(ex.getMessage());
		}
	}
		
/**
 * Ends the whole JVM, not only this window.
 */
private void onButtonClose() {
		System.exit(0);
	}

	/**
	 * _players is assigned before the scenario list changes, so any selection event fired while
	 * the list is rebuilt reads the new players. selectDefaults then selects the first scenario.
	 */
	public void setCampaign(CampaignPlay campaignplay, CampaignPlayerVector players) {
		_campaign = campaignplay;
		_players = players;
		_campaignnamefield.setText(campaignplay.getName());
		_campaigndesctextarea.setText(campaignplay.getDescription());
		_scenariolistmodel.clear();

		Iterator it = campaignplay.scenarioIterator();
		while (it.hasNext()) {
			ScenarioPlay scenarioplay = (ScenarioPlay) it.next();
			_scenariolistmodel.addElement(scenarioplay);
		}

		selectDefaults();
	}

	/**
	 * An empty campaign leaves the list with no selection, so the scenario buttons stay disabled.
	 */
	private void selectDefaults() {
		if (_scenariolistmodel.getSize() > 0) {
			_scenariolist.setSelectedIndex(0);
		}
	}

	/**
	 * Modal error dialog on the frame; outhtml uses it for write failures.
	 */
	public void errorMsg(String msg)
	{
            JOptionPane.showMessageDialog(_frame, msg, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Modal warning dialog on the frame.
	 */
	public void warningMsg(String msg)
	{
            JOptionPane.showMessageDialog(_frame, msg, "Warning", JOptionPane.WARNING_MESSAGE);
        }
        
        /**
         * Modal information dialog on the frame.
         */
        public void infoMsg(String msg)
        {
            JOptionPane.showMessageDialog(_frame, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
        }
}
