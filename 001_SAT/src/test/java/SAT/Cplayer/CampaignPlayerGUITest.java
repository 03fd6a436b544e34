/*
 * Drives the Swing window and its dialogs against a copied game folder with a freshly loaded
 * control object. The tests cover startup windows, lock and play flow, startup preferences,
 * persistence of preference changes, tip cycling and saving logs to a zip. Dialogs that block are
 * opened with invokeLater, and the test thread finds them by polling the shown windows. Printed
 * output is captured to check the commands that were run.
 */
package SAT.Cplayer;

import static SAT.CampaignPlayer.StandInGame.*;
import static org.junit.Assert.*;

import SAT.CampaignPlayer.CampaignPlayerCtl;
import SAT.CampaignPlayer.StandInGame;
import SAT.CampaignPlayer.gameTips;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CampaignPlayerGUITest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File game;
    private CampaignPlayerCtl ctl;

    @Before
    public void setUp() throws Exception
    {
        game = copy(tmp.getRoot());
        ctl = new CampaignPlayerCtl(game.getPath());
        ctl.loadCampaigns();
    }

    @Test
    public void startShowsPleaseWaitThenTheGameFoldersCampaigns()
    {
        // The windows open before main are snapshotted, so only the windows main opened are
        // examined afterwards.
        List<Window> before = List.of(Window.getWindows());
        // main builds its own control object that reads the properties file, so showTips=false
        // must be saved to disk first to keep the tips dialog from opening.
        ctl.getProperties().setProperty("showTips", "false");
        ctl.saveProperties();
        CampaignPlayerCtl.main(new String[] {game.getPath()});
        List<Window> opened = new ArrayList<>(List.of(Window.getWindows()));
        opened.removeAll(before);
        // The wait window was opened and then disposed, which leaves it no longer displayable.
        assertTrue(opened.stream().anyMatch(w -> w instanceof PleaseWait && !w.isDisplayable()));
        CampaignPlayerGUI gui = (CampaignPlayerGUI) opened.stream().filter(w -> w instanceof CampaignPlayerGUI).findFirst().get();
        assertTrue(gui.isShowing());
        assertEquals(StandInGame.CAMPAIGN, findAll(gui.getContentPane(), JList.class).get(0).getModel().getElementAt(0).toString());
    }

    @Test
    public void windowLocksScenarioWithoutPrereqLog() throws Exception
    {
        CampaignPlayerGUI gui = new CampaignPlayerGUI(ctl);
        // findAll is depth-first and the campaign list is added first, so index 1 is the scenario
        // list.
        JList scenarios = findAll(gui.getContentPane(), JList.class).get(1);
        JButton play = find(gui.getContentPane(), JButton.class, "Play");
        // Searching only the button row finds progressLabel, the only JLabel there.
        JLabel status = find(play.getParent(), JLabel.class, null);
        assertEquals(5, scenarios.getModel().getSize());
        assertTrue(play.isEnabled());
        // The second scenario's prereq has no user log yet, so it locks.
        scenarios.setSelectedIndex(1);
        assertFalse(play.isEnabled());
        assertEquals("Locked", status.getText());
        assertTrue(status.getHeight() > 0);
        // Adds a log whose name starts with the first scenario's file base, which is what isLocked
        // looks for once play reloads the logs.
        addUserLog(game, "1_MAC-001.log");
        scenarios.setSelectedIndex(0);
        // The captured text is the command that play prints. The loop polls at most 100 times, 0.1
        // s apart, until the invokeLater re-enables Play.
        String out = printed(() -> {
            play.doClick();
            for (int i = 0; i < 100 && !play.isEnabled(); i++) LockSupport.parkNanos(100_000_000L);
        });
        assertTrue(out, out.contains("stand-in game \"Security_Labs\" 1_MAC 1_MAC"));
        // Run on the event thread, after the pending refresh from the finished game.
        SwingUtilities.invokeAndWait(() -> scenarios.setSelectedIndex(1));
        assertTrue(play.isEnabled());
        assertTrue(ctl.hasFreshLog());
    }

    @Test
    public void noCampaignLeavesPlayDisabled() throws Exception
    {
        // An empty folder has no campaign folders, so no campaigns load.
        CampaignPlayerGUI gui = new CampaignPlayerGUI(new CampaignPlayerCtl(tmp.newFolder().getPath()));
        assertFalse(find(gui.getContentPane(), JButton.class, "Play").isEnabled());
    }

    @Test
    public void startPlaysTheIntroMovieWhenAskedAndSkipsTurnedOffTips()
    {
        ctl.getProperties().setProperty("showMovie", "true");
        ctl.getProperties().setProperty("showTips", "false");
        String out = printed(() -> new CampaignPlayerGUI(ctl).start());
        // The intro movie command reached the printed output.
        assertTrue(out, out.contains("stand-in movieplayer intro.avi"));
    }

    @Test
    public void preferencesPersistAcrossStarts() throws Exception
    {
        CampaignPlayerGUI gui = new CampaignPlayerGUI(ctl);
        // Clicked through invokeLater because the dialog blocks the caller; waitFor polls from the
        // test thread until it is shown.
        SwingUtilities.invokeLater(() -> find(gui.getContentPane(), JButton.class, "Preferences").doClick());
        Preferences prefs = waitFor(Preferences.class);
        SwingUtilities.invokeAndWait(() -> {
            // The two clicks turn unlockAll and showMovie on; showTips is left at its default, on.
            find(prefs.getContentPane(), JCheckBox.class, "Unlock all scenarios and campaigns").doClick();
            find(prefs.getContentPane(), JCheckBox.class, "Play Intro Movie").doClick();
            find(prefs.getContentPane(), JButton.class, "OK").doClick();
        });
        // The empty task waits for the event queue to finish the rest of onPreferences, including
        // the save.
        SwingUtilities.invokeAndWait(() -> { });
        // A new control object reads the file on disk, which shows the values were persisted and
        // are not just held in memory.
        Properties saved = new CampaignPlayerCtl(game.getPath()).getProperties();
        assertEquals("true", saved.getProperty("unlockAll"));
        assertEquals("true", saved.getProperty("showMovie"));
        assertEquals("true", saved.getProperty("showTips"));
    }

    /**
     * Returns the file name of the icon's description, which is enough to tell the tips apart.
     */
    private static String shownTip(gameTips tips)
    {
        for (JLabel l : findAll(tips.getContentPane(), JLabel.class))
            if (l.getIcon() != null) return new File(((ImageIcon) l.getIcon()).getDescription()).getName();
        return null;
    }

    @Test
    public void tipsCycleAndRememberTheLastOne() throws Exception
    {
        Properties p = new Properties();
        gameTips tips = new gameTips(null, false, p);
        String first = shownTip(tips);
        find(tips.getContentPane(), JButton.class, "Next Tip").doClick();
        String second = shownTip(tips);
        assertNotEquals(first, second);
        find(tips.getContentPane(), JButton.class, "Next Tip").doClick();
        // Two clicks come back to the first tip, so the order cycles through two tips.
        assertEquals(first, shownTip(tips));
        find(tips.getContentPane(), JCheckBox.class, "Show tool tips on start up").doClick();
        find(tips.getContentPane(), JButton.class, "Close").doClick();
        // lastTip holds the tip showing at Close. A new dialog starts from the tip after it, which
        // is the second one.
        assertEquals(first, p.getProperty("lastTip"));
        assertEquals("false", p.getProperty("showTips"));
        assertEquals(second, shownTip(new gameTips(null, false, p)));
    }

    @Test
    public void collectLogsZipsUserLogsAndComments() throws Exception
    {
        addUserLog(game, "1_MAC-001.log");
        // Set so the test can check that only a successful save clears it.
        ctl.setFreshLog(true);
        LogCollection dialog = new LogCollection(null, false, ctl, ctl.getCampaignNames());
        find(dialog, JTextArea.class, null).setText("Too hard.");
        JTextField folder = findAll(dialog, JTextField.class).get(0);
        String chosen = folder.getText();
        // Points at a folder that does not exist, to force a save error.
        folder.setText(chosen + "/missing");
        // The error dialog blocks, so a background poller answers it on the event thread.
        Future<JOptionPane> error = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeAndWait(() -> find(dialog, JButton.class, "OK").doClick());
        assertTrue(error.get().getMessage().toString().startsWith("Could not save the log collection:"));
        // After the failure, the dialog stays open and the fresh-log flag is kept.
        assertTrue(dialog.isDisplayable() && ctl.hasFreshLog());
        folder.setText(chosen);
        find(dialog, JButton.class, "OK").doClick();
        String user = System.getProperty("user.name");
        File zip = new File(ctl.getCollectionDir(), user + "LogCollection.zip");
        List<String> names = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip))
        {
            for (ZipEntry e : Collections.list(z.entries())) names.add(e.getName());
        }
        // The comments file comes first, then each log under its path relative to the game folder.
        assertEquals(List.of(user + "Comments.txt", "Security_Labs/" + user + "/logs/1_MAC-001.log"), names);
        assertFalse(ctl.hasFreshLog());
    }
}
