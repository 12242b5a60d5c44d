/*
 * Keeps the setting's groups: a list with Add, Rename and Delete on the left, and tabs on the
 * right for the selected group's members and relations. A change of selection runs SelectGroup,
 * which rebuilds the relations panel only when the group differs and always refills the member
 * table. Ticking a member's box goes through SaveMembership into the group and on to
 * clsEngine.hwndNotifier. Each list change goes through LoadGroups, which silences the selection
 * listener with boolLoading while the list is refilled.
 */
package xeed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The groups of the setting: add, rename and delete them, tick the selected group's members and
 * edit its relations.
 */
public class frmGroup extends JFrame {

    // The relations of the selected group, null while none is selected
    public pnlRelations relationsHandle = null;
    /**
     * Set while LoadGroups refills the list, so the selection events it fires don't run
     * SelectGroup; LoadGroups then calls SelectGroup once itself.
     */
    private boolean boolLoading = false;
    private JList lstGroups;
    private JTable tblMembers;
    private DefaultTableModel df;
    private JTabbedPane jTabbedPane1;

    public frmGroup() {
        initComponents();
        // Starts with no group selected, so the member table is empty and the Relations tab holds
        // a blank panel.
        LoadGroups(null);
        try {
            setIconImages(Arrays.asList(ImageIO.read(getClass().getResource("/icon.png")), ImageIO.read(getClass().getResource("/group.png"))));
        } catch (IOException ex) {
        }
    }

    private JButton Button(String szText, String szIcon, ActionListener l) {
        JButton b = new JButton(szText, new ImageIcon(getClass().getResource(szIcon)));
        b.addActionListener(l);
        return b;
    }

