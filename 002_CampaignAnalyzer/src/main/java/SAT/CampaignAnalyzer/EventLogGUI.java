package SAT.CampaignAnalyzer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * One player's games in one scenario: a summary row per game, the game's events and its saved
 * game.
 */
public class EventLogGUI extends JDialog {

	private CampaignAnalyzerCtl _control = null;
	private PlayerStatus _playerstat = null;
	private SummaryTableModel _summarymodel = new SummaryTableModel();
	private JTable _summarytable = new JTable(_summarymodel);

	/**
	 * Built but not shown: the caller places it, then calls showDialog.
	 */
	public EventLogGUI(JFrame frame, CampaignAnalyzerCtl ctl, PlayerStatus playerstat, boolean modal) {
		// Document-modal, so that the replay dialog, which has no owner, stays usable.
		super(frame, playerstat.getName() + " - " + playerstat.getSDFName(),
			modal ? ModalityType.DOCUMENT_MODAL : ModalityType.MODELESS);
		_control = ctl;
		_playerstat = playerstat;

		// One row per game: its number, then the game's summary.
		Object[][] data = new Object[playerstat.getLastIndex()][SummaryTableModel.FIELDCOUNT];
		for (int i = 0; i < data.length; i++) {
			Object[] summary = playerstat.summaryData(i);
			data[i][SummaryTableModel.GAME] = new Integer(i + 1);
			System.arraycopy(summary, 0, data[i], 1, SummaryTableModel.FIELDCOUNT - 1);
		}
		_summarymodel.setData(data);
		_summarytable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_summarytable.setPreferredScrollableViewportSize(new Dimension(700, 150));
		if (data.length > 0)
			_summarytable.setRowSelectionInterval(data.length - 1, data.length - 1);

		JButton events = new JButton("Events");
		events.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonEvents();
			}
		});
		JButton saved = new JButton("View Saved Game");
		saved.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonSavedGame();
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(events);
		buttons.add(saved);
		buttons.add(close);
		getContentPane().add(new JScrollPane(_summarytable), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();
	}

	public void showDialog() {
		setVisible(true);
	}

	/**
	 * Replays the events of the player's last games, as many as the viewer's "Display last" field
	 * asks for, captioned with the player's last log, running free.
	 */
	private void onButtonEvents() {
		new EventReplayGUI(null, _playerstat, _playerstat.getLogPath(_playerstat.getLastIndex()), -2);
	}

	private void onButtonSavedGame() {
		File userDir = new File(_playerstat.getUserDirectory());
		_control.loadSavedState(userDir.getParentFile().getName(), _playerstat.getName());
	}
}
