/*
 * Builds the main window and keeps its widgets in step with the control object. Choosing a
 * campaign refills the scenario list and selects its first entry. That selection then drives the
 * description, the "Locked" label and whether Play is enabled, all through onScenarioChanged. Play
 * runs the game on a worker thread and comes back to the event thread to clear the shared _playing
 * flag and recheck locks. Preferences, tips and exit read and write the control's shared
 * Properties, and saveProperties persists them.
 */
package SAT.Cplayer;

import SAT.CampaignPlayer.CampaignPlayBuilder;
import SAT.CampaignPlayer.CampaignPlayerCtl;
import SAT.CampaignPlayer.ScenarioPlay;
import SAT.CampaignPlayer.gameTips;
import SAT.Utility.CampaignResource;
import SAT.Utility.Helper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Campaign Player window: the campaigns, the selected campaign's scenarios with the selected
 * scenario's description, and the Play, Preferences, Collect Logs and Exit buttons.
 */
public class CampaignPlayerGUI extends JFrame {

    /**
     * The same value is the bar's maximum and the total handed to each progress run, so both work
     * on one scale.
     */
    private static final int PROGRESS_TOTAL = 1000;

    /**
     * The fields declared at the bottom of the class are initialised before this body runs, so
     * initComponents finds every widget already built.
     */
    public CampaignPlayerGUI(CampaignPlayerCtl control) {
        super("Campaign Player");
        _control = control;
        initComponents();
        // The campaign list is filled in the same order as _control.getBuilders(), and
        // selectedBuilder relies on that to map a list index to a builder.
        for (Iterator it = _control.getBuilders().iterator(); it.hasNext(); )
            campaignModel.addElement(((CampaignPlayBuilder) it.next()).getCampaign());
        // Selecting index 0 fires the campaign listener, which fills the scenario list and selects
        // its first scenario.
        if (campaignModel.getSize() > 0)
            campaignList.setSelectedIndex(0);
        // With no campaigns, no selection event fires, so this call is the only thing that
        // disables Play (scenario null counts as locked).
        onScenarioChanged();
    }

