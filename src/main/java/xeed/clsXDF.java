/*
 * Writes the setting held in clsEngine to a UTF-8 text file and reads one back. WriteSetting emits
 * a header line, the setting name, a [Character] block per character, a [Group] block per group,
 * and then the organizer tree flattened depth-first into [Note] blocks that carry a Depth key.
 * ReadSetting parses into fresh lists and a fresh root. It tracks the current section through c,
 * g, n and the current relations list, and swaps the results into clsEngine only once the whole
 * file has parsed. Constructing the object already changes clsEngine.szPath and
 * szDefaultDirectory, which clsEngine.OpenSettingFile restores when the read or write fails.
 */
package xeed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads and writes a setting file (.xdf): a text file of "Key=Value" lines under [Character],
 * [Group] and [Note] sections, every value escaped by clsEngine.HandleUnsafeCharacters.
 * Creating it points clsEngine.szPath and szDefaultDirectory at the file.
 */
public class clsXDF {

    private String szFile;

    /**
     * szPath is set here, before any read or write has been tried. The directory keeps its old
     * value when the absolute path has no parent, as for a file system root.
     */
    public clsXDF(String path) {
        szFile = path;
        clsEngine.szPath = path;
        File f = new File(path).getAbsoluteFile();
        if (f.getParent() != null) clsEngine.szDefaultDirectory = f.getParent();
    }

    /**
     * Numbers and booleans go through String.valueOf, so a birth year of 5111015 becomes
     * "Birth=5111015". Escaping keeps multi-line text on one line: "a", a line break, then "b" is
     * written as a, backslash, n, b.
     */
    private void Put(PrintWriter w, String key, Object value) {
        w.println(key + "=" + clsEngine.HandleUnsafeCharacters(String.valueOf(value), true));
    }

    private void PutRelations(PrintWriter w, ArrayList<clsRelation> list) throws CloneNotSupportedException {
        for (int x = 0; x < list.size(); x++) {
            // A clone is made safe, so the relation in memory keeps its text
            clsRelation r = (clsRelation) list.get(x).clone();
            r.MakeSafe();
            // These three keys bypass Put, so the relation text gets no HandleUnsafeCharacters
            // escaping here; ReadSetting reads it back raw for that reason. The order Target,
            // Type, Relation matters, because the reader creates a relation on RelationTarget and
            // fills the last one created.
            w.println("RelationTarget=" + r.lngTargetID);
            w.println("RelationType=" + r.intType);
            w.println("Relation=" + r.szRelation);
        }
    }

    /**
     * Pre-order walk: each node is written before its children, and the root's children have depth
     * 0. A folder A holding a note B gives A with Depth 0, then B with Depth 1.
     */
    private void PutNodes(PrintWriter w, ArrayList<clsNode> nodes, int depth) {
        for (int x = 0; x < nodes.size(); x++) {
            w.println("[Note]");
            Put(w, "Depth", depth);
            Put(w, "Folder", nodes.get(x).boolFolder);
            Put(w, "Name", nodes.get(x).szName);
            Put(w, "Text", nodes.get(x).szText);
            PutNodes(w, nodes.get(x).GetChildren(), depth + 1);
        }
    }

