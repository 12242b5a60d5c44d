package xeed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class FtpOptionsTest {

    static FakeFtpServer server = new FakeFtpServer();
    static UnixFakeFileSystem fs = new UnixFakeFileSystem();

    @BeforeAll
    static void StartServer() throws Exception {
        fs.add(new DirectoryEntry("/"));
        server.setFileSystem(fs);
        server.addUserAccount(new UserAccount("st", "secret", "/"));
        server.setServerControlPort(0);
        server.start();
        while (!server.isStarted()) Thread.sleep(20);
    }

    @AfterAll
    static void StopServer() {
        server.stop();
    }

    static void Options(String password) {
        clsEngine.szFTPServer = "localhost";
        clsEngine.intFTPPort = server.getServerControlPort();
        clsEngine.szFTPUsername = "st";
        clsEngine.szFTPPassword = password;
    }

    static Runnable Menu(String item) {
        return () -> { try { TestSupport.Click("File", item); } catch (Exception e) { throw new RuntimeException(e); } };
    }

    // A button handler of frmFTP, run inside Answer since it opens dialogs
    static Runnable Button(frmFTP f, String name) {
        return () -> {
            try {
                java.lang.reflect.Method m = frmFTP.class.getDeclaredMethod(name, java.awt.event.ActionEvent.class);
                m.setAccessible(true);
                m.invoke(f, (Object) null);
            } catch (Exception e) { throw new RuntimeException(e); }
        };
    }

    // The FTP window, once its thread has connected and shown it
    static frmFTP Window() throws Exception {
        for (int x = 0; x < 500; x++) {
            frmFTP f = clsEngine.hwndFTP;
            if (f != null && f.isShowing()) return f;
            Thread.sleep(20);
        }
        throw new AssertionError("no FTP window");
    }

    static List<String> Names(frmFTP f) throws Exception {
        JTable t = TestSupport.Get(f, "jTable1");
        List<String> names = new ArrayList<String>();
        for (int r = 0; r < t.getRowCount(); r++) names.add((String) t.getValueAt(r, 0));
        return names;
    }

    static void Select(frmFTP f, String name) throws Exception {
        int r = Names(f).indexOf(name);
        JTable t = TestSupport.Get(f, "jTable1");
        TestSupport.OnEdt(() -> t.setRowSelectionInterval(r, r));
    }

    static void DoubleClick(frmFTP f, String name) throws Exception {
        Select(f, name);
        JTable t = TestSupport.Get(f, "jTable1");
        TestSupport.OnEdt(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
    }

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
        // save into the root folder, not empty (a real server lists "..")
        fs.add(new FileEntry("/notes.txt"));
        TestSupport.Click("File", "Save To FTP");
        frmFTP f = Window();
        assertEquals(List.of("Enter file name:", "Setting successfully saved!"), TestSupport.Answer(Button(f, "btnActionActionPerformed"), "/s.xdf", 0));
        assertNull(clsEngine.hwndFTP);
        assertTrue(fs.isFile("/s.xdf"));
        // make a folder and move the file into it (the fake server takes no trailing "/")
        TestSupport.Click("File", "Save To FTP");
        f = Window();
        TestSupport.Answer(Button(f, "btnCreateDirActionPerformed"), "/dir");
        Select(f, "s.xdf");
        TestSupport.Answer(Button(f, "btnRenameActionPerformed"), "/dir/s.xdf");
        assertEquals(List.of("dir", "notes.txt"), Names(f));
        f.CloseSession();
        // load with a character to lose: asked first, then the list shows the loaded ones
        TestSupport.Reset();
        AddCharacter("Dora");
        TestSupport.Answer(Menu("Load From FTP"), JOptionPane.YES_OPTION);
        f = Window();
        DoubleClick(f, "dir");
        assertEquals("/dir/", ((javax.swing.JTextField) TestSupport.Get(f, "txtPath")).getText());
        Select(f, "s.xdf");
        assertEquals(List.of("Setting successfully read!"), TestSupport.Answer(Button(f, "btnActionActionPerformed"), 0));
        assertEquals(3, clsEngine.charDB.size());
        assertNotNull(TestSupport.Cell("Carl", "Name"));
        assertNull(TestSupport.Cell("Dora", "Name"));
        // delete the file, then the emptied folder
        TestSupport.Click("File", "Save To FTP");
        f = Window();
        DoubleClick(f, "dir");
        Select(f, "s.xdf");
        TestSupport.Call(f, "btnDeleteActionPerformed");
        assertEquals(List.of(), Names(f));
        f.CloseSession();
        TestSupport.Click("File", "Save To FTP");
        f = Window();
        Select(f, "dir");
        TestSupport.Call(f, "btnDeleteActionPerformed");
        assertEquals(List.of("notes.txt"), Names(f));
        assertFalse(fs.exists("/dir"));
        f.CloseSession();
    }

    @Test
    public void WrongPassword() throws Exception {
        TestSupport.Reset();
        Options("wrong");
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
        TestSupport.OnEdt(() -> {
            try {
                ((javax.swing.JTextField) TestSupport.Get(o, "txtServer")).setText("localhost");
                ((javax.swing.JSpinner) TestSupport.Get(o, "spinPort")).setValue(2121);
                ((javax.swing.JTextField) TestSupport.Get(o, "txtUsername")).setText("st");
                ((javax.swing.JTextField) TestSupport.Get(o, "txtPassword")).setText("pw");
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        TestSupport.Call(o, "btnSaveActionPerformed");
        clsEngine.szFTPServer = clsEngine.szFTPUsername = clsEngine.szFTPPassword = "";
        clsEngine.intFTPPort = 21;
        clsEngine.ReadWriteOptions(false);
        assertEquals(List.of("localhost", 2121, "st", "pw"), List.of(clsEngine.szFTPServer, clsEngine.intFTPPort, clsEngine.szFTPUsername, clsEngine.szFTPPassword));
    }
}
