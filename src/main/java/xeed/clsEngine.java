package xeed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

/**
 * The program's start and its shared state: the setting (characters, groups, notes), the list's
 * table data, the open windows, the options, and loading, saving and clearing settings.
 */
public class clsEngine {

    public static String[] szArguments = new String[0];

    // The setting
    public static ArrayList<clsCharacter> charDB = new ArrayList<clsCharacter>(0);
    public static ArrayList<clsGroup> groupDB = new ArrayList<clsGroup>(0);
    public static clsNode rootNode = new clsNode("Setting", true);
    public static String szSettingName = "";
    public static String szPath = "";
    public static String szDefaultDirectory = "";

    // The character list of frmMain
    public static DefaultTableModel df = null;
    public static Vector jTableModel = new Vector(0);
    public static Vector jTableHeader = new Vector(0);

    // Windows
    public static frmMain hwndMain = null;
    public static clsNotifier hwndNotifier = null;
    public static clsFileLock hwndFileLock = null;
    public static frmGroup hwndGroup = null;
    public static frmRelations hwndRelations = null;
    public static frmSetting hwndSetting = null;
    public static frmCharacterExporter hwndCharacterExporoter = null;
    public static frmColumn hwndColumns = null;
    public static frmOptions hwndOption = null;
    public static frmAbout hwndAbout = null;
    public static frmFTP hwndFTP = null;
    public static ArrayList<frmGraph> hwndGrahps = new ArrayList<frmGraph>(0);

    // Options
    public static String szFTPServer = "";
    public static int intFTPPort = 21;
    public static String szFTPUsername = "";
    public static String szFTPPassword = "";

    /**
     * Indexed by clsCharacter.intType: 0 Kindred, 1 Mortal, 2 Ghoul.
     */
    public static String[] szType = {"Kindred", "Mortal", "Ghoul"};
    /**
     * Entry 0 is "", so index 0, a new character's value, shows as nothing.
     */
    public static String[] szArchetypes = {"", "Architect", "Autocrat", "Bon Vivant", "Bravo", "Capitalist", "Caregiver",
        "Celebrant", "Chameleon", "Child", "Competitor", "Conformist", "Conniver", "Creep Show", "Curmudgeon", "Dabbler",
        "Deviant", "Director", "Enigma", "Eye of the Storm", "Fanatic", "Gallant", "Guru", "Idealist", "Judge", "Loner",
        "Martyr", "Masochist", "Monster", "Pedagogue", "Penitent", "Perfectionist", "Rebel", "Rogue", "Sadist",
        "Scientist", "Sociopath", "Soldier", "Survivor", "Thrill-Seeker", "Traditionalist", "Trickster", "Visionary"};
    public static String[] szAttributes = {"", "Physical/Social/Mental", "Physical/Mental/Social", "Social/Physical/Mental",
        "Social/Mental/Physical", "Mental/Physical/Social", "Mental/Social/Physical"};

    // List columns after Name, in the order frmMain.CreateTableVector adds them, and which are shown
    public static String[] szMixedColumns = {"Birth", "Embrace", "Death", "Clan", "Sire", "Generation", "Age", "Family",
        "Domitor", "Nature", "Demeanor", "Status", "Attributes", "Affiliations", "Duties", "Disciplines", "Appearance",
        "Description", "Feeding", "Havens", "Influences", "Misc", "Secrets", "Groups", "Concept", "Player", "Type"};
    /**
     * Each flag array must have exactly as many entries as its name array: 27 here, 22 kindred, 13
     * mortal and 18 ghoul. ReadFlags never changes the length, so the options file can't change it
     * either.
     */
    public static boolean[] boolMixedColumns = {false, false, false, true, true, true, false, false,
        true, false, false, true, false, false, false, false, false,
        false, false, false, false, false, false, true, false, false, true};
    public static String[] szKindredColumns = {"Birth", "Embrace", "Death", "Clan", "Sire", "Generation", "Nature", "Demeanor",
        "Status", "Attributes", "Affiliations", "Disciplines", "Appearance", "Description", "Feeding", "Havens",
        "Influences", "Misc", "Secrets", "Groups", "Concept", "Player"};
    public static boolean[] boolKindredColumns = {false, true, false, true, true, true, false, false,
        true, false, false, false, false, false, false, false,
        false, false, false, true, false, false};
    public static String[] szMortalColumns = {"Birth", "Death", "Nature", "Demeanor", "Status", "Attributes", "Affiliations",
        "Appearance", "Description", "Misc", "Groups", "Concept", "Player"};
    public static boolean[] boolMortalColumns = {true, true, false, false, true, false, true,
        false, false, false, true, true, false};
    public static String[] szGhoulColumns = {"Birth", "Death", "Age", "Family", "Domitor", "Nature", "Demeanor", "Status",
        "Attributes", "Affiliations", "Duties", "Disciplines", "Appearance", "Description", "Misc", "Groups", "Concept", "Player"};
    public static boolean[] boolGhoulColumns = {false, false, true, true, true, false, false, true,
        false, false, true, false, false, false, false, true, false, false};

