/*
 * Drives the Campaign Analyzer through its Swing windows. Each test copies a sample game tree into
 * a temporary folder, points CampaignAnalyzerCtl at a properties file there, opens the main
 * window, then presses buttons and sets fields on the event thread. It then checks table cells,
 * printed commands, written files and the text of shown messages. Dialogs that block are answered
 * by handlers registered before the click that raises them. Every window is disposed after each
 * test, so lookups by title or type see only the current test's windows.
 */
package SAT.CampaignAnalyzer;

import static SAT.CampaignPlayer.StandInGame.*;
import static org.junit.Assert.*;

import SAT.CampaignPlayer.CampaignPlayer;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CampaignAnalyzerTest
{
    /**
     * A two-event log: a start at 09:00:00 real time and an end four minutes later, with cash 100
     * and a data field status of win. The report test writes 101 copies and expects 404 minutes,
     * four per game.
     */
    static final String WIN = "<eventlog><event type=\"gameEvent\" subtype=\"start\" realtime=\"20261205090000\" gametime=\"20030101080000\"/>"
        + "<event type=\"gameEvent\" subtype=\"end\" realtime=\"20261205090400\" gametime=\"20030101090000\" cash=\"100\"><data field=\"status\">win</data></event></eventlog>";

    /**
     * Builds a PlayerStatus for one player and one scenario straight from the copied campaign
     * folder, without opening any window; the two null arguments are passed on as they are.
     */
    static PlayerStatus status(File game, String player, String sdf)
    {
        return new PlayerStatus(new CampaignPlayer(player, new File(game, CAMPAIGN), null, null, CAMPAIGN), sdf);
    }

    /** Writes the player's only 1_MAC log and reads the player's status in that scenario. */
    static PlayerStatus played(File game, String player, String log) throws Exception
    {
        // The log goes to <campaign>/<player>/logs/1_MAC-001.log, so the status read for scenario
        // 1_MAC finds exactly this one game. mkdirs creates the player folder when the copied game
        // has none.
        File logs = new File(game, CAMPAIGN + "/" + player + "/logs");
        logs.mkdirs();
        Files.write(new File(logs, "1_MAC-001.log").toPath(), log.getBytes());
        return status(game, player, "1_MAC");
    }

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so files written by one test
     * never reach the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File game;

    @Before
    public void setUp() throws Exception
    {
        // The sample game is copied into the temp root. configFile is static, so each test's setUp
        // replaces the previous test's file, and the first test deletes it to reach the path that
        // creates a new one.
        game = copy(tmp.getRoot());
        File props = new File(tmp.getRoot(), "props.txt");
        Files.write(props.toPath(), ("output path=" + tmp.getRoot()).getBytes());
        CampaignAnalyzerCtl.configFile = props.getPath();
    }

    @After
    public void tearDown()
    {
        // Disposes every window, including dialogs left open by a failed assertion, so gui and
        // waitFor in the next test cannot pick up a stale window.
        for (Window w : Window.getWindows()) w.dispose();
    }

    void open()
    {
        // Opens the copied campaign.xml with the game folder as base path; showGUI shows the frame
        // titled Campaign Analyzer that gui later looks up.
        new CampaignAnalyzerCtl(new File(game, CAMPAIGN + "/campaign.xml"), game.getPath()).showGUI();
    }

    static CampaignAnalyzerGUI gui()
    {
        // Only a showing frame with that exact title counts, so frames disposed by earlier tests
        // are skipped. The method throws AssertionError instead of returning null.
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().equals("Campaign Analyzer")) return find(f, CampaignAnalyzerGUI.class, null);
        throw new AssertionError("no Campaign Analyzer");
    }

    static TableModel students()
    {
        // The first JTable found in the main window is taken as the student table; column 0 holds
        // the player names.
        return find(gui(), JTable.class, null).getModel();
    }

    static Object[] row(TableModel m, String name)
    {
        // Linear search on column 0. The whole row is returned as an array so assertArrayEquals
        // can compare every column at once. When no name matches it returns null, which fails
        // those comparisons.
        for (int r = 0; r < m.getRowCount(); r++)
            if (name.equals(m.getValueAt(r, 0)))
            {
                Object[] row = new Object[m.getColumnCount()];
                for (int c = 0; c < row.length; c++) row[c] = m.getValueAt(r, c);
                return row;
            }
        return null;
    }

    /**
     * Arguments come in pairs of entry name, then content; an odd count runs past the end of the
     * array. Contents are encoded as ISO-8859-1, which maps every byte to one char. A zip turned
     * into a String with that charset, as erin's is, therefore comes back byte for byte and can be
     * nested inside another zip.
     */
    static byte[] zip(String... namesAndContents) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes))
        {
            for (int i = 0; i < namesAndContents.length; i += 2)
            {
                z.putNextEntry(new ZipEntry(namesAndContents[i]));
                z.write(namesAndContents[i + 1].getBytes("ISO-8859-1"));
            }
        }
        return bytes.toByteArray();
    }

    static void click(java.awt.Container c, String button)
    {
        // invokeLater rather than invokeAndWait, because the button may open a modal dialog that
        // blocks until answered. The caller waits afterwards through a Future or waitFor.
        SwingUtilities.invokeLater(() -> find(c, JButton.class, button).doClick());
    }

    @Test
    public void startExpandsZipsOpensDefaultCampaignAndWritesMaps() throws Exception
    {
        // dave.zip holds one log at its campaign path. erin's zip is nested inside CC-LOGS.ZIP and
        // also holds an entry ../outside.txt, which must not land outside the game folder.
        // frank.zip's only entry names alice's logs folder itself, and that zip must stay on disk.
        Files.write(new File(game, "dave.zip").toPath(), zip(CAMPAIGN + "/dave/logs/1_MAC-001.log", WIN));
        String erin = new String(zip(CAMPAIGN + "/erin/logs/1_MAC-001.log", WIN, "../outside.txt", "x"), "ISO-8859-1");
        Files.write(new File(game, "CC-LOGS.ZIP").toPath(), zip("erin.zip", erin));
        Files.write(new File(game, "frank.zip").toPath(), zip(CAMPAIGN + "/alice/logs", WIN));
        // With no properties file, start-up shows the creation message checked below and writes
        // default lab and student map names.
        new File(CampaignAnalyzerCtl.configFile).delete();
        // The handler is registered before main, so the information pane is answered with OK and
        // main can go on.
        Future<JOptionPane> info = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));

        CampaignAnalyzer.main(new String[] {game.getPath()});

        assertEquals("creating new Campaign Analyzer properties file ", info.get().getMessage());
        Properties props = new Properties();
        props.load(new FileInputStream(CampaignAnalyzerCtl.configFile));
        assertEquals("labMap.txt", props.getProperty("lab map"));
        assertEquals("studentNames.txt", props.getProperty("student map"));
        assertFalse(new File(game, "dave.zip").exists());
        assertFalse(new File(game, "CC-LOGS.ZIP").exists());
        assertTrue(new File(game, "frank.zip").exists());
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        assertTrue(new File(game, CAMPAIGN + "/erin/logs/1_MAC-001.log").exists());
        assertEquals(5, students().getRowCount());
        assertEquals("Won", row(students(), "erin")[1]);
        // defaultMap.txt and defaultStudents.txt are read from the working directory, not the temp
        // folder. Map lines take the form title = campaign name = scenario, and the students file
        // starts with the class name default.
        assertEquals(List.of("Mandatory Access Control = Security_Labs = 1_MAC", "MAC Integrity = Security_Labs = 2_MAC_Integrity"),
            Files.readAllLines(new File("defaultMap.txt").toPath()));
        List<String> students = Files.readAllLines(new File("defaultStudents.txt").toPath());
        assertEquals("default", students.get(0));
        assertTrue(students.containsAll(List.of("dum alice", "dum bob", "dum carol", "dum dave", "dum erin")));

        // Cutting CC-LOGS.ZIP to its first 90 bytes leaves an unreadable archive; the second start
        // must leave it in place rather than delete it.
        Files.write(new File(game, "CC-LOGS.ZIP").toPath(), Arrays.copyOf(zip("erin.zip", erin), 90));
        CampaignAnalyzer.main(new String[] {game.getPath()});
        assertTrue(new File(game, "CC-LOGS.ZIP").exists());
    }

    @Test
    public void selectOpensAnotherCampaignOrReportsAFolderWithout() throws Exception
    {
        // A second campaign folder whose campaign.xml differs only in its name, with the DTD
        // copied beside it.
        File other = new File(game, "Other");
        other.mkdir();
        Files.write(new File(other, "campaign.xml").toPath(), Files.readString(new File(game, CAMPAIGN + "/campaign.xml").toPath())
            .replace("<name>Security_Labs</name>", "<name>Other_Labs</name>").getBytes());
        Files.copy(new File(game, CAMPAIGN + "/CampaignRelease.dtd").toPath(), new File(other, "CampaignRelease.dtd").toPath());
        open();
        Future<JFileChooser> chosen = whenShown(JFileChooser.class, c -> { c.setSelectedFile(other); c.approveSelection(); });
        click(gui(), "Select");
        chosen.get();
        // An empty invokeAndWait returns only after the events queued before it have run,
        // including the handling of the approved choice.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Other_Labs", find(gui(), JTextField.class, null).getText());

        // Choosing the temp root instead must raise the not-a-campaign-directory message.
        chosen = whenShown(JFileChooser.class, c -> { c.setSelectedFile(tmp.getRoot()); c.approveSelection(); });
        Future<JOptionPane> error = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        click(gui(), "Select");
        chosen.get();
        assertEquals(tmp.getRoot() + " not a campaign directory", error.get().getMessage());
    }

    @Test
    public void scenarioSelectionFillsStudentColumns() throws Exception
    {
        open();
        TableModel m = students();
        // The expected values come from the logs in the copied sample game. Selecting list index 1
        // switches every column to the second scenario: alice's status and column 6 change, while
        // carol, who has no logs, shows zeros and empty times.
        assertArrayEquals(new Object[] {"alice", "Won", 25000f, "01 Dec 2026 09:00:00", "02 Dec 2026 10:30:00", 2, 20, "1/3", 0}, row(m, "alice"));
        assertArrayEquals(new Object[] {"bob", "Won", 26000f, "01 Dec 2026 13:00:00", "02 Dec 2026 13:00:00", 2, 20, null, 1}, row(m, "bob"));
        SwingUtilities.invokeAndWait(() -> find(gui(), JList.class, null).setSelectedIndex(1));
        assertEquals("Quit:Phase 1--1", row(m, "alice")[1]);
        assertEquals(4, row(m, "alice")[6]);
        assertArrayEquals(new Object[] {"carol", "Not started", 0f, "", "", 0, 0, null, 0}, row(m, "carol"));
    }

    @Test
    public void detailsAndPlayStartEditorAndGame() throws Exception
    {
        open();
        // printed captures standard output while both buttons run. The output must name the
        // scenario's .sdf file under the copied campaign, then the campaign name and the scenario.
        String out = printed(() -> {
            find(gui(), JButton.class, "Details").doClick();
            find(gui(), JButton.class, "  Play  ").doClick();
        });
        assertTrue(out, out.contains("../stubs/bin/standin editor -s \"" + game + "/" + CAMPAIGN + "/1_MAC.sdf\""));
        assertTrue(out, out.contains("stand-in game \"Security_Labs\" 1_MAC 1_MAC"));
    }

    /** View Individual Log on the player's row of the scenario, then Events. */
    EventReplayGUI events(String player, int scenario) throws Exception
    {
        JTable students = find(gui(), JTable.class, null);
        // Scenario and player row are selected in one event-thread task, so the View Individual
        // Log click sees both.
        SwingUtilities.invokeAndWait(() -> {
            find(gui(), JList.class, null).setSelectedIndex(scenario);
            for (int r = 0; r < students.getRowCount(); r++)
                if (students.getValueAt(r, 0).equals(player)) students.setRowSelectionInterval(r, r);
        });
        click(gui(), "View Individual Log");
        EventLogGUI log = waitFor(EventLogGUI.class);
        // EventLogGUI's Events button ignores this selection: it replays from the player's last
        // log with free running (-2). That is why alice's replay title starts with 1_MAC-002.log.
        SwingUtilities.invokeAndWait(() -> find(log.getContentPane(), JTable.class, null).setRowSelectionInterval(0, 0));
        click(log.getContentPane(), "Events");
        EventReplayGUI replay = waitFor(EventReplayGUI.class);
        // Lets the work queued while the replay opened finish before the caller reads its table.
        SwingUtilities.invokeAndWait(() -> { });
        return replay;
    }

    @Test
    public void individualLogShowsGamesAndFiltersEvents() throws Exception
    {
        open();
        EventReplayGUI replay = events("alice", 0);
        TableModel games = find(waitFor(EventLogGUI.class).getContentPane(), JTable.class, null).getModel();
        // row(games, 1) reads table row 0, that is game 1: its number, then its summary (Lost at
        // Phase 2, 15000, two times, 10). getValueAt(1, 1) is game 2's status, Won.
        assertArrayEquals(new Object[] {1, "Lost:Phase 2--0", 15000f, "01 Dec 2026 09:00:00", "01 Dec 2026 09:20:00", 10}, row(games, 1));
        assertEquals("Won", games.getValueAt(1, 1));
        assertTrue(replay.getTitle().startsWith("Replay 1_MAC-002.log"));

        JTable table = find(replay.getContentPane(), JTable.class, null);
        List<JTextField> fields = findAll(replay.getContentPane(), JTextField.class);
        // With the default filters, 6 events are listed. Field 4 is the count of last logs to
        // show; 2 adds the earlier game's events, giving 9. A field 0 bound of 30 Nov is earlier
        // than every event, so the count stays at 9.
        assertEquals(6, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            fields.get(4).setText("2");
            find(replay.getContentPane(), JButton.class, "Apply").doClick();
        });
        assertEquals(9, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("30 Nov 2026 00:00:00");
            find(replay.getContentPane(), JButton.class, "Apply").doClick();
        });
        assertEquals(9, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            // << comes before the new bound. With field 0 at 02 Dec 10:06:00, 4 events remain, the
            // first a playerResponse.
            find(replay.getContentPane(), JButton.class, "<<").doClick();
            fields.get(0).setText("02 Dec 2026 10:06:00");
            find(replay.getContentPane(), JButton.class, "Apply").doClick();
        });
        assertEquals(4, table.getRowCount());
        assertEquals("playerResponse", table.getValueAt(0, 2));

        // 31 Feb is not a real date. Apply must warn and keep the 4 rows already listed.
        Future<JOptionPane> warning = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeLater(() -> {
            fields.get(2).setText("31 Feb 2003 10:00:00");
            find(replay.getContentPane(), JButton.class, "Apply").doClick();
        });
        assertTrue(warning.get().getMessage().toString().startsWith("Invalid date/time specified."));
        assertEquals(4, table.getRowCount());

        // A non-integer count must raise exactly one message. The loop below fails if any dialog
        // holding an option pane is still showing after it was answered.
        Future<JOptionPane> once = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeLater(() -> {
            fields.get(2).setText("");
            fields.get(4).setText("x");
            find(replay.getContentPane(), JButton.class, "Apply").doClick();
        });
        assertEquals("Log count must be an integer.", once.get().getMessage());
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows())
            assertFalse(w instanceof Dialog && w.isShowing() && find((Dialog) w, JOptionPane.class, null) != null);
    }

    /**
     * Game numbers start at 1 and table rows at 0, so game 1 is row 0.
     */
    static Object[] row(TableModel m, int game)
    {
        Object[] row = new Object[m.getColumnCount()];
        for (int c = 0; c < row.length; c++) row[c] = m.getValueAt(game - 1, c);
        return row;
    }

    @Test
    public void loadAndAttackEventsHideUntilUnchecked() throws Exception
    {
        open();
        EventReplayGUI replay = events("alice", 1);
        JTable table = find(replay.getContentPane(), JTable.class, null);
        // In alice's second scenario, only 1 event shows while load and attack events are hidden.
        // Unticking both boxes, rewinding with << and applying gives 4 rows, the third named
        // Virus.
        assertEquals(1, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            find(replay.getContentPane(), javax.swing.JCheckBox.class, "Hide Load Events").doClick();
            find(replay.getContentPane(), javax.swing.JCheckBox.class, "Hide AttackTriggers").doClick();
            find(replay.getContentPane(), JButton.class, "<<").doClick();
            find(replay.getContentPane(), JButton.class, "Apply").doClick();
        });
        assertEquals(4, table.getRowCount());
        assertEquals("Virus", table.getValueAt(2, 3));
    }

    @Test
    public void loadSavedGameStartsSavedGameProgram() throws Exception
    {
        open();
        EventReplayGUI replay = events("alice", 0);
        JTable table = find(replay.getContentPane(), JTable.class, null);
        JButton load = find(replay.getContentPane(), JButton.class, "Load Saved Game");
        // Load Saved Game is disabled on row 3 and enabled on row 4. The printed command names the
        // campaign, the player's logs/1_MAC folder, the player folder and MAC-002.sav, all as
        // absolute paths.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(3, 3));
        assertFalse(load.isEnabled());
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(4, 4));
        String out = printed(() -> load.doClick());
        String player = new File(game, CAMPAIGN + "/alice").getAbsolutePath();
        assertTrue(out, out.contains("stand-in savedgame \"Security_Labs\" \"" + player + "/logs/1_MAC\" \"" + player + "\" \"" + player + "/MAC-002.sav\""));
    }

    /**
     * The timeout stops the run if a replay never returns control. Each replay here is built
     * directly with an unused log name; the fourth argument is 7, -2 (free running, as EventLogGUI
     * passes), 0 or 3.
     */
    @Test(timeout = 30000)
    public void replayStepsAndStopsAtBreakpoints() throws Exception
    {
        PlayerStatus status = status(game, "alice", "1_MAC");
        EventReplayGUI replay = new EventReplayGUI(null, status, "x", 7);
        // With 7, event 3 is refused until step is called. After step, 3 is allowed but 4 is not,
        // and after a second step, 5 waits until Resume. Row 3's Marker column then holds =O>.
        assertFalse(replay.checkNextReplay(3));
        assertFalse(replay.checkNextReplay(3));
        replay.step();
        assertTrue(replay.checkNextReplay(3));
        assertFalse(replay.checkNextReplay(4));
        replay.step();
        assertFalse(replay.checkNextReplay(5));
        find(replay.getContentPane(), JButton.class, "Resume").doClick();
        assertTrue(replay.checkNextReplay(5));
        assertFalse(replay.checkNextReplay(6));
        JTable table = find(replay.getContentPane(), JTable.class, null);
        assertEquals("=O>", table.getValueAt(3, 6));

        // Free running refuses event 3 but lets 4 and 5 through without any step.
        EventReplayGUI free = new EventReplayGUI(null, status, "x", -2);
        assertFalse(free.checkNextReplay(3));
        assertTrue(free.checkNextReplay(4));
        assertTrue(free.checkNextReplay(5));

        // Replacing the end event's opening text with the two extra events plus that same text
        // gives a four-event log: start, load, attack, end.
        String hiddenTwo = "<event type=\"userEvent\" subtype=\"load\" loader=\"true\" realtime=\"20261205090100\" gametime=\"20030101080000\"/>"
            + "<event type=\"trigger\" subtype=\"attack\" attack=\"true\" realtime=\"20261205090200\" gametime=\"20030101080000\"/><event type=\"gameEvent\" subtype=\"end\"";
        EventReplayGUI hidden = new EventReplayGUI(null, played(game, "dave", WIN.replace("<event type=\"gameEvent\" subtype=\"end\"", hiddenTwo)), "x", 0);
        // With 0, event 0 is refused until step; events 1 and 2, the load and the attack, pass,
        // and 3 is refused. A log with no events refuses event 0.
        assertFalse(hidden.checkNextReplay(0));
        hidden.step();
        assertTrue(hidden.checkNextReplay(1));
        assertTrue(hidden.checkNextReplay(2));
        assertFalse(hidden.checkNextReplay(3));
        assertFalse(new EventReplayGUI(null, played(game, "erin", "<eventlog/>"), "x", 3).checkNextReplay(0));
    }

    @Test
    public void viewSavedGameStartsTheViewerOnThePlayersFolder() throws Exception
    {
        open();
        // View Saved Game must print a viewer command with the row-0 player's folder given
        // relative to the game folder. EventLogGUI passes the name of the user directory's parent
        // and the player name to loadSavedState.
        SwingUtilities.invokeAndWait(() -> find(gui(), JTable.class, null).setRowSelectionInterval(0, 0));
        click(gui(), "View Individual Log");
        EventLogGUI log = waitFor(EventLogGUI.class);
        String player = (String) students().getValueAt(0, 0);
        String out = printed(() -> find(log.getContentPane(), JButton.class, "View Saved Game").doClick());
        assertTrue(out, out.contains("stand-in viewgame \"../" + CAMPAIGN + "/" + player + "\""));
    }

    @Test
    public void generateReportSavesChosenPathsAndWritesHtml() throws Exception
    {
        open();
        File labs = tmp.newFile("labs.txt");
        File students = tmp.newFile("students.txt");
        File out = tmp.newFolder("out");
        // The students file has a comment line, the class name, a blank line, then one id and name
        // per line. The report file is named after the class.
        Files.write(labs.toPath(), "Lab One = Security_Labs = 1_MAC\nLab Two = Security_Labs = 2_MAC_Integrity\n".getBytes());
        Files.write(students.toPath(), "// class list\nFall Class\n\nid1 alice\nid2 bob\n".getBytes());
        click(gui(), "Generate Report");
        SumInputGUI input = waitFor(SumInputGUI.class);
        List<JButton> selects = findAll(input.getContentPane(), JButton.class);
        File[] chosen = {labs, students, out};
        for (int i = 0; i < 3; i++)
        {
            File f = chosen[i];
            Future<JFileChooser> c = whenShown(JFileChooser.class, fc -> { fc.setSelectedFile(f); fc.approveSelection(); });
            // The three Select buttons are taken top to bottom by their y position, matched to the
            // lab map, student map and output folder in that order; each choice must be saved in
            // the properties file.
            JButton select = selects.stream().filter(b -> b.getText().equals("Select"))
                .sorted(Comparator.comparingInt(JButton::getY)).toList().get(i);
            SwingUtilities.invokeLater(select::doClick);
            c.get();
        }
        SwingUtilities.invokeAndWait(() -> { });
        Properties props = new Properties();
        props.load(new FileInputStream(CampaignAnalyzerCtl.configFile));
        assertEquals(labs.getPath(), props.getProperty("lab map"));
        assertEquals(students.getPath(), props.getProperty("student map"));
        assertEquals(out.getPath(), props.getProperty("output path"));

        SwingUtilities.invokeAndWait(() -> find(input.getContentPane(), JButton.class, "Generate").doClick());
        String html = Files.readString(new File(out, "Fall Class Summary Report.html").toPath());
        assertTrue(html, html.contains("<TH> Lab One</TH>"));
        assertTrue(html, html.contains("<TD>Won (20 mins/2 games)<br>Quiz:1/3</TD>"));
        assertTrue(html, html.contains("<TD CLASS=\"LOST\">Lost (8 mins/1 games)</TD>"));

        // An empty labs file must stop generation with No labs defined.
        Files.write(labs.toPath(), new byte[0]);
        Future<JOptionPane> error = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeLater(() -> find(input.getContentPane(), JButton.class, "Generate").doClick());
        assertEquals("No labs defined", error.get().getMessage());
    }

    @Test
    public void reportKeepsToItsLimitsOfStudentsAndGames() throws Exception
    {
        File labs = tmp.newFile("labs.txt"), students = tmp.newFile("students.txt");
        Files.write(labs.toPath(), "Lab One = Security_Labs = 1_MAC\n".getBytes());
        StringBuilder names = new StringBuilder("Big Class\nid dave\n");
        // dave plus 200 more students, and 101 logs for dave, both over the report's limits.
        for (int i = 0; i < 200; i++) names.append("id s" + i + "\n");
        Files.write(students.toPath(), names.toString().getBytes());
        File logs = new File(game, CAMPAIGN + "/dave/logs");
        logs.mkdirs();
        for (int i = 1; i <= 101; i++) Files.write(new File(logs, String.format("1_MAC-%03d.log", i)).toPath(), WIN.getBytes());
        // The backslash before each space makes Properties read output path, lab map and student
        // map as whole keys, so Generate runs with no chooser.
        Files.write(new File(CampaignAnalyzerCtl.configFile).toPath(), ("output\\ path=" + tmp.getRoot() + "\nlab\\ map=" + labs + "\nstudent\\ map=" + students).getBytes());
        open();
        click(gui(), "Generate Report");
        click(waitFor(SumInputGUI.class).getContentPane(), "Generate");
        // Both warnings are expected in this order, each answered with OK before the next is
        // awaited.
        for (String message : List.of("too many students in student map file 200", "Too many games for  dave 1_MAC"))
        {
            Future<JOptionPane> shown = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
            String text = shown.get().getMessage().toString();
            assertTrue(text, text.endsWith(message));
        }
        SwingUtilities.invokeAndWait(() -> { });
        String html = Files.readString(new File(tmp.getRoot(), "Big Class Summary Report.html").toPath());
        // All 101 games count toward the total of 404 minutes (4 per game), yet some cell shows
        // 100 and none shows 101.
        assertTrue(html, html.contains("<TD>Won (404 mins/101 games)</TD>"));
        assertTrue(html, html.contains("<TD>100</TD>") && !html.contains("<TD>101</TD>"));
    }
}