    public boolean WriteSetting() {
        // Opening the stream truncates the file, so a failure partway leaves a partial file
        // behind.
        try (PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(szFile), StandardCharsets.UTF_8))) {
            // ReadSetting rejects any file whose first line isn't exactly this text.
            w.println("XEED Setting File");
            Put(w, "SettingName", clsEngine.szSettingName);
            for (int x = 0; x < clsEngine.charDB.size(); x++) {
                clsCharacter c = clsEngine.charDB.get(x);
                // Unsaved edits in an open extended sheet are stored first, so the file gets them.
                if (c.detail_window != null) c.detail_window.SaveData();
                w.println("[Character]");
                Put(w, "ID", c.lngID); Put(w, "Type", c.intType); Put(w, "Name", c.szName);
                Put(w, "Birth", c.lngBirth); Put(w, "Embrace", c.lngEmbrace); Put(w, "Death", c.lngDeath); Put(w, "Age", c.lngAge);
                Put(w, "Clan", c.szClan); Put(w, "Sire", c.lngSire); Put(w, "SireName", c.szSire);
                Put(w, "Domitor", c.lngDomitor); Put(w, "DomitorName", c.szDomitor); Put(w, "Generation", c.intGeneration);
                Put(w, "Nature", c.intNature); Put(w, "Demeanor", c.intDemeanor); Put(w, "Attributes", c.intAttributes);
                Put(w, "Status", c.szStatus); Put(w, "Affiliations", c.szAffiliations); Put(w, "Duties", c.szDuties);
                Put(w, "Family", c.szFamily); Put(w, "Disciplines", c.szDisciplines); Put(w, "Appearance", c.szAppearance);
                Put(w, "Description", c.szDescription); Put(w, "Feeding", c.szFeeding); Put(w, "Havens", c.szHavens);
                Put(w, "Influences", c.szInfluences); Put(w, "Misc", c.szMisc); Put(w, "Secrets", c.szSecrets);
                Put(w, "Concept", c.szConcept); Put(w, "Player", c.szPlayer);
                if (c.szDetailsProperty != null && c.szDetailsValue != null) {
                    // Rows are paired by index. The reader appends each key to its own array, so
                    // the pairing holds only while both arrays have the same count.
                    for (int y = 0; y < c.szDetailsProperty.length; y++) {
                        Put(w, "DetailProperty", c.szDetailsProperty[y]);
                        Put(w, "DetailValue", c.szDetailsValue[y]);
                    }
                }
                PutRelations(w, c.relationDB);
            }
            for (int x = 0; x < clsEngine.groupDB.size(); x++) {
                clsGroup g = clsEngine.groupDB.get(x);
                w.println("[Group]");
                Put(w, "ID", g.lngID);
                Put(w, "Name", g.szName);
                for (int y = 0; y < g.memberDB.size(); y++) Put(w, "Member", g.memberDB.get(y));
                PutRelations(w, g.relationDB);
            }
            // The root itself isn't written; the reader creates a new "Setting" root.
            PutNodes(w, clsEngine.rootNode.GetChildren(), 0);
            // PrintWriter swallows I/O errors, so checkError is the only place a failed write
            // shows up.
            return !w.checkError();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies into an array one longer, with null treated as empty: null plus "x" gives ["x"], then
     * plus "y" gives ["x", "y"].
     */
    private static String[] Append(String[] list, String sz) {
        String[] tmp = new String[list == null ? 1 : list.length + 1];
        for (int x = 0; x < tmp.length - 1; x++) tmp[x] = list[x];
        tmp[tmp.length - 1] = sz;
        return tmp;
    }

    /**
     * Replaces the whole setting with the file's and refreshes the list; false if the file
     * can't be read, and then nothing is changed.
     */
    public boolean ReadSetting() {
        // Everything is built in locals, so clsEngine stays untouched unless the whole file
        // parses.
        ArrayList<clsCharacter> chars = new ArrayList<clsCharacter>(0);
        ArrayList<clsGroup> groups = new ArrayList<clsGroup>(0);
        clsNode root = new clsNode("Setting", true);
        // Holds the last node seen at each depth, with index 0 as the root; the Depth handler uses
        // it to find parents.
        ArrayList<clsNode> folders = new ArrayList<clsNode>(0);
        folders.add(root);
        String szName = "";
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(szFile), StandardCharsets.UTF_8))) {
            String line = r.readLine();
            if (line == null || !line.equals("XEED Setting File")) return false;
            clsCharacter c = null;
            clsGroup g = null;
            clsNode n = null;
            ArrayList<clsRelation> relations = null;
            while ((line = r.readLine()) != null) {
                // A header switches the current target and clears the other two. The relations
                // list follows the latest character or group.
                if (line.equals("[Character]")) {
                    c = new clsCharacter(); g = null; n = null;
                    chars.add(c);
                    relations = c.relationDB;
                    continue;
                } else if (line.equals("[Group]")) {
                    g = new clsGroup(); c = null; n = null;
                    groups.add(g);
                    relations = g.relationDB;
                    continue;
                } else if (line.equals("[Note]")) {
                    n = new clsNode("", false); c = null; g = null;
                    continue;
                }
                // Lines without '=' are skipped. The split is at the first '=', so values may
                // themselves contain '='.
                int i = line.indexOf('=');
                if (i < 0) continue;
                String key = line.substring(0, i);
                String raw = line.substring(i + 1);
                String v = clsEngine.HandleUnsafeCharacters(raw, false);
                // Relation keys are checked before the section, so they attach to the latest
                // character's or group's relations.
                if (key.equals("RelationTarget") && relations != null) {
                    clsRelation rel = new clsRelation();
                    rel.lngTargetID = Long.parseLong(v);
                    relations.add(rel);
                } else if (key.equals("RelationType") && relations != null) {
                    // A RelationType with no preceding RelationTarget calls get(-1). The exception
                    // is caught below, and the whole read returns false.
                    relations.get(relations.size() - 1).intType = Long.parseLong(v);
                } else if (key.equals("Relation") && relations != null) {
                    // The relation was written made safe, so it is made volatile again
                    clsRelation rel = relations.get(relations.size() - 1);
                    // Uses raw, not v, because the writer never escaped this value with
                    // HandleUnsafeCharacters.
                    rel.szRelation = raw;
                    rel.MakeVolatile();
                } else if (c != null) {
                    ReadCharacterField(c, key, v);
                } else if (g != null) {
                    if (key.equals("ID")) g.lngID = Long.parseLong(v);
                    else if (key.equals("Name")) g.szName = v;
                    else if (key.equals("Member")) g.memberDB.add(Long.parseLong(v));
                } else if (n != null) {
                    // Example: folders is [root, A] and a note B has depth 1. B goes under A, the
                    // list is trimmed to size 2, then B is pushed, giving [root, A, B]. A
                    // following C at depth 1 is also added under A, giving [root, A, C]. A depth
                    // beyond the list size throws, and the read fails.
                    if (key.equals("Depth")) {
                        // The parent is the last folder one level up
                        int depth = Integer.parseInt(v);
                        folders.get(depth).add(n);
                        while (folders.size() > depth + 1) folders.remove(folders.size() - 1);
                        folders.add(n);
                    } else if (key.equals("Folder")) {
                        // The node starts as a non-folder. The writer puts Folder right after
                        // Depth, so a parent's flag is set before any of its children are added to
                        // it.
                        n.boolFolder = Boolean.parseBoolean(v);
                        n.setAllowsChildren(n.boolFolder);
                    } else if (key.equals("Name")) n.szName = v;
                    else if (key.equals("Text")) n.szText = v;
                } else if (key.equals("SettingName")) {
                    // SettingName is taken only while no section is current, which is before the
                    // first header.
                    szName = v;
                }
            }
        } catch (Exception e) {
            // Any parse error, such as a malformed number, aborts the read with clsEngine
            // unchanged.
            return false;
        }

        // The swap happens only after a full parse, and the main list is then redrawn from the new
        // data.
        clsEngine.charDB = chars;
        clsEngine.groupDB = groups;
        clsEngine.rootNode = root;
        clsEngine.szSettingName = szName;
        if (clsEngine.hwndMain != null) clsEngine.hwndMain.PurgeThenPrintCharacters();
        return true;
    }

    private void ReadCharacterField(clsCharacter c, String key, String v) {
        // Unknown keys fall through without effect, so files with extra keys still load.
        switch (key) {
            case "ID": c.lngID = Long.parseLong(v); break;
            case "Type": c.intType = Integer.parseInt(v); break;
            case "Name": c.szName = v; break;
            case "Birth": c.lngBirth = Long.parseLong(v); break;
            case "Embrace": c.lngEmbrace = Long.parseLong(v); break;
            case "Death": c.lngDeath = Long.parseLong(v); break;
            case "Age": c.lngAge = Long.parseLong(v); break;
            case "Clan": c.szClan = v; break;
            case "Sire": c.lngSire = Long.parseLong(v); break;
            case "SireName": c.szSire = v; break;
            case "Domitor": c.lngDomitor = Long.parseLong(v); break;
            case "DomitorName": c.szDomitor = v; break;
            case "Generation": c.intGeneration = Integer.parseInt(v); break;
            case "Nature": c.intNature = Integer.parseInt(v); break;
            case "Demeanor": c.intDemeanor = Integer.parseInt(v); break;
            case "Attributes": c.intAttributes = Integer.parseInt(v); break;
            case "Status": c.szStatus = v; break;
            case "Affiliations": c.szAffiliations = v; break;
            case "Duties": c.szDuties = v; break;
            case "Family": c.szFamily = v; break;
            case "Disciplines": c.szDisciplines = v; break;
            case "Appearance": c.szAppearance = v; break;
            case "Description": c.szDescription = v; break;
            case "Feeding": c.szFeeding = v; break;
            case "Havens": c.szHavens = v; break;
            case "Influences": c.szInfluences = v; break;
            case "Misc": c.szMisc = v; break;
            case "Secrets": c.szSecrets = v; break;
            case "Concept": c.szConcept = v; break;
            case "Player": c.szPlayer = v; break;
            case "DetailProperty": c.szDetailsProperty = Append(c.szDetailsProperty, v); break;
            case "DetailValue": c.szDetailsValue = Append(c.szDetailsValue, v); break;
        }
    }
}