    private void initComponents() {
        setTitle("Groups");
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        lstGroups = new JList();
        lstGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The group list uses pnlRelations' renderer for its cells.
        lstGroups.setCellRenderer(new pnlRelations.Renderer());
        lstGroups.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Events marked as still adjusting, such as during a mouse drag, are skipped, so
                // SelectGroup runs once per settled selection.
                if (!boolLoading && !evt.getValueIsAdjusting()) SelectGroup();
            }
        });
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(Button("Add", "/add.png", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AddGroup();
            }
        }));
        bar.add(Button("Rename", "/wrench.png", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                RenameGroup();
            }
        }));
        bar.add(Button("Delete", "/delete.png", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DeleteGroup();
            }
        }));
        JPanel pnlList = new JPanel(new BorderLayout());
        pnlList.add(bar, BorderLayout.NORTH);
        pnlList.add(new JScrollPane(lstGroups));
        pnlList.setPreferredSize(new Dimension(250, 400));

        // The model's column 0 holds the tick and column 1 the character, as LoadMembers fills it
        // and SaveMembership reads it.
        df = pnlGroups.CheckModel("Member");
        df.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent evt) {
                // Only edits to the tick column save anything. Rows added or cleared by
                // LoadMembers fire insert and delete events, not updates, so a reload writes no
                // membership.
                if (evt.getType() == TableModelEvent.UPDATE && evt.getColumn() == 0) SaveMembership(evt.getFirstRow());
            }
        });
        tblMembers = new JTable(df);
        // The tick column is capped at 30 pixels, leaving the rest of the width to the names.
        tblMembers.getColumnModel().getColumn(0).setMaxWidth(30);
        jTabbedPane1 = new JTabbedPane();
        jTabbedPane1.addTab("Members", new JScrollPane(tblMembers));
        // Index 1 is a blank placeholder that SelectGroup replaces with the selected group's
        // pnlRelations.
        jTabbedPane1.addTab("Relations", new JPanel());
        jTabbedPane1.setPreferredSize(new Dimension(350, 400));
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnlList, jTabbedPane1));
        pack();
    }

    // Refills the group list and selects g
    private void LoadGroups(clsGroup g) {
        boolLoading = true;
        lstGroups.setListData(clsEngine.groupDB.toArray());
        // The second argument scrolls the list so that g is visible; with null, nothing is
        // selected.
        lstGroups.setSelectedValue(g, true);
        boolLoading = false;
        // Called by hand because the listener was silenced while the list changed.
        SelectGroup();
    }

    // Shows the selected group's relations and members
    private void SelectGroup() {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        // The relations panel is rebuilt only when the selected group changes, so refreshing the
        // same group keeps the panel that is open.
        if (relationsHandle == null || relationsHandle.groupHandle != g) {
            relationsHandle = g == null ? null : new pnlRelations(g);
            jTabbedPane1.setComponentAt(1, g == null ? new JPanel() : relationsHandle);
        }
        LoadMembers();
    }

    // Every character with a checkbox for the selected group; runs on the event thread
    public void LoadMembers() {
        // A call from any other thread is posted to the event thread and returns at once, so the
        // table model is only touched there.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LoadMembers();
                }
            });
            return;
        }
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        // Rows are cleared first; with no group selected, the table stays empty.
        df.setRowCount(0);
        // One row per character in charDB order, ticked when the group has that character as a
        // member.
        if (g != null) for (clsCharacter c : clsEngine.charDB) df.addRow(new Object[] {g.IsMember(c.lngID), c});
    }

    private void SaveMembership(int row) {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        clsCharacter c = (clsCharacter) df.getValueAt(row, 1);
        // A tick adds the character's ID to the group and an untick removes it. The cast reads the
        // checkbox column's Boolean value.
        if ((Boolean) df.getValueAt(row, 0)) g.AddMember(c.lngID);
        else g.DeleteMember(c.lngID);
        ArrayList<clsCharacter> tmplist = new ArrayList<clsCharacter>(0);
        tmplist.add(c);
        // Only this one character is passed on, so the notifier updates groups for it alone.
        clsEngine.hwndNotifier.UpdateGroupsOnly(tmplist);
    }

    private void AddGroup() {
        String sz = JOptionPane.showInputDialog(this, "Name of the new group:", "Add group", JOptionPane.QUESTION_MESSAGE);
        // A cancelled dialog (null) or an empty name adds nothing.
        if (sz == null || sz.isEmpty()) return;
        clsGroup g = new clsGroup();
        g.szName = sz;
        // A new ID above every other group's
        for (clsGroup x : clsEngine.groupDB) g.lngID = Math.max(g.lngID, x.lngID + 1);
        clsEngine.groupDB.add(g);
        LoadGroups(g);
        clsEngine.hwndNotifier.UpdateGroupsAll();
    }

    private void RenameGroup() {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        if (g == null) return;
        // This form of the dialog pre-fills the current name and returns an Object, hence the
        // cast.
        String sz = (String) JOptionPane.showInputDialog(this, "New name of the group:", "Rename group", JOptionPane.QUESTION_MESSAGE, null, null, g.szName);
        if (sz == null || sz.isEmpty()) return;
        g.szName = sz;
        LoadGroups(g);
        clsEngine.hwndNotifier.UpdateGroupsAll();
    }

    // Deletes the selected group with its relations and the relations pointing at it
    private void DeleteGroup() {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        // Any answer other than Yes, including closing the dialog, leaves the group in place.
        if (g == null || JOptionPane.showOptionDialog(this, "Are you sure you want to delete " + g.szName + "?", "Delete?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.YES_OPTION) return;
        clsEngine.groupDB.remove(g);
        // Every character and every remaining group drops its relations that point at the deleted
        // group's ID, so no relation is left pointing at a group that no longer exists.
        for (clsCharacter c : clsEngine.charDB) c.DeleteRelation(g.lngID, 1);
        for (clsGroup x : clsEngine.groupDB) x.DeleteRelation(g.lngID, 1);
        // The list is reloaded with nothing selected, which also empties the member table and the
        // Relations tab.
        LoadGroups(null);
        clsEngine.hwndNotifier.UpdateGroupsAll();
    }
}
