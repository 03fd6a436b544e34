package SAT.CampaignPlayer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a copy of the stand-in game in a temporary folder, and lookups of window parts.
 */
public class StandInGame
{
    public static final String CAMPAIGN = "Security_Labs";

    /** Copies ../stubs/game into dir and points user.home at dir. */
    public static File copy(File dir) throws IOException
    {
        Path from = new File("../stubs/game").toPath();
        Path to = new File(dir, "game").toPath();
        try (Stream<Path> paths = Files.walk(from))
        {
            for (Path p : (Iterable<Path>) paths::iterator)
                Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        System.setProperty("user.home", dir.getPath());
        return to.toFile();
    }

    /** Writes an empty log for the current user in the campaign folder. */
    public static File addUserLog(File game, String name) throws IOException
    {
        File logs = new File(game, CAMPAIGN + "/" + System.getProperty("user.name") + "/logs");
        logs.mkdirs();
        File log = new File(logs, name);
        Files.write(log.toPath(), "<eventlog/>".getBytes());
        return log;
    }

    /** The components of the type under c, in depth-first order. */
    public static <T extends Component> List<T> findAll(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(findAll((Container) child, type));
        }
        return found;
    }

    /** The first component of the type under c, or the first button with the text. */
    public static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (T t : findAll(c, type))
            if (text == null || text.equals(((AbstractButton) t).getText())) return t;
        return null;
    }

    /**
     * In the background, waits for a shown dialog holding a component of the type, and hands that
     * component to the action on the event thread.
     */
    public static <T extends Component> Future<T> whenShown(Class<T> type, Consumer<T> action)
    {
        return Executors.newSingleThreadExecutor().submit(() -> {
            for (int i = 0; i < 200; i++)
            {
                for (Window w : Window.getWindows())
                {
                    T t = (w instanceof Dialog && w.isShowing()) ? find((Dialog) w, type, null) : null;
                    if (t != null)
                    {
                        SwingUtilities.invokeAndWait(() -> action.accept(t));
                        return t;
                    }
                }
                Thread.sleep(100);
            }
            throw new AssertionError("no dialog with " + type.getSimpleName());
        });
    }

    /** What the action printed on standard output. */
    public static String printed(Runnable action)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try
        {
            action.run();
        }
        finally
        {
            System.setOut(out);
        }
        return bytes.toString();
    }

    /** Waits for a shown window of the type. */
    public static <T extends Window> T waitFor(Class<T> type) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
