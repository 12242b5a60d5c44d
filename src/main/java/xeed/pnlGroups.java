package xeed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import javax.swing.*;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Every group with a checkbox telling whether the character is a member; ticking saves at once.
 */
public class pnlGroups extends JPanel {

    public clsCharacter characterHandle = null;
    private JTable tblGroups;
    private DefaultTableModel model;

    public pnlGroups(clsCharacter c) {
        characterHandle = c;
        initComponents();
        LoadGroups();
    }

    // A table model with a checkbox column and a read-only name column
    static DefaultTableModel CheckModel(String szColumn) {
        return new DefaultTableModel(new Object[] {"", szColumn}, 0) {
            @Override
            public Class getColumnClass(int c) { return c == 0 ? Boolean.class : Object.class; }
            @Override
            public boolean isCellEditable(int r, int c) { return c == 0; }
        };
    }

    private void initComponents() {
        model = CheckModel("Group");
        // Only a ticked or cleared checkbox gives an update of column 0
        model.addTableModelListener(e -> { if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 0) SaveMembership(e.getFirstRow()); });
        tblGroups = new JTable(model);
        setLayout(new BorderLayout());
        add(new JScrollPane(tblGroups));
    }

    // Fills the table; the notifier calls this from its thread, so it runs on the event thread
    public void LoadGroups() {
        if (!SwingUtilities.isEventDispatchThread()) { SwingUtilities.invokeLater(this::LoadGroups); return; }
        model.setRowCount(0);
        for (clsGroup g : clsEngine.groupDB) model.addRow(new Object[] {g.IsMember(characterHandle.lngID), g});
    }

    // A narrow checkbox column
    public void JustifyColumns() {
        tblGroups.getColumnModel().getColumn(0).setMaxWidth(30);
    }

    private void SaveMembership(int row) {
        clsGroup g = (clsGroup) model.getValueAt(row, 1);
        if ((Boolean) model.getValueAt(row, 0)) g.AddMember(characterHandle.lngID);
        else g.DeleteMember(characterHandle.lngID);
        clsEngine.hwndMain.UpdateListItem(characterHandle);
        ArrayList<clsCharacter> tmplist = new ArrayList<clsCharacter>(0);
        tmplist.add(characterHandle);
        clsEngine.hwndNotifier.UpdateGroupsExcept(tmplist);
    }
}