    public static void main(String[] args) {
        szArguments = args;
        // Options are read before any window exists. A missing options file keeps the defaults
        // above.
        ReadWriteOptions(false);
        hwndNotifier = new clsNotifier();
        hwndMain = new frmMain();
        hwndMain.initProgram();
    }

    public static boolean IsSettingEmpty() {
        // SaveSetting skips its question when this is true. A setting with only a name still
        // counts as not empty.
        return charDB.isEmpty() && groupDB.isEmpty() && rootNode.getChildCount() == 0 && szSettingName.isEmpty();
    }

    /**
     * Closes every window that shows the setting; the character windows have saved each edit.
     */
    public static void CloseWindows() {
        for (int x = 0; x < charDB.size(); x++) {
            clsCharacter c = charDB.get(x);
            // The detail window saves into its character before it goes, so its last edits reach
            // the data a later save writes.
            if (c.detail_window != null) { c.detail_window.SaveData(); c.detail_window.dispose(); c.detail_window = null; }
            if (c.hwndVampire != null) { c.hwndVampire.dispose(); c.hwndVampire = null; }
            if (c.hwndGhoul != null) { c.hwndGhoul.dispose(); c.hwndGhoul = null; }
        }
        if (hwndGroup != null) { hwndGroup.dispose(); hwndGroup = null; }
        if (hwndRelations != null) { hwndRelations.dispose(); hwndRelations = null; }
        if (hwndSetting != null) { hwndSetting.dispose(); hwndSetting = null; }
        if (hwndCharacterExporoter != null) { hwndCharacterExporoter.dispose(); hwndCharacterExporoter = null; }
        // The list is cleared afterwards, so no disposed graph stays listed.
        for (int x = hwndGrahps.size() - 1; x >= 0; x--) hwndGrahps.get(x).dispose();
        hwndGrahps.clear();
    }

    /**
     * Clears the setting; with boolAsk a setting that isn't empty is first offered for saving.
     */
    public static void NewSetting(boolean boolAsk) {
        // Asks before closing anything. WriteSetting saves any open detail sheet, and Cancel must
        // leave the setting and its windows as they were.
        if (boolAsk && !SaveSetting(true, false)) return;
        CloseWindows();
        charDB = new ArrayList<clsCharacter>(0);
        groupDB = new ArrayList<clsGroup>(0);
        rootNode = new clsNode("Setting", true);
        szSettingName = "";
        szPath = "";
        // The old file's lock goes only after its data is dropped. hwndMain is null while the
        // program starts.
        if (hwndFileLock != null) hwndFileLock.ReleaseLock();
        hwndFileLock = null;
        if (hwndMain != null) hwndMain.PurgeThenPrintCharacters();
    }

    private static String ChooseFile(boolean boolSave) {
        JFileChooser fc = new JFileChooser(szDefaultDirectory);
        fc.setFileFilter(new FileNameExtensionFilter("Setting files (*.xdf)", "xdf"));
        int intRet = boolSave ? fc.showSaveDialog(hwndMain) : fc.showOpenDialog(hwndMain);
        // null when the user cancels or closes the dialog.
        if (intRet != JFileChooser.APPROVE_OPTION) return null;
        String sz = fc.getSelectedFile().getAbsolutePath();
        // Only saving adds the extension. ".XDF" counts too, since the test ignores case.
        if (boolSave && !sz.toLowerCase().endsWith(".xdf")) sz += ".xdf";
        return sz;
    }

