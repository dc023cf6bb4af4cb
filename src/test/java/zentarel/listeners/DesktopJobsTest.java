/*
 * Checks that the table's Play and Open in path actions open the file, or its folder, with the
 * desktop's default application. Before any test, a shell script is registered as the default
 * handler for mp4 files and folders, under the XDG data and config folders named by environment
 * variables. Each call to the script appends its arguments as one line to opened.txt, which the
 * test reads back to see what was opened and in which order.
 */
package zentarel.listeners;

import static org.junit.Assert.assertEquals;
import static zentarel.TestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import zentarel.model.Media;

/**
 * Play (default player) and Open in path hand their paths to the desktop's default application: here
 * a recorder registered as that application (the XDG folders come from the pom).
 */
public class DesktopJobsTest {

    /**
     * Shared by the setup and the reader. It is deleted in setup so that earlier runs leave no
     * lines behind.
     */
    private static Path opened;

    @BeforeClass
    public static void registerRecorder() throws Exception {
        Path data = Paths.get(System.getenv("XDG_DATA_HOME"));
        Path config = Paths.get(System.getenv("XDG_CONFIG_HOME"));
        opened = data.resolveSibling("opened.txt");
        Files.deleteIfExists(opened);
        Path recorder = data.resolveSibling("record.sh");
        Files.createDirectories(data.resolve("applications"));
        Files.createDirectories(config);
        // The script appends "$@" once per call, so each open becomes one line and the list grows
        // in call order.
        Files.write(recorder, ("#!/bin/sh\necho \"$@\" >> " + opened + "\n").getBytes());
        recorder.toFile().setExecutable(true);
        // The %f field code passes a single file path to the script, and the MimeType line lets
        // this one entry serve both mp4 files and directories.
        Files.write(data.resolve("applications/recorder.desktop"), ("[Desktop Entry]\nType=Application\n"
            + "Name=Recorder\nExec=" + recorder + " %f\nMimeType=video/mp4;inode/directory;\n").getBytes());
        // mimeapps.list makes the recorder entry the default for both types.
        Files.write(config.resolve("mimeapps.list"), ("[Default Applications]\nvideo/mp4=recorder.desktop\n"
            + "inode/directory=recorder.desktop\n").getBytes());
    }

    @After
    public void close() {
        disposeAll();
    }

    private static List<String> opened() throws Exception {
        // Gives an empty list before the first open, since the script creates the file only on its
        // first write.
        return opened.toFile().exists() ? Files.readAllLines(opened) : Arrays.asList();
    }

    @Test
    public void playAndOpenInPathHandTheFileAndItsFolderToTheDesktop() throws Exception {
        Path dir = workDir();
        File film = video(dir.toFile(), "film.mp4");
        JFrame view = startApp(new Media(film), new Media(video(dir.toFile(), "other.mp4")));
        JTable table = table(view);
        waitFor("the media", () -> table.getRowCount() == 2);
        // The table order is not fixed, so the row holding film.mp4 is found by its path.
        int row = rows(table).get(0).getFilePath().equals(film.getPath()) ? 0 : 1;
        menu(table, "Play (default player)", row);
        waitFor("the file opened", () -> opened().equals(Arrays.asList(film.getPath())));
        // Both selected rows' files sit in dir, so dir is recorded twice, giving three lines in
        // all.
        menu(table, "Open in path", 0, 1);
        waitFor("the folder opened twice", () -> opened().size() == 3);
        assertEquals(Arrays.asList(film.getPath(), dir.toString(), dir.toString()), opened());

        // A copy of the film in a new subfolder lets the edit dialog repoint the media; after
        // that, Open in path must follow the new parent folder.
        File moved = video(Files.createDirectory(dir.resolve("moved")).toFile(), "film.mp4");
        menu(table, "Edit Info", row);
        // The edit dialog is recognised by its title prefix "0 - ".
        JDialog edit = window(JDialog.class, d -> d.getTitle() != null && d.getTitle().startsWith("0 - "));
        click(button(edit, "Open Path"));
        choose(moved);
        click(find(edit, AbstractButton.class, b -> "Save information!".equals(b.getToolTipText())));
        waitFor("the new path", () -> rows(table).stream().anyMatch(m -> m.getFilePath().equals(moved.getPath())));
        edit.dispose();
        menu(table, "Open in path", rows(table).get(0).getFilePath().equals(moved.getPath()) ? 0 : 1);
        waitFor("the new folder opened", () -> opened().size() == 4);
        // The fourth line must be the folder of the new path, not dir.
        assertEquals(moved.getParent(), opened().get(3));
    }
}
