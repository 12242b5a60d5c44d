package xeed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The relations of one character or group (the owner) to every other character and group: pick a
 * target in the list and edit the relation below; an empty text removes it.
 */
public class pnlRelations extends JPanel {

    public clsCharacter characterHandle = null;
    public clsGroup groupHandle = null;
    // Set while the widgets are filled, so their events don't save
    private boolean boolLoading = false;
    private JList lstTargets;
    private JTextArea txtRelation;

    public pnlRelations(clsCharacter c) {
        characterHandle = c;
        initComponents();
        LoadList();
    }

    public pnlRelations(clsGroup g) {
        groupHandle = g;
        initComponents();
        LoadList();
    }

    // Shows characters with user.png and groups with group.png
    static class Renderer extends DefaultListCellRenderer {
        static final Icon userIcon = new ImageIcon(pnlRelations.class.getResource("/user.png"));
        static final Icon groupIcon = new ImageIcon(pnlRelations.class.getResource("/group.png"));

        @Override
        public Component getListCellRendererComponent(JList l, Object o, int i, boolean s, boolean f) {
            super.getListCellRendererComponent(l, o, i, s, f);
            // A null entry gets no icon. Every non-group value is shown as a character.
            setIcon(o instanceof clsGroup ? groupIcon : o == null ? null : userIcon);
            return this;
        }
    }

    // Every character, then every group, but the one given
    static Vector<Object> Targets(Object exclude) {
        // This builds a new Vector, so removing the excluded entry leaves charDB untouched.
        Vector<Object> v = new Vector<Object>(clsEngine.charDB);
        v.addAll(clsEngine.groupDB);
        // This removes only the first equal entry. A null to exclude removes nothing.
        v.remove(exclude);
        return v;
    }

    static ArrayList<clsRelation> RelationsOf(Object owner) {
        // Anything that isn't a group is cast to clsCharacter, so any other type throws
        // ClassCastException.
        return owner instanceof clsGroup ? ((clsGroup) owner).relationDB : ((clsCharacter) owner).relationDB;
    }

    // The relation from owner to target, null if there is none
    static clsRelation GetRelation(Object owner, Object target) {
        long id = target instanceof clsGroup ? ((clsGroup) target).lngID : ((clsCharacter) target).lngID;
        for (clsRelation r : RelationsOf(owner)) {
            // The ID and the type must both match, because a character and a group can share an
            // ID. For a group with lngID 7, only a relation with lngTargetID 7 and intType 1
            // matches.
            if (r.lngTargetID == id && r.intType == (target instanceof clsGroup ? 1 : 0)) return r;
        }
        return null;
    }

    // The text to show: "" without both ends or without a relation
    static String RelationText(Object owner, Object target) {
        // A relation from an owner to itself is never shown.
        clsRelation r = owner == null || target == null || owner == target ? null : GetRelation(owner, target);
        return r == null ? "" : r.szRelation;
    }

    // Stores the relation from owner to target; an empty text removes it
    static void SetRelation(Object owner, Object target, String sz) {
        clsRelation r = GetRelation(owner, target);
        if (r == null) {
            r = new clsRelation();
            r.lngTargetID = target instanceof clsGroup ? ((clsGroup) target).lngID : ((clsCharacter) target).lngID;
            r.intType = target instanceof clsGroup ? 1 : 0;
            RelationsOf(owner).add(r);
        }
        r.szRelation = sz;
        // A new relation with empty text is added and then removed at once, so an empty relation
        // never stays in the list. Clearing the text of an existing one removes it. sz must not be
        // null.
        if (sz.isEmpty()) RelationsOf(owner).remove(r);
    }

    private Object Owner() {
        // Each constructor sets only one handle. If both were set, the character would win.
        return characterHandle != null ? characterHandle : groupHandle;
    }

    private void initComponents() {
        lstTargets = new JList();
        lstTargets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstTargets.setCellRenderer(new Renderer());
        lstTargets.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Selection events fired while LoadList refills the list are ignored. LoadList
                // calls LoadRelationship once itself afterwards.
                if (!boolLoading) LoadRelationship();
            }
        });
        txtRelation = new JTextArea();
        txtRelation.setLineWrap(true);
        txtRelation.setWrapStyleWord(true);
        txtRelation.getDocument().addDocumentListener(new DocumentListener() {
            // Every insert and removal is saved. setText fires a removal and then an insert, which
            // is why loading is guarded by boolLoading.
            public void insertUpdate(DocumentEvent e) { SaveRelation(); }
            public void removeUpdate(DocumentEvent e) { SaveRelation(); }
            // A plain document fires this only for attribute changes, never for text, so there is
            // nothing to save.
            public void changedUpdate(DocumentEvent e) { }
        });
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(lstTargets), new JScrollPane(txtRelation));
        // Extra height is shared equally between the list and the text.
        split.setResizeWeight(0.5);
        setLayout(new BorderLayout());
        add(split);
    }

    /**
     * Refills the list of targets and keeps the chosen one. The notifier calls this from its
     * thread, so the work is passed to the event thread.
     */
    public void LoadList() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LoadList();
                }
            });
            return;
        }
        boolLoading = true;
        // The selection is read first, because setListData clears it. setSelectedValue restores it
        // only if an equal entry is still in the list; otherwise nothing is selected.
        Object o = lstTargets.getSelectedValue();
        lstTargets.setListData(Targets(Owner()));
        lstTargets.setSelectedValue(o, true);
        boolLoading = false;
        // This runs after boolLoading is cleared and on the event thread, so it shows the relation
        // for the restored selection.
        LoadRelationship();
    }

    /**
     * Shows the relation to the chosen target. The text is only replaced when it differs from the
     * stored one, and every edit is stored at once, so text being typed is never lost.
     */
    public void LoadRelationship() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LoadRelationship();
                }
            });
            return;
        }
        Object t = lstTargets.getSelectedValue();
        String sz = RelationText(Owner(), t);
        boolLoading = true;
        // With no target the text can't be edited, since SaveRelation would ignore the edit
        // anyway.
        txtRelation.setEnabled(t != null);
        // Skipping an unchanged text keeps the caret where it is and fires no document events.
        if (!txtRelation.getText().equals(sz)) txtRelation.setText(sz);
        boolLoading = false;
    }

    private void SaveRelation() {
        Object t = lstTargets.getSelectedValue();
        // With no target there is no relation to store. During loading, the text shown is the
        // stored one.
        if (boolLoading || t == null) return;
        SetRelation(Owner(), t, txtRelation.getText());
        // This panel's own window isn't reloaded: its character is left out, or frmGroup is
        ArrayList<clsCharacter> tmplist = new ArrayList<clsCharacter>(0);
        if (characterHandle != null) tmplist.add(characterHandle);
        clsEngine.hwndNotifier.UpdateRelationsExcept(tmplist, true, characterHandle != null);
    }
}
