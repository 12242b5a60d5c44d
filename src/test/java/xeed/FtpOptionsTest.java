/*
 * Tests saving a setting to an FTP server, browsing its folders, loading, renaming and deleting
 * there, plus the login failure and the stored FTP options, all against an in-process fake FTP
 * server. The server and its fake Unix file system are static and started once, so a file one test
 * leaves behind is still there for the next; tests delete what they add. Options points
 * clsEngine's FTP fields at the server, and a File menu click opens the FTP window, which Window
 * waits for. Button handlers are called by reflection inside TestSupport.Answer, so the dialogs
 * they open get answered in order.
 */
package xeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class FtpOptionsTest {

    /**
     * JUnit gives each test a fresh temporary folder, used for local files and as user.home.
     */
    @TempDir
    File dir;

    /**
     * Shared by every test in the class and started in StartServer.
     */
    static FakeFtpServer server = new FakeFtpServer();
    /**
     * The same object the server serves, so tests can check it directly with isFile and exists.
     */
    static UnixFakeFileSystem fs = new UnixFakeFileSystem();

    @BeforeAll
    static void StartServer() throws Exception {
        // the root's listing is not empty, as on a real server, which lists ".."
        fs.add(new DirectoryEntry("/"));
        fs.add(new FileEntry("/notes.txt"));
        server.setFileSystem(fs);
        // The only account: Options("secret") logs in and Options("wrong") is refused, as
        // WrongPassword expects.
        server.addUserAccount(new UserAccount("st", "secret", "/"));
        // Port 0 lets the server pick a free port, read back with getServerControlPort in Options.
        server.setServerControlPort(0);
        // start returns before the server is listening, so it is polled every 20 ms.
        server.start();
        while (!server.isStarted()) Thread.sleep(20);
    }

    @AfterAll
    static void StopServer() {
        server.stop();
    }

    /**
     * Only the password varies between tests, so a test chooses between a valid and a refused
     * login.
     */
    static void Options(String password) {
        clsEngine.szFTPServer = "localhost";
        clsEngine.intFTPPort = server.getServerControlPort();
        clsEngine.szFTPUsername = "st";
        clsEngine.szFTPPassword = password;
    }

    /**
     * Wrapped as a Runnable so Answer can post the click with invokeLater and answer the dialogs
     * it opens; checked exceptions are rethrown unchecked because run cannot throw them.
     */
    static Runnable Menu(String item) {
        return new Runnable() { public void run() { try { TestSupport.Click("File", item); } catch (Exception e) { throw new RuntimeException(e); } } };
    }

    // A button handler of frmFTP, run inside Answer since it opens dialogs
    static Runnable Button(frmFTP f, String name) {
        return new Runnable() {
            public void run() {
                try {
                    // The handlers are private and take one ActionEvent, so they are looked up by
                    // that signature.
                    java.lang.reflect.Method m = frmFTP.class.getDeclaredMethod(name, java.awt.event.ActionEvent.class);
                    m.setAccessible(true);
                    // The cast passes null as the single ActionEvent argument rather than as a
                    // null argument array.
                    m.invoke(f, (Object) null);
                } catch (Exception e) { throw new RuntimeException(e); }
            }
        };
    }

    // The FTP window, once its thread has connected and shown it
    static frmFTP Window() throws Exception {
        // Gives the window up to 500 polls of 20 ms, about 10 seconds, to appear before failing.
        for (int x = 0; x < 500; x++) {
            frmFTP f = clsEngine.hwndFTP;
            if (f != null && f.isShowing()) return f;
            Thread.sleep(20);
        }
        throw new AssertionError("no FTP window");
    }

    /**
     * The first column of the window's private listing table holds the entry names, e.g. "dir" and
     * "notes.txt" in the root.
     */
    static List<String> Names(frmFTP f) throws Exception {
        JTable t = TestSupport.Get(f, "jTable1");
        List<String> names = new ArrayList<String>();
        for (int r = 0; r < t.getRowCount(); r++) names.add((String) t.getValueAt(r, 0));
        return names;
    }

    static void Select(frmFTP f, String name) throws Exception {
        // The name must be listed: indexOf gives -1 otherwise, which setRowSelectionInterval
        // rejects.
        int r = Names(f).indexOf(name);
        JTable t = TestSupport.Get(f, "jTable1");
        TestSupport.OnEdt(new Runnable() { public void run() { t.setRowSelectionInterval(r, r); } });
    }

    static void DoubleClick(frmFTP f, String name) throws Exception {
        Select(f, name);
        JTable t = TestSupport.Get(f, "jTable1");
        // The selection is made first, then a MOUSE_CLICKED event with a click count of 2 at (5,
        // 5) with the left button is dispatched to the table.
        TestSupport.OnEdt(new Runnable() { public void run() { t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)); } });
    }

    /**
     * Adds a bare character straight to charDB with a unique ID, without opening any editor
     * window.
     */
    static void AddCharacter(String name) {
        clsCharacter c = new clsCharacter();
        c.lngID = clsEngine.CreateUniqueCharacterID();
        c.szName = name;
        clsEngine.charDB.add(c);
    }

    @Test
    public void SaveBrowseLoadDelete() throws Exception {
        TestSupport.Reset();
        Options("secret");
        AddCharacter("Anna");
        AddCharacter("Bert");
        AddCharacter("Carl");
        // save into the root folder
        TestSupport.Click("File", "Save To FTP");
        frmFTP f = Window();
        // Two dialogs: the file name prompt gets "/s.xdf" and the success message gets 0; a
        // finished save closes the window, so hwndFTP is null again.
        assertEquals(List.of("Enter file name:", "Setting successfully saved!"), TestSupport.Answer(Button(f, "btnActionActionPerformed"), "/s.xdf", 0));
        assertNull(clsEngine.hwndFTP);
        assertTrue(fs.isFile("/s.xdf"));
        // make a folder and move the file into it (the fake server takes no trailing "/")
        TestSupport.Click("File", "Save To FTP");
        f = Window();
        TestSupport.Answer(Button(f, "btnCreateDirActionPerformed"), "/dir");
        Select(f, "s.xdf");
        // Renaming to a path inside the new folder moves the file there.
        TestSupport.Answer(Button(f, "btnRenameActionPerformed"), "/dir/s.xdf");
        // Only the folder and the server's own file remain in the root.
        assertEquals(List.of("dir", "notes.txt"), Names(f));
        f.CloseSession();
        // load with a character to lose: asked first, then the list shows the loaded ones
        TestSupport.Reset();
        AddCharacter("Dora");
        // Because Dora would be lost, the load asks first; YES lets it go on.
        TestSupport.Answer(Menu("Load From FTP"), JOptionPane.YES_OPTION);
        f = Window();
        DoubleClick(f, "dir");
        // Double-clicking a folder enters it, and the path field shows it with a trailing slash.
        assertEquals("/dir/", ((javax.swing.JTextField) TestSupport.Get(f, "txtPath")).getText());
        Select(f, "s.xdf");
        assertEquals(List.of("Setting successfully read!"), TestSupport.Answer(Button(f, "btnActionActionPerformed"), 0));
        // The three saved characters replace Dora.
        assertEquals(3, clsEngine.charDB.size());
        assertNotNull(TestSupport.Cell("Carl", "Name"));
        assertNull(TestSupport.Cell("Dora", "Name"));
        // delete the file, then the emptied folder
        TestSupport.Click("File", "Save To FTP");
        f = Window();
        DoubleClick(f, "dir");
        Select(f, "s.xdf");
        TestSupport.Call(f, "btnDeleteActionPerformed");
        // No dialog is answered here; Call runs the handler and waits for the notifier to settle.
        assertEquals(List.of(), Names(f));
        f.CloseSession();
        TestSupport.Click("File", "Save To FTP");
        f = Window();
        Select(f, "dir");
        TestSupport.Call(f, "btnDeleteActionPerformed");
        assertEquals(List.of("notes.txt"), Names(f));
        // The emptied folder is also gone from the fake file system.
        assertFalse(fs.exists("/dir"));
        f.CloseSession();
        // a folder the server refuses to write into: the save is not reported as done
        DirectoryEntry locked = new DirectoryEntry("/locked");
        // No write permission for anyone, so the server refuses the upload.
        locked.setPermissionsFromString("r-xr-xr-x");
        fs.add(locked);
        TestSupport.Click("File", "Save To FTP");
        assertEquals(List.of("Enter file name:", "Error during file transfer!"), TestSupport.Answer(Button(Window(), "btnActionActionPerformed"), "/locked/s.xdf", 0));
        assertFalse(fs.exists("/locked/s.xdf"));
        // Removed so the shared file system holds only what StartServer put there.
        fs.delete("/locked");
    }

    @Test
    public void SaveAsTheHeldFileAfterSaveToFtp() throws Exception {
        TestSupport.Reset();
        Options("secret");
        File local = new File(dir, "local.xdf");
        TestSupport.Answer(Menu("Save As"), local);
        AddCharacter("Erik");
        TestSupport.Click("File", "Save To FTP");
        TestSupport.Answer(Button(Window(), "btnActionActionPerformed"), "/held.xdf", 0);
        // Keeps the shared file system clear for the other tests.
        fs.delete("/held.xdf");
        // The file choosers still open in the local folder, not in the temporary one
        assertEquals(dir.getAbsolutePath(), clsEngine.szDefaultDirectory);
        TestSupport.Answer(Menu("Save As"), local);
        boolean refused = false;
        // Any dialog still showing after Save As is taken as a refusal; it is disposed so it
        // cannot block later tests.
        for (java.awt.Window w : java.awt.Window.getWindows()) if (w instanceof JDialog && w.isShowing()) { refused = true; w.dispose(); }
        assertFalse(refused, "the held file was refused as in use");
        // The second save must contain the character added after the first one.
        assertTrue(Files.readString(local.toPath()).contains("Name=Erik"));
    }

    @Test
    public void WrongPassword() throws Exception {
        TestSupport.Reset();
        Options("wrong");
        // The one dialog, the login error, is dismissed with 0 and its text returned.
        List<String> m = TestSupport.Answer(Menu("Save To FTP"), 0);
        assertTrue(m.get(0).contains("The information may be entered under Help>Options."), m.toString());
        assertNull(clsEngine.hwndFTP);
    }

    @Test
    public void OptionsKept() throws Exception {
        TestSupport.Reset();
        clsEngine.szFTPServer = "127.0.0.1";
        TestSupport.Click("Help", "Options");
        frmOptions o = clsEngine.hwndOption;
        assertEquals("127.0.0.1", ((javax.swing.JTextField) TestSupport.Get(o, "txtServer")).getText());
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                try {
                    ((javax.swing.JTextField) TestSupport.Get(o, "txtServer")).setText("localhost");
                    ((javax.swing.JSpinner) TestSupport.Get(o, "spinPort")).setValue(2121);
                    ((javax.swing.JTextField) TestSupport.Get(o, "txtUsername")).setText("st");
                    ((javax.swing.JTextField) TestSupport.Get(o, "txtPassword")).setText("pw");
                } catch (Exception e) { throw new RuntimeException(e); }
            }
        });
        // setProperty returns the previous home folder, restored in finally so other tests see the
        // real one; the options file goes to the temporary folder meanwhile.
        String szHome = System.setProperty("user.home", dir.getPath());
        try {
            TestSupport.Call(o, "btnSaveActionPerformed");
            // The fields are cleared and the port set to 21 first, so the assertion can only pass
            // if ReadWriteOptions(false) fills them from the saved file.
            clsEngine.szFTPServer = clsEngine.szFTPUsername = clsEngine.szFTPPassword = "";
            clsEngine.intFTPPort = 21;
            clsEngine.ReadWriteOptions(false);
        } finally {
            System.setProperty("user.home", szHome);
        }
        assertEquals(List.of("localhost", 2121, "st", "pw"), List.of(clsEngine.szFTPServer, clsEngine.intFTPPort, clsEngine.szFTPUsername, clsEngine.szFTPPassword));
    }
}
