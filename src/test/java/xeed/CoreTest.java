/*
 * Drives the program through its menus, windows and setting files as a user would, then checks the
 * character list, saved files, ghoul windows and extended sheets. Each test starts from
 * TestSupport.Reset and touches widgets through TestSupport.OnEdt, calling Settle before reading
 * the list so queued refreshes have run. AddMortal, Type and Select wrap the common steps: add a
 * mortal, type into one field and save it, and select a list row by name. Dialogs are scripted
 * with TestSupport.Answer, and the tests compare the messages it returns. Files are written to a
 * temporary folder that JUnit gives each test.
 */
package xeed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start, setting files, the character list, mortals and ghouls, and the extended sheet.
 */
public class CoreTest {

    /**
     * JUnit fills this with a fresh temporary folder for each test, so setting and lock files
     * don't carry over between tests.
     */
    @TempDir
    File dir;

    @BeforeEach
    public void Start() throws Exception {
        // The tests work through clsEngine's static lists and main window, so state from the
        // previous test is reset before each one.
        TestSupport.Reset();
    }

    /** Adds a mortal through oWoD > Ghoul/Mortal and names it in its window. */
    private frmGhoul AddMortal(String name) throws Exception {
        // The new character is taken as the last entry of charDB, so this relies on the menu
        // appending it.
        TestSupport.Click("oWoD", "Ghoul/Mortal");
        frmGhoul g = clsEngine.charDB.get(clsEngine.charDB.size() - 1).hwndGhoul;
        // Type also saves, so the name reaches charDB and the list.
        Type(g, "txtName", name);
        return g;
    }

    private void Type(frmGhoul g, String field, String text) throws Exception {
        javax.swing.text.JTextComponent t = TestSupport.Get(g, field);
        // setText alone doesn't store the value, so SaveCharacter runs in the same event-thread
        // task and the field and the stored character change together.
        TestSupport.OnEdt(new Runnable() { public void run() { t.setText(text); g.SaveCharacter(); } });
        TestSupport.Settle();
    }