    /**
     * Reads or writes the setting file at szFile under its lock. The lock of the previous file is
     * released on success; on failure the previous file, folder and lock stay.
     */
    private static boolean OpenSettingFile(String szFile, boolean boolWrite) {
        String szOldPath = szPath, szOldDirectory = szDefaultDirectory;
        clsFileLock lock = hwndFileLock;
        // Saving again to the file already locked reuses that lock, because a second tryLock on it
        // from this program throws.
        boolean boolNewLock = hwndFileLock == null || !new File(szFile + ".lck").getAbsolutePath().equals(hwndFileLock.lockFile.getAbsolutePath());
        if (boolNewLock) {
            lock = new clsFileLock();
            if (!lock.Lock(szFile)) {
                JOptionPane.showMessageDialog(null, "The setting file is in use by another running copy of the program, or can't be opened:\n" + szFile, "File in use", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // Creating clsXDF already points szPath and szDefaultDirectory at szFile. That is why the
        // copies above are kept for the failure path.
        clsXDF x = new clsXDF(szFile);
        if (boolWrite ? !x.WriteSetting() : !x.ReadSetting()) {
            if (boolNewLock) lock.ReleaseLock();
            szPath = szOldPath;
            szDefaultDirectory = szOldDirectory;
            JOptionPane.showMessageDialog(null, "An error occured while " + (boolWrite ? "saving" : "loading") + " the setting:\n" + szFile, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The old lock goes only after success, so a failed open still holds the previous file.
        if (boolNewLock) {
            if (hwndFileLock != null) hwndFileLock.ReleaseLock();
            hwndFileLock = lock;
        }
        return true;
    }

    /**
     * With boolAskSave the current setting is first offered for saving; with boolChoose the user
     * picks the file, else szPath is loaded, and the setting is left with no file if that fails.
     */
    public static void LoadSetting(boolean boolAskSave, boolean boolChoose) {
        if (boolAskSave && !SaveSetting(true, false)) return;
        String szFile = szPath;
        if (boolChoose) szFile = ChooseFile(false);
        if (szFile == null || szFile.isEmpty()) return;
        // Windows close before reading. Detail sheets save into the old characters, which the read
        // replaces only on success.
        CloseWindows();
        // A failed reload of szPath leaves the setting with no file. A failed chosen file leaves
        // the previous path, which OpenSettingFile restored.
        if (!OpenSettingFile(szFile, false) && !boolChoose) szPath = "";
    }

    /**
     * Saves the setting; with boolAsk the user is first asked whether to (nothing is asked for an
     * empty setting). Asks for a file with boolChoose or when the setting has none. Returns false
     * when the save was cancelled or failed.
     */
    public static boolean SaveSetting(boolean boolAsk, boolean boolChoose) {
        if (boolAsk) {
            if (IsSettingEmpty()) return true;
            // Cancel or closing the dialog returns false and stops the caller. No returns true,
            // and the caller goes on without saving.
            int intRet = JOptionPane.showOptionDialog(null, "Do you want to save the current setting?", "Save?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (intRet == JOptionPane.NO_OPTION) return true;
            if (intRet != JOptionPane.YES_OPTION) return false;
        }
        String szFile = szPath;
        if (boolChoose || szFile.isEmpty()) szFile = ChooseFile(true);
        // null means the user cancelled the file dialog.
        if (szFile == null) return false;
        return OpenSettingFile(szFile, true);
    }

    public static clsCharacter GetCharacterByID(long id) {
        for (int x = 0; x < charDB.size(); x++) {
            if (charDB.get(x).lngID == id) return charDB.get(x);
        }
        return null;
    }

    public static long CreateUniqueCharacterID() {
        long id = 0;
        // One past the highest ID, so gaps aren't reused. Example: IDs 0, 4 and 2 give 5, and an
        // empty list gives 0.
        for (int x = 0; x < charDB.size(); x++) id = Math.max(id, charDB.get(x).lngID + 1);
        return id;
    }

    /**
     * With boolSafe, backslashes and line breaks become "\\", "\n" and "\r", so the text fits on
     * one line of a setting file; without it the text is restored.
     */
    public static String HandleUnsafeCharacters(String sz, boolean boolSafe) {
        // null gives "".
        if (sz == null) return "";
        StringBuilder sb = new StringBuilder(sz.length());
        for (int x = 0; x < sz.length(); x++) {
            char c = sz.charAt(x);
            if (boolSafe) {
                // The backslash itself is escaped, so restoring can't mistake text for an escape.
                // Example: the two characters "\" and "n" become "\\n", which restores to those
                // two characters, not a line break.
                if (c == '\\') sb.append("\\\\");
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else sb.append(c);
            } else if (c == '\\' && x + 1 < sz.length()) {
                char n = sz.charAt(++x);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            } else sb.append(c);
        }
        return sb.toString();
    }

    private static String Flags(boolean[] flags) {
        String sz = "";
        // Example: {true, false, true} gives "101".
        for (int x = 0; x < flags.length; x++) sz += flags[x] ? "1" : "0";
        return sz;
    }

    private static void ReadFlags(String sz, boolean[] flags) {
        if (sz == null) return;
        // A shorter string leaves the remaining flags as they are, and a longer one is cut. Any
        // character but '1' reads as false.
        for (int x = 0; x < Math.min(sz.length(), flags.length); x++) flags[x] = sz.charAt(x) == '1';
    }

    /**
     * Writes or reads the options (FTP server, port, user name, password and the column choice) in
     * .xeed_options in the user's home folder. A missing file keeps the defaults.
     */
    public static void ReadWriteOptions(boolean boolWrite) {
        File f = new File(System.getProperty("user.home"), ".xeed_options");
        Properties p = new Properties();
        try {
            if (boolWrite) {
                p.setProperty("FTPServer", szFTPServer);
                p.setProperty("FTPPort", String.valueOf(intFTPPort));
                p.setProperty("FTPUsername", szFTPUsername);
                p.setProperty("FTPPassword", szFTPPassword);
                p.setProperty("MixedColumns", Flags(boolMixedColumns));
                p.setProperty("KindredColumns", Flags(boolKindredColumns));
                p.setProperty("MortalColumns", Flags(boolMortalColumns));
                p.setProperty("GhoulColumns", Flags(boolGhoulColumns));
                f.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(f)) { p.store(out, "XEED options"); }
            } else {
                // No file yet: the defaults stay and nothing is shown.
                if (!f.exists()) return;
                try (FileInputStream in = new FileInputStream(f)) { p.load(in); }
                szFTPServer = p.getProperty("FTPServer", szFTPServer);
                // A port that isn't a number throws here and shows the error. The server read
                // above stays set, and the later values keep what they had.
                intFTPPort = Integer.parseInt(p.getProperty("FTPPort", String.valueOf(intFTPPort)));
                szFTPUsername = p.getProperty("FTPUsername", szFTPUsername);
                szFTPPassword = p.getProperty("FTPPassword", szFTPPassword);
                ReadFlags(p.getProperty("MixedColumns"), boolMixedColumns);
                ReadFlags(p.getProperty("KindredColumns"), boolKindredColumns);
                ReadFlags(p.getProperty("MortalColumns"), boolMortalColumns);
                ReadFlags(p.getProperty("GhoulColumns"), boolGhoulColumns);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "An error occured while " + (boolWrite ? "writing" : "reading") + " the options:\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes each folder as a subfolder of szFolder and each note as a text file holding its
     * text, recursively; lngDepth is the depth of the nodes given, 0 at the top. A name the file
     * system refuses throws.
     */
    public static void ExportNodesToFiles(ArrayList<clsNode> nodes, long lngDepth, String szFolder) throws IOException {
        for (int x = 0; x < nodes.size(); x++) {
            clsNode n = nodes.get(x);
            File f = new File(szFolder, n.boolFolder ? n.szName : n.szName + ".txt");
            // A name holding a path separator would land somewhere else
            if (n.szName.isEmpty() || !f.getName().equals(n.boolFolder ? n.szName : n.szName + ".txt"))
                throw new IOException("Invalid name: " + n.szName);
            if (n.boolFolder) {
                // An existing folder is reused, so a second export merges into it.
                if (!f.isDirectory() && !f.mkdir()) throw new IOException("Can't create the folder " + f);
                ExportNodesToFiles(n.GetChildren(), lngDepth + 1, f.getAbsolutePath());
            } else {
                // An existing file of the same name is overwritten. FileWriter uses the platform's
                // default charset.
                try (FileWriter w = new FileWriter(f)) { w.write(n.szText); }
            }
        }
    }
}
