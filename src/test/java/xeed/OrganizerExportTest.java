/*
 * Tests the setting organizer's note tree: building a setting of folders and notes, saving,
 * clearing and loading it as an .xdf file, exporting the notes as folders of text files, and
 * exporting characters as text files. Build makes the same setting "Vienna" for each test through
 * the organizer's buttons and name prompts, and Tree flattens the node tree into one string for
 * comparison. Menu and button clicks that open dialogs run inside TestSupport.Answer, which
 * answers them in order and returns their messages.
 */
package xeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class OrganizerExportTest {

    @TempDir
    File dir;

    /**
     * Wrapped so Answer can run the click and answer its dialogs.
     */
    private static Runnable Menu(String... path) {
        return new Runnable() { public void run() { try { TestSupport.Click(path); } catch (Exception e) { throw new RuntimeException(e); } } };
    }

    // A note with its text, added through the organizer into the selected folder
    private static void Add(frmSetting s, String button, String name, String text) throws Exception {
        // Buttons are found by their text, as a user would see them.
        JButton b = TestSupport.Find(s.getContentPane(), JButton.class, button);
        TestSupport.Answer(new Runnable() { public void run() { b.doClick(); } }, name);
        JTextArea t = TestSupport.Get(s, "txtText");
        // The text goes to the note just added; folders pass null and get none.
        if (text != null) TestSupport.OnEdt(new Runnable() { public void run() { t.setText(text); } });
    }

    // Setting "Vienna": folder Places with notes Haven and Elysium, and the note Plot at the top
    private static frmSetting Build() throws Exception {
        TestSupport.Reset();
        TestSupport.Click("Setting", "Organizer");
        frmSetting s = clsEngine.hwndSetting;
        JTextField name = TestSupport.Get(s, "txtName");
        TestSupport.OnEdt(new Runnable() { public void run() { name.setText("Vienna"); } });
        Add(s, "Add Folder", "Places", null);
        Add(s, "Add Note", "Haven", "Safe");
        Add(s, "Add Note", "Elysium", "Neutral");
        JTree tree = TestSupport.Get(s, "treeNotes");
        // With nothing selected, Plot is added at the top level instead of inside Places.
        TestSupport.OnEdt(new Runnable() { public void run() { tree.clearSelection(); } });
        Add(s, "Add Note", "Plot", "Intro");
        return s;
    }

    /**
     * Folders give their name, "[", their children and "]"; notes give name:text; e.g. Places
     * gives "Places[ Haven:Safe Elysium:Neutral]".
     */
    private static String Tree(clsNode n) {
        String sz = n.szName + (n.boolFolder ? "[" : ":" + n.szText);
        for (clsNode c : n.GetChildren()) sz += " " + Tree(c);
        return sz + (n.boolFolder ? "]" : "");
    }

    private static String Read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void SaveNewLoadKeepsNotes() throws Exception {
        Build();
        File f = new File(dir, "s.xdf");
        TestSupport.Answer(Menu("File", "Save"), f);
        // The one dialog is answered NO, after which the setting is empty and the organizer window
        // is closed.
        TestSupport.Answer(Menu("File", "New"), JOptionPane.NO_OPTION);
        assertTrue(clsEngine.IsSettingEmpty());
        assertNull(clsEngine.hwndSetting);
        TestSupport.Answer(Menu("File", "Load"), f);
        assertEquals("Vienna", clsEngine.szSettingName);
        assertEquals("Setting[ Places[ Haven:Safe Elysium:Neutral] Plot:Intro]", Tree(clsEngine.rootNode));
        TestSupport.Click("Setting", "Organizer");
        JTree tree = TestSupport.Get(clsEngine.hwndSetting, "treeNotes");
        // The reopened organizer shows the loaded root node object itself.
        assertSame(clsEngine.rootNode, tree.getModel().getRoot());
    }

    @Test
    public void ExportNotesWritesFolders() throws Exception {
        Build();
        // The chosen folder is the only answer; no message dialog may appear.
        List<String> m = TestSupport.Answer(Menu("File", "Export Notes"), dir);
        assertTrue(m.isEmpty());
        // The export goes into a folder named after the setting, with one subfolder per folder and
        // one .txt file per note.
        File d = new File(dir, "Vienna notes");
        assertEquals("Safe", Read(new File(d, "Places/Haven.txt")));
        assertEquals("Neutral", Read(new File(d, "Places/Elysium.txt")));
        assertEquals("Intro", Read(new File(d, "Plot.txt")));
    }

    @Test
    public void ExportNoteWithSlashShowsError() throws Exception {
        frmSetting s = Build();
        JButton b = TestSupport.Find(s.getContentPane(), JButton.class, "Rename");
        // The rename acts on Plot, the note added last, which is child 1 of the root after Places.
        TestSupport.Answer(new Runnable() { public void run() { b.doClick(); } }, "a/b");
        assertEquals("a/b", clsEngine.rootNode.GetChildren().get(1).szName);
        // The export now shows an error, closed with OK, because "a/b" is not a valid file name.
        List<String> m = TestSupport.Answer(Menu("File", "Export Notes"), dir, JOptionPane.OK_OPTION);
        assertTrue(m.get(0).contains("Please make sure all note/folder names are valid for export"), m.toString());
    }

    @Test
    public void ExportCharactersWritesTextFiles() throws Exception {
        TestSupport.Reset();
        clsCharacter k = new clsCharacter();
        // Vlad is built directly; the asserts expect a birth of -500 as "500 B.C.", nature 1 as
        // "Architect" and the given sire name with generation 13th.
        k.intType = 0; k.szName = "Vlad"; k.lngBirth = -500; k.intNature = 1; k.lngSire = -2; k.szSire = "Caine";
        clsEngine.charDB.add(k);
        TestSupport.Click("oWoD", "Ghoul/Mortal");
        TestSupport.Settle();
        clsCharacter g = clsEngine.charDB.get(1);
        // Igor, type 2, is exported as a Ghoul whose domitor is shown by Vlad's name, looked up
        // from the ID.
        g.szName = "Igor"; g.intType = 2; g.lngDomitor = k.lngID; g.lngAge = 40;
        g.szDetailsProperty = new String[] {"Strength"};
        g.szDetailsValue = new String[] {"3"};
        clsGroup grp = new clsGroup();
        // Both belong to Court, so each file lists it under Groups.
        grp.szName = "Court"; grp.AddMember(g.lngID); grp.AddMember(k.lngID);
        clsEngine.groupDB.add(grp);
        TestSupport.Click("File", "Export Characters");
        frmCharacterExporter x = clsEngine.hwndCharacterExporoter;
        JList<?> list = TestSupport.Get(x, "lstCharacters");
        // Rows 0 and 1 select both characters; the export then asks for a folder and writes one
        // file per name.
        TestSupport.OnEdt(new Runnable() { public void run() { list.setSelectionInterval(0, 1); } });
        JButton b = TestSupport.Get(x, "btnExport");
        TestSupport.Answer(new Runnable() { public void run() { b.doClick(); } }, dir);
        String v = Read(new File(dir, "Vlad.txt")), i = Read(new File(dir, "Igor.txt"));
        assertTrue(v.contains("Type: Kindred\nBirth: 500 B.C.\nEmbrace: \n"), v);
        assertTrue(v.contains("\nSire: Caine\nGeneration: 13th\nNature: Architect\n"), v);
        assertTrue(v.contains("\nGroups: Court\n") && !v.contains("Domitor"), v);
        assertTrue(i.contains("Type: Ghoul\nBirth: \nDeath: \nAge: 40\nFamily: \nDomitor: Vlad\n"), i);
        // Details are written as property, tab, value.
        assertTrue(i.contains("\nGroups: Court\n") && i.contains("Strength\t3"), i);
    }
}