    private void Select(String name) throws Exception {
        // The notifier refreshes the list, which drops the selection, so it settles first
        TestSupport.Settle();
        JTable t = clsEngine.hwndMain.tblCharacters;
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                // Every row whose column 0 text matches resets the selection, so if a name appears
                // twice the last matching row ends up selected.
                for (int r = 0; r < t.getRowCount(); r++) {
                    if (t.getValueAt(r, 0).toString().equals(name)) t.setRowSelectionInterval(r, r);
                }
            }
        });
    }

    @Test
    public void StartLoadsAndDeletesTheFilesOfItsArguments() throws Exception {
        AddMortal("Anna");
        File f = new File(dir, "start.xdf"), ud = new File(dir, "update.tmp");
        clsEngine.szPath = f.getPath();
        // SaveSetting must return true, or the load below would find no file.
        TestSupport.OnEdt(new Runnable() { public void run() { assertTrue(clsEngine.SaveSetting(false, false)); } });
        // Clearing the setting means Anna can only come back by loading the file.
        TestSupport.OnEdt(new Runnable() { public void run() { clsEngine.NewSetting(false); } });
        // The /del_ud: argument should make the program delete this file.
        Files.writeString(ud.toPath(), "x");
        frmMain old = clsEngine.hwndMain;
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                // initProgram reads these arguments, so they are set before it runs and emptied
                // afterwards so that later tests start without them.
                clsEngine.szArguments = new String[] {"/l:" + f.getPath(), "/del_ud:" + ud.getPath()};
                clsEngine.hwndMain = new frmMain();
                clsEngine.hwndMain.initProgram();
                // The old window is disposed only after the new one is stored in
                // clsEngine.hwndMain.
                old.dispose();
                clsEngine.szArguments = new String[0];
            }
        });
        assertEquals("Anna", TestSupport.Cell("Anna", "Name").toString());
        assertEquals(f.getPath(), clsEngine.szPath);
        // The start deleted the file named by /del_ud:.
        assertFalse(ud.exists());
    }

    @Test
    public void SaveAsNewLoadAndTheLock() throws Exception {
        AddMortal("Bea");
        File f = new File(dir, "chronicle");
        // Answer hands f to the file chooser, and the file is saved with ".xdf" appended, as the
        // next lines expect.
        TestSupport.Answer(new Runnable() { public void run() { Click("File", "Save As"); } }, f);
        File saved = new File(dir, "chronicle.xdf");
        assertTrue(saved.exists());
        // Another copy can't take a setting file this one holds
        assertFalse(new clsFileLock().Lock(saved.getPath()));
        // New offers to save a setting that isn't empty
        List<String> asked = TestSupport.Answer(new Runnable() { public void run() { Click("File", "New"); } }, JOptionPane.NO_OPTION);
        assertEquals("Do you want to save the current setting?", asked.get(0));
        assertTrue(clsEngine.charDB.isEmpty());
        assertEquals("Name", TestSupport.Header().get(0));
        clsFileLock other = new clsFileLock();
        // Once New has released the file, a second lock succeeds, and holding it stands in for
        // another running copy.
        assertTrue(other.Lock(saved.getPath()));
        // Loading a file held elsewhere is refused and leaves the setting as it was
        List<String> refused = TestSupport.Answer(new Runnable() { public void run() { Click("File", "Load"); } }, saved, JOptionPane.OK_OPTION);
        assertTrue(refused.get(0).contains("in use"));
        assertTrue(clsEngine.charDB.isEmpty());
        // With the lock released, the next Load succeeds and needs no answer for an error.
        other.ReleaseLock();
        TestSupport.Answer(new Runnable() { public void run() { Click("File", "Load"); } }, saved);
        assertEquals("Bea", clsEngine.charDB.get(0).szName);
        // Save writes to the loaded file without asking
        clsEngine.charDB.get(0).szPlayer = "Pat";
        TestSupport.Click("File", "Save");
        // The player is written as a "Player=" line.
        assertTrue(Files.readString(saved.toPath()).contains("Player=Pat"));
    }

    @Test
    public void ABrokenFileIsReportedAndTheProgramGoesOn() throws Exception {
        AddMortal("Cid");
        File bad = new File(dir, "bad.xdf");
        Files.writeString(bad.toPath(), "not a setting");
        // The answers are NO to the save question (Cid is unsaved), bad to the chooser and OK to
        // the error, so the error is message 1 rather than 0.
        List<String> m = TestSupport.Answer(new Runnable() { public void run() { Click("File", "Load"); } }, JOptionPane.NO_OPTION, bad, JOptionPane.OK_OPTION);
        assertTrue(m.get(1).startsWith("An error occured while loading"));
        // A failed load leaves no path, no lock object and no ".lck" file beside the broken file.
        assertEquals("", clsEngine.szPath);
        assertNull(clsEngine.hwndFileLock);
        assertFalse(new File(dir, "bad.xdf.lck").exists());
    }

    @Test
    public void ClosingWithCharactersAsksToSave() throws Exception {
        AddMortal("Dan");
        List<String> m = TestSupport.Answer(new Runnable() {
            public void run() {
                // Every window listener is called directly instead of closing the real window.
                for (java.awt.event.WindowListener l : clsEngine.hwndMain.getWindowListeners())
                    l.windowClosing(new java.awt.event.WindowEvent(clsEngine.hwndMain, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        }, JOptionPane.CLOSED_OPTION);
        assertEquals("Do you want to save the current setting?", m.get(0));
        // The window is still displayable, so dismissing the question cancelled the close.
        assertTrue(clsEngine.hwndMain.isDisplayable());
    }

    @Test
    public void FiltersShowTheirTypeWithTheirColumns() throws Exception {
        AddMortal("Eve");
        frmGhoul g = AddMortal("Finn");
        // Ticking chkGhoul on the event thread turns Finn into a ghoul, which moves him out of the
        // Mortals filter.
        TestSupport.OnEdt(new Runnable() { public void run() { ((JCheckBox) Get(g, "chkGhoul")).doClick(); } });
        TestSupport.Settle();
        assertEquals("Ghoul", TestSupport.Cell("Finn", "Type"));
        TestSupport.Click("Filter", "Ghouls");
        assertEquals(1, clsEngine.hwndMain.tblCharacters.getRowCount());
        List<String> ghoulHeader = new java.util.ArrayList<String>(List.of("Name"));
        // The expected header is Name followed by each ghoul column that is switched on, so the
        // test follows clsEngine's column settings rather than a fixed list.
        for (int x = 0; x < clsEngine.szGhoulColumns.length; x++) if (clsEngine.boolGhoulColumns[x]) ghoulHeader.add(clsEngine.szGhoulColumns[x]);
        assertEquals(ghoulHeader, TestSupport.Header());
        TestSupport.Click("Filter", "Mortals");
        // Eve is now the only mortal, there are no Kindred, and All shows both characters.
        assertEquals("Eve", clsEngine.hwndMain.tblCharacters.getValueAt(0, 0).toString());
        TestSupport.Click("Filter", "Kindred");
        assertEquals(0, clsEngine.hwndMain.tblCharacters.getRowCount());
        TestSupport.Click("Filter", "All");
        assertEquals(2, clsEngine.hwndMain.tblCharacters.getRowCount());
    }

    @Test
    public void DoubleClickAndEnterOpenACharacter() throws Exception {
        frmGhoul g = AddMortal("Gus");
        // Closing through formWindowClosing clears hwndGhoul, so reopening shows up as the field
        // becoming non-null again.
        TestSupport.Call(g, "formWindowClosing");
        clsCharacter c = clsEngine.charDB.get(0);
        assertNull(c.hwndGhoul);
        JTable t = clsEngine.hwndMain.tblCharacters;
        Select("Gus");
        // A click count of 2 at point (5,5) inside the table counts as a double click.
        TestSupport.OnEdt(new Runnable() { public void run() { t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)); } });
        assertNotNull(c.hwndGhoul);
        assertEquals("Gus", ((JTextField) TestSupport.Get(c.hwndGhoul, "txtName")).getText());
        TestSupport.Call(c.hwndGhoul, "formWindowClosing");
        // Closing the window triggers another list refresh, so the row is selected again.
        Select("Gus");
        // Key events go to the focus owner, so the list's key listener is called as focus would
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                for (java.awt.event.KeyListener l : t.getKeyListeners()) l.keyPressed(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
        });
        assertNotNull(c.hwndGhoul);
    }

    @Test
    public void RemoveByMenuAndPopupCleansEveryReference() throws Exception {
        AddMortal("Hal");
        frmGhoul ida = AddMortal("Ida");
        clsCharacter hal = clsEngine.charDB.get(0), idaChr = clsEngine.charDB.get(1);
        // Hal is Ida's domitor and a relation target, a member of g and the target of g's
        // relation, so his removal has a reference to clean at every place.
        idaChr.lngDomitor = hal.lngID;
        clsRelation r = new clsRelation();
        r.lngTargetID = hal.lngID;
        idaChr.relationDB.add(r);
        clsGroup g = new clsGroup();
        g.AddMember(hal.lngID);
        g.AddMember(idaChr.lngID);
        clsRelation gr = new clsRelation();
        gr.lngTargetID = hal.lngID;
        g.relationDB.add(gr);
        clsEngine.groupDB.add(g);
        // The Groups window, open on the group, follows the removal
        TestSupport.Click("Setting", "Groups");
        JList<?> groups = TestSupport.Get(clsEngine.hwndGroup, "lstGroups");
        // Selecting the group makes the Groups window show its members, which is checked after the
        // removal.
        TestSupport.OnEdt(new Runnable() { public void run() { groups.setSelectedValue(g, false); } });
        Select("Hal");
        // YES confirms the deletion that the question asks about.
        List<String> m = TestSupport.Answer(new Runnable() { public void run() { Click("oWoD", "Remove"); } }, JOptionPane.YES_OPTION);
        assertEquals("Are you sure you want to delete Hal?", m.get(0));
        assertEquals(List.of(idaChr), clsEngine.charDB);
        // -1 means no domitor, as UntickingGhoulDropsTheDomitor also expects.
        assertEquals(-1, idaChr.lngDomitor);
        assertTrue(idaChr.relationDB.isEmpty() && g.relationDB.isEmpty());
        assertEquals(List.of(idaChr.lngID), g.memberDB);
        // The open Groups window's member table now lists only Ida.
        assertEquals(1, ((JTable) TestSupport.Get(clsEngine.hwndGroup, "tblMembers")).getRowCount());
        Select("Ida");
        JMenuItem popup = TestSupport.Get(clsEngine.hwndMain, "popMnuRemoveCharacter");
        // The popup item removes the selected character through the same confirmation.
        TestSupport.Answer(new Runnable() { public void run() { popup.doClick(0); } }, JOptionPane.YES_OPTION);
        assertTrue(clsEngine.charDB.isEmpty());
        assertEquals(0, clsEngine.hwndMain.tblCharacters.getRowCount());
        // Removing Ida also disposes her open window.
        assertFalse(ida.isDisplayable());
    }

    @Test
    public void GhoulFieldsReachTheListAndTheWindowReopensThem() throws Exception {
        frmGhoul g = AddMortal("Jon");
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                ((JCheckBox) Get(g, "chkGhoul")).doClick();
                ((JComboBox) Get(g, "comboBirth")).setSelectedIndex(1);
                ((JCheckBox) Get(g, "chkDead")).doClick();
                ((JComboBox) Get(g, "comboDead")).setSelectedIndex(1);
            }
        });
        // With index 1 chosen in comboBirth and comboDead, the typed 120 and 44 are stored as -120
        // and -44, and an age of -30 is stored as 30, as asserted below.
        Type(g, "txtBirth", "120");
        Type(g, "txtDeath", "44");
        Type(g, "txtAge", "-30");
        Type(g, "txtFamily", "Giovanni");
        Type(g, "txtDuties", "Courier");
        Type(g, "txtDisciplines", "Potence");
        JComboBox dom = TestSupport.Get(g, "comboDomitor");
        // Index 1 of comboDomitor asks for a name; the prompt reads "Name" and is answered "Lord
        // X".
        List<String> m = TestSupport.Answer(new Runnable() { public void run() { dom.setSelectedIndex(1); } }, "Lord X");
        assertEquals("Name", m.get(0));
        TestSupport.Settle();
        clsCharacter c = g.characterHandle;
        // Ticking the ghoul box sets intType to 2.
        assertEquals(2, c.intType);
        assertEquals(-120, c.lngBirth);
        assertEquals(-44, c.lngDeath);
        assertEquals(30, c.lngAge);
        assertEquals("Lord X", TestSupport.Cell("Jon", "Domitor"));
        TestSupport.Click("Filter", "Ghouls");
        assertEquals("Lord X", TestSupport.Cell("Jon", "Domitor"));
        assertEquals("30", TestSupport.Cell("Jon", "Age"));
        assertEquals("Giovanni", TestSupport.Cell("Jon", "Family"));
        // Reopened, the window shows the same values and a further edit keeps them
        TestSupport.Call(g, "formWindowClosing");
        // The one-element array lets the Runnable pass the new window out.
        frmGhoul[] again = new frmGhoul[1];
        TestSupport.OnEdt(new Runnable() { public void run() { again[0] = new frmGhoul(c); } });
        // Typing another field saves the whole window again, and the asserts check that the
        // reopened window kept the earlier birth, death and domitor.
        Type(again[0], "txtStatus", "Prince's herald");
        assertEquals(-44, c.lngDeath);
        assertEquals(-120, c.lngBirth);
        assertEquals("Lord X", c.szDomitor);
        // A domitor given by name reopens with index 1 selected.
        assertEquals(1, ((JComboBox) TestSupport.Get(again[0], "comboDomitor")).getSelectedIndex());
    }

    @Test
    public void YearsShowWithoutSignAndTheirEra() {
        assertEquals("", clsCharacter.GetYearAsStr(5111015, true));
        // Negative years show without their sign and with "B.C."; passing false drops the era as
        // well.
        assertEquals("44 B.C.", clsCharacter.GetYearAsStr(-44, true));
        assertEquals("1999 A.D.", clsCharacter.GetYearAsStr(1999, true));
        assertEquals("44", clsCharacter.GetYearAsStr(-44, false));
    }

    @Test
    public void ExtendedSheetTemplateCustomRowsMoveAndDelete() throws Exception {
        frmGhoul g = AddMortal("Kim");
        // jButton1 opens the extended sheet and stores it in detail_window.
        TestSupport.Call(g, "jButton1ActionPerformed");
        frmExtended x = g.characterHandle.detail_window;
        assertNotNull(x);
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                ((JComboBox) Get(x, "comboTemplate")).setSelectedItem("Virtues");
                ((JButton) Get(x, "btnAdd")).doClick(0);
                ((JTextField) Get(x, "txtAttribute")).setText("Haven");
                ((JTextField) Get(x, "txtValue")).setText("Crypt");
                ((JButton) Get(x, "btnAdd")).doClick(0);
                JTable t = Get(x, "jTable1");
                // The template adds four rows and Haven lands at row 4; moving it up puts it above
                // Courage, and deleting row 0 leaves the four entries asserted below.
                t.setRowSelectionInterval(4, 4);
                ((JButton) Get(x, "btnUp")).doClick(0);
                t.setRowSelectionInterval(0, 0);
                ((JButton) Get(x, "btnDelete")).doClick(0);
            }
        });
        // Closing the sheet copies its rows into szDetailsProperty and szDetailsValue and clears
        // detail_window.
        TestSupport.Call(x, "formWindowClosing");
        clsCharacter c = g.characterHandle;
        assertNull(c.detail_window);
        assertArrayEquals(new String[] {"      Conscience/Conviction", "      Self-Control/Instinct", "Haven", "      Courage"}, c.szDetailsProperty);
        // Crypt sits at index 2, next to Haven.
        assertEquals("Crypt", c.szDetailsValue[2]);
    }

    @Test
    public void NotesAreSavedAsTyped() throws Exception {
        frmGhoul g = AddMortal("Ned");
        final JTextArea t = TestSupport.Get(g, "txtMisc");
        TestSupport.OnEdt(new Runnable() { public void run() {
            t.setText("secret note");
            // The note is stored on key release, so after setText the listener is called directly.
            for (java.awt.event.KeyListener l : t.getKeyListeners()) l.keyReleased(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
        } });
        File f = new File(dir, "notes.xdf");
        TestSupport.Answer(new Runnable() { public void run() { Click("File", "Save As"); } }, f);
        // Save As writes the note as a "Misc=" line.
        assertTrue(Files.readString(f.toPath()).contains("Misc=secret note"));
    }

    @Test
    public void UntickingGhoulDropsTheDomitor() throws Exception {
        // The Kindred is added first, so it is charDB index 0.
        TestSupport.Click("oWoD", "Kindred");
        final frmVampire v = clsEngine.charDB.get(0).hwndVampire;
        final frmGhoul g = AddMortal("Otto");
        TestSupport.OnEdt(new Runnable() { public void run() {
            ((JTextField) Get(v, "txtName")).setText("Vlad");
            v.SaveCharacter();
            ((JCheckBox) Get(g, "chkGhoul")).doClick();
            ((JComboBox) Get(g, "comboDomitor")).setSelectedIndex(2);
        } });
        TestSupport.Settle();
        assertEquals("Vlad", TestSupport.Cell("Otto", "Domitor"));
        // A second click unticks the ghoul box.
        TestSupport.OnEdt(new Runnable() { public void run() { ((JCheckBox) Get(g, "chkGhoul")).doClick(); } });
        TestSupport.Settle();
        assertEquals("", TestSupport.Cell("Otto", "Domitor"));
        // Unticking clears both the list cell and the stored domitor id.
        assertEquals(-1, g.characterHandle.lngDomitor);
    }

    @Test
    public void SaveTakesTheRowsOfAnOpenExtendedSheet() throws Exception {
        frmGhoul g = AddMortal("Pia");
        TestSupport.Call(g, "jButton1ActionPerformed");
        final frmExtended x = g.characterHandle.detail_window;
        TestSupport.OnEdt(new Runnable() { public void run() {
            ((JTextField) Get(x, "txtAttribute")).setText("Haven");
            ((JTextField) Get(x, "txtValue")).setText("Crypt");
            ((JButton) Get(x, "btnAdd")).doClick(0);
        } });
        File f = new File(dir, "sheet.xdf");
        // No file has been chosen yet, so Save asks for one and is given f.
        TestSupport.Answer(new Runnable() { public void run() { Click("File", "Save"); } }, f);
        assertTrue(Files.readString(f.toPath()).contains("DetailProperty=Haven"));
    }

    @Test
    public void ARefusedStartFileIsNotKeptAsTheSettingsFile() throws Exception {
        final File txt = new File(dir, "plain.txt"), f = new File(dir, "other.xdf");
        Files.writeString(txt.toPath(), "plain text");
        final frmMain old = clsEngine.hwndMain;
        TestSupport.Answer(new Runnable() { public void run() {
            // A plain text file given as the start file is refused; OK answers the message.
            clsEngine.szArguments = new String[] {"/l:" + txt.getPath()};
            clsEngine.hwndMain = new frmMain();
            clsEngine.hwndMain.initProgram();
            old.dispose();
            clsEngine.szArguments = new String[0];
        } }, JOptionPane.OK_OPTION);
        // Save asks for a file instead of overwriting the refused one
        TestSupport.Answer(new Runnable() { public void run() { Click("File", "Save"); } }, f);
        // The refused file is left untouched, and Save writes the new file instead.
        assertEquals("plain text", Files.readString(txt.toPath()));
        assertTrue(f.exists());
    }

    @Test
    public void OpenWindowsFollowOtherEdits() throws Exception {
        frmGhoul g = AddMortal("Lea");
        clsCharacter k = new clsCharacter();
        k.intType = 0;
        k.szName = "Marcus";
        // The id comes from CreateUniqueCharacterID so it can't clash with Lea's.
        k.lngID = clsEngine.CreateUniqueCharacterID();
        clsEngine.charDB.add(k);
        // Settle lets the open windows finish reloading before they are read.
        clsEngine.hwndNotifier.UpdateCharactersAll();
        TestSupport.Settle();
        JComboBox dom = TestSupport.Get(g, "comboDomitor");
        // Marcus appears at index 2 of Lea's domitor list, after the entries for none and for a
        // name.
        assertEquals(k, dom.getItemAt(2));
        assertEquals("Marcus", TestSupport.Cell("Marcus", "Name").toString());
    }

    @Test
    public void SettingFileKeepsEveryField() throws Exception {
        clsCharacter c = new clsCharacter();
        for (Field f : clsCharacter.class.getFields()) {
            // Every public String gets a newline, a literal backslash-n and a backslash, checking
            // escaping on write and read; the long and int fields get values derived from their
            // names or fixed ones.
            if (f.getType() == String.class) f.set(c, f.getName() + " line1\nline2 \\n back\\slash");
            else if (f.getType() == long.class) f.setLong(c, f.getName().hashCode() % 1000);
            else if (f.getType() == int.class) f.setInt(c, 3);
        }
        // Type, sire and domitor are set after the loop so the reflected values don't stand for
        // them.
        c.intType = 2;
        c.lngSire = -2;
        c.lngDomitor = -2;
        c.szDetailsProperty = new String[] {"Strength", "Note\nTwo"};
        c.szDetailsValue = new String[] {"3", ""};
        clsRelation r = new clsRelation();
        // The CRLF checks that both line-break characters survive.
        r.lngTargetID = 7; r.intType = 1; r.szRelation = "owes\r\nthem";
        c.relationDB.add(r);
        clsEngine.charDB.add(c);
        clsGroup g = new clsGroup();
        // Id 7 matches r.lngTargetID with intType 1, so Marcus's relation points at this group.
        g.lngID = 7; g.szName = "Camarilla"; g.AddMember(c.lngID);
        clsRelation gr = new clsRelation();
        gr.lngTargetID = c.lngID; gr.szRelation = "watches\\n her\nclosely";
        g.relationDB.add(gr);
        clsEngine.groupDB.add(g);
        clsEngine.szSettingName = "Chicago";
        // A folder holding one note plus a top-level note checks both nesting and the folder flag.
        clsNode folder = new clsNode("Places", true), note = new clsNode("Elysium", false), top = new clsNode("Plot", false);
        note.szText = "The museum\nat night";
        folder.add(note);
        clsEngine.rootNode.add(folder);
        clsEngine.rootNode.add(top);
        File f = new File(dir, "all.xdf");
        assertTrue(new clsXDF(f.getPath()).WriteSetting());
        // Writing leaves the in-memory text as it was.
        assertEquals("owes\r\nthem", r.szRelation);
        TestSupport.OnEdt(new Runnable() { public void run() { clsEngine.NewSetting(false); } });
        // NewSetting empties the setting, so everything checked below comes from the file.
        TestSupport.OnEdt(new Runnable() { public void run() { assertTrue(new clsXDF(f.getPath()).ReadSetting()); } });
        clsCharacter back = clsEngine.charDB.get(0);
        for (Field fl : clsCharacter.class.getFields()) {
            // Every String or primitive public field is compared, with the field's name shown on
            // failure.
            if (fl.getType() == String.class || fl.getType().isPrimitive()) assertEquals(fl.get(c), fl.get(back), fl.getName());
        }
        assertArrayEquals(c.szDetailsProperty, back.szDetailsProperty);
        assertArrayEquals(c.szDetailsValue, back.szDetailsValue);
        assertEquals("owes\r\nthem", back.relationDB.get(0).szRelation);
        assertEquals(1, back.relationDB.get(0).intType);
        assertEquals(7, back.relationDB.get(0).lngTargetID);
        clsGroup gb = clsEngine.groupDB.get(0);
        assertEquals("Camarilla", gb.szName);
        assertTrue(gb.IsMember(c.lngID));
        // The group name reaches the Groups column of the list.
        assertEquals("Camarilla", TestSupport.Cell(c.szName, "Groups"));
        assertEquals("watches\\n her\nclosely", gb.relationDB.get(0).szRelation);
        assertEquals(0, gb.relationDB.get(0).intType);
        assertEquals(c.lngID, gb.relationDB.get(0).lngTargetID);
        assertEquals("Chicago", clsEngine.szSettingName);
        List<clsNode> nodes = clsEngine.rootNode.GetChildren();
        assertEquals("Places", nodes.get(0).szName);
        assertTrue(nodes.get(0).boolFolder);
        assertEquals("The museum\nat night", nodes.get(0).GetChildren().get(0).szText);
        assertEquals("Plot", nodes.get(1).szName);
        assertFalse(nodes.get(1).boolFolder);
    }

    private static void Click(String... path) {
        // Checked exceptions are wrapped because Runnable.run can't throw them.
        try { TestSupport.Click(path); } catch (Exception e) { throw new RuntimeException(e); }
    }

    private static <T> T Get(Object owner, String name) {
        // Wraps checked exceptions like Click so it can be used inside Runnables.
        try { return TestSupport.Get(owner, name); } catch (Exception e) { throw new RuntimeException(e); }
    }
}
