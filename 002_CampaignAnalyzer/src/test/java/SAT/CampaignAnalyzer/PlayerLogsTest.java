/*
 * Checks the Analyzer's log handling against a fresh copy of the game folder made for each test:
 * ScenarioEventLog parsing into LogEvents, PlayerStatus outcomes, log paths and played minutes,
 * and ArchiveLogs zipping. The status and minutes helpers pass the copied folder on to
 * CampaignAnalyzerTest's helpers, so results depend on the logs in that copy.
 */
package SAT.CampaignAnalyzer;

import static SAT.CampaignPlayer.StandInGame.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The log rules under the Analyzer: the event reader, PlayerStatus, ArchiveLogs. */
public class PlayerLogsTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File game;

    @Before
    public void setUp() throws Exception
    {
        // A new copy per test matters because the archive test deletes the player folders.
        game = copy(tmp.getRoot());
    }

    PlayerStatus status(String player, String sdf)
    {
        return CampaignAnalyzerTest.status(game, player, sdf);
    }

    @Test
    public void eventReaderReadsAttributesAndData() throws Exception
    {
        // The second constructor argument comes back as the event's getIndex, as the attack event
        // shows below.
        LogEventVector events = new ScenarioEventLog(game + "/" + CAMPAIGN + "/alice/logs/2_MAC_Integrity-001.log", 7).getLogEvents();
        assertEquals(4, events.size());
        LogEvent load = events.elementAt(1), attack = events.elementAt(2);
        assertEquals("userEvent:load", load.toString());
        assertTrue(load.isLoader() && !load.isAttack() && attack.isAttack());
        assertEquals("20261203112000", attack.getDTimeReal());
        assertEquals("20030101090000", attack.getDTimeGame());
        assertEquals("Virus", attack.getEventName());
        assertEquals("28000", attack.getEventCash());
        // An attribute the event lacks reads as null, not as an empty string.
        assertNull(load.getEventCash());
        assertEquals(7, attack.getIndex());
        assertEquals("event", attack.getNode().getNodeName());

        LogEvent quiz = new ScenarioEventLog(game + "/" + CAMPAIGN + "/alice/logs/1_MAC-002.log", 2).getLogEvents().elementAt(1);
        // getData looks up the quiz event's data by name, and size counts its three entries.
        assertEquals("BB", quiz.getData("answer"));
        assertEquals("Q1", quiz.getData("triggerName"));
        assertEquals(3, quiz.size());

        File bad = tmp.newFile("bad.log");
        Files.write(bad.toPath(), "<eventlog><event".getBytes());
        // A truncated file gives an empty event list rather than an exception.
        assertEquals(0, new ScenarioEventLog(bad.getPath(), 1).getLogEvents().size());
    }

    /**
     * Swaps new start and end timestamps into the WIN log, plays it as the given player and
     * returns the minutes PlayerStatus counts for it.
     */
    int minutes(String player, String start, String end) throws Exception
    {
        String log = CampaignAnalyzerTest.WIN.replace("20261205090000", start).replace("20261205090400", end);
        return CampaignAnalyzerTest.played(game, player, log).checkRealTimePlayed();
    }

    @Test
    public void lostQuitLogPathPaddingMinutesAcrossMonthEndAndQuizTotals() throws Exception
    {
        assertEquals("Lost", status("bob", "2_MAC_Integrity").getStatus());
        assertEquals("Quit", status("carol", "1_MAC").getStatus());
        // Log number 12 is padded to three digits in the file name.
        assertEquals(game + "/" + CAMPAIGN + "/bob/logs/1_MAC-012.log", status("bob", "1_MAC").getLogPath(12));
        // Two minutes before midnight at a month or year end to two minutes after counts as 4
        // minutes, so the count follows clock time rather than a subtraction of the digit strings.
        assertEquals(4, minutes("dave", "20270131235800", "20270201000200"));
        assertEquals(4, minutes("erin", "20261130235800", "20261201000200"));
        PlayerStatus alice = status("alice", "1_MAC");
        // summaryData runs first; quizAsked then reports the three quiz questions.
        alice.summaryData(0);
        assertEquals(3, alice.quizAsked());
    }

    @Test
    public void archiveLogsZipsPlayerFoldersAndDeletesUnlessNo() throws Exception
    {
        File out = new File(tmp.getRoot(), "logs.zip");
        // A third argument of no writes the zip but leaves the logs in place.
        ArchiveLogs.main(new String[] {game.getPath(), out.getPath(), "no"});
        assertTrue(new File(game, CAMPAIGN + "/alice/logs/1_MAC-001.log").exists());
        ArchiveLogs.main(new String[] {game.getPath(), out.getPath()});
        try (ZipFile zip = new ZipFile(out))
        {
            // Seven entries, with player logs in and campaign.xml left out.
            assertEquals(7, zip.size());
            assertNotNull(zip.getEntry(CAMPAIGN + "/carol/logs/1_MAC-001.log"));
            assertNull(zip.getEntry(CAMPAIGN + "/campaign.xml"));
        }
        // Without no, every player folder is removed while campaign.xml stays.
        assertEquals(List.of(), List.of(new File(game, CAMPAIGN).listFiles(File::isDirectory)));
        assertTrue(new File(game, CAMPAIGN + "/campaign.xml").exists());
    }
}