    private void initComponents() {
        campaignList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scenarioList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        descriptionTextArea.setEditable(false);
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setRows(10);
        progressBar.setMaximum(PROGRESS_TOTAL);
        // An empty label would pack to zero height; the fixed size keeps room for "Locked" in the
        // button row.
        progressLabel.setPreferredSize(new Dimension(80, 36));

        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(new JScrollPane(campaignList));
        lists.add(new JScrollPane(scenarioList));
        JPanel buttons = new JPanel();
        buttons.add(playButton);
        buttons.add(preferencesButton);
        buttons.add(collectButton);
        buttons.add(exitButton);
        buttons.add(progressBar);
        buttons.add(progressLabel);
        getContentPane().add(lists, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(descriptionTextArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        campaignList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onCampaignChanged();
            }
        });
        scenarioList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onScenarioChanged();
            }
        });
        playButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onPlay();
            }
        });
        preferencesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onPreferences();
            }
        });
        collectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCollectLogs();
            }
        });
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onExit();
            }
        });
        // Closing the window goes through onExit instead of hiding the frame, so closing also gets
        // the collect-logs offer and System.exit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onExit();
            }
        });
        pack();
    }

    /**
     * Plays the intro movie when asked for, shows the window, then the tips unless turned off.
     */
    public void start() {
        Properties p = _control.getProperties();
        // The movie is off unless the property is exactly "true"; it runs before the window is
        // shown.
        if ("true".equals(p.getProperty("showMovie")))
            Helper.runCommand(CampaignResource.instance().getMoviePlayer() + " " + CampaignResource.instance().getIntroMovie());
        setLocationByPlatform(true);
        setVisible(true);
        // Tips are on unless the property is exactly "false". The tips dialog is given the shared
        // properties and may change them, so they are saved afterwards.
        if (!"false".equals(p.getProperty("showTips"))) {
            new gameTips(this, true, p).setVisible(true);
            _control.saveProperties();
        }
    }

    /**
     * Returns null when no campaign is selected (index -1); otherwise the builder at the same
     * index as the list entry.
     */
    private CampaignPlayBuilder selectedBuilder() {
        int sel = campaignList.getSelectedIndex();
        return (sel < 0) ? null : (CampaignPlayBuilder) _control.getBuilders().get(sel);
    }

    private void onCampaignChanged() {
        // Clearing the model drops the scenario selection, so no stale scenario stays selected.
        scenarioModel.clear();
        CampaignPlayBuilder builder = selectedBuilder();
        if (builder != null) {
            for (Iterator it = builder.getCampaign().scenarioIterator(); it.hasNext(); )
                scenarioModel.addElement(it.next());
            if (scenarioModel.getSize() > 0)
                scenarioList.setSelectedIndex(0);
        }
        // This also covers a campaign with no scenarios and the no-selection case, leaving Play
        // disabled and the description empty.
        onScenarioChanged();
    }

    /**
     * Shows the description and enables Play unless the scenario is locked.
     */
    private void onScenarioChanged() {
        ScenarioPlay scenario = (ScenarioPlay) scenarioList.getSelectedValue();
        // A null scenario counts as locked. When a scenario is selected, it came from the selected
        // builder, so isLocked gets a matching builder.
        boolean locked = scenario == null || _control.isLocked(selectedBuilder(), scenario);
        descriptionTextArea.setText(scenario == null ? "" : scenario.getDescription());
        // Puts the caret back at the start, so a long new description is shown from its first
        // line.
        descriptionTextArea.select(0, 0);
        // "Locked" shows only when a scenario is selected and locked; with nothing selected the
        // label stays empty.
        progressLabel.setText(scenario != null && locked ? "Locked" : "");
        // _playing keeps Play disabled during a game even when the selection changes to an open
        // scenario.
        playButton.setEnabled(!locked && !_playing);
    }

    /**
     * Runs the game off the event thread while the progress animation runs.
     */
    private void onPlay() {
        // The builder and scenario are read now into finals, so a selection change during the game
        // does not change what is played.
        final CampaignPlayBuilder builder = selectedBuilder();
        final ScenarioPlay scenario = (ScenarioPlay) scenarioList.getSelectedValue();
        _playing = true;
        playButton.setEnabled(false);
        new progress(progressBar, progressLabel, PROGRESS_TOTAL).start();
        // The game runs off the event thread, so the window and the progress animation keep
        // updating while play waits.
        new Thread() {
            public void run() {
                _control.play(builder, scenario);
                // The worker does not touch widgets; the event thread clears _playing and rechecks
                // locks, because the new log reloaded by play may unlock the next scenario.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        _playing = false;
                        onScenarioChanged();
                    }
                });
            }
        }.start();
    }

    private void onPreferences() {
        Properties p = _control.getProperties();
        Preferences prefs = new Preferences(this, true);
        // These defaults mirror the ones used elsewhere: unlockAll and showMovie are off unless
        // "true", and showTips is on unless "false".
        prefs.setUnlockAll("true".equals(p.getProperty("unlockAll")));
        prefs.setShowMovie("true".equals(p.getProperty("showMovie")));
        prefs.setShowTips(!"false".equals(p.getProperty("showTips")));
        prefs.setLocationRelativeTo(this);
        prefs.setVisible(true);
        // The results are read right after setVisible, so this relies on the dialog blocking until
        // it is closed.
        if (prefs.changed()) {
            // All three are written back as "true" or "false" and saved; locks are rechecked
            // because unlockAll changes what isLocked returns.
            p.setProperty("unlockAll", String.valueOf(prefs.unlockAll()));
            p.setProperty("showMovie", String.valueOf(prefs.showMovie()));
            p.setProperty("showTips", String.valueOf(prefs.showTips()));
            _control.saveProperties();
            onScenarioChanged();
        }
    }

    private void onCollectLogs() {
        LogCollection collection = new LogCollection(this, true, _control, _control.getCampaignNames());
        collection.setLocationRelativeTo(this);
        collection.setVisible(true);
    }

    /**
     * Offers to collect fresh logs first.
     */
    private void onExit() {
        // The offer appears only after a game was played in this session; play sets the flag and
        // collecting the logs clears it.
        if (_control.hasFreshLog()) {
            int answer = JOptionPane.showConfirmDialog(this, "Collect the logs of the games just played before you exit?",
                    "Collect Logs", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION)
                onCollectLogs();
        }
        // Exit happens whatever the answer is, once the optional collection has run.
        System.exit(0);
    }

    private CampaignPlayerCtl _control;
    /**
     * Read and written only on the event thread, including from the worker's invokeLater.
     */
    private boolean _playing = false;
    private DefaultListModel campaignModel = new DefaultListModel();
    private DefaultListModel scenarioModel = new DefaultListModel();
    private JList campaignList = new JList(campaignModel);
    private JList scenarioList = new JList(scenarioModel);
    private JTextArea descriptionTextArea = new JTextArea();
    private JButton playButton = new JButton("Play");
    private JButton preferencesButton = new JButton("Preferences");
    private JButton collectButton = new JButton("Collect Logs");
    private JButton exitButton = new JButton("Exit");
    private JProgressBar progressBar = new JProgressBar();
    private JLabel progressLabel = new JLabel();
}
