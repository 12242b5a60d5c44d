package xeed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Every group with a checkbox telling whether the character is a member; ticking saves at once.
 */
public class pnlGroups extends JPanel {

    public clsCharacter characterHandle = null;
    private JTable tblGroups;
    private DefaultTableModel df;

    /**
     * initComponents must run before LoadGroups, which fills the model it creates. The character
     * must not be null, since LoadGroups and SaveMembership read its ID.
     */
    public pnlGroups(clsCharacter c) {
        characterHandle = c;
        initComponents();
        LoadGroups();
    }

    // A table model with a checkbox column and a read-only name column
    static DefaultTableModel CheckModel(String szColumn) {
        // Column 0 reports Boolean, so JTable draws and edits it as a checkbox. Only that column
        // is editable, so a group name can't be changed here.
        return new DefaultTableModel(new Object[] {"", szColumn}, 0) {
            @Override
            public Class getColumnClass(int c) { return c == 0 ? Boolean.class : Object.class; }
            @Override
            public boolean isCellEditable(int r, int c) { return c == 0; }
        };
    }

    private void initComponents() {
        df = CheckModel("Group");
        // Only a ticked or cleared checkbox gives an update of column 0
        df.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent evt) {
                // Adding rows in LoadGroups raises INSERT events, not UPDATE, so refilling the
                // table never saves a membership. Only an edit of column 0 reaches SaveMembership.
                if (evt.getType() == TableModelEvent.UPDATE && evt.getColumn() == 0) SaveMembership(evt.getFirstRow());
            }
        });
        tblGroups = new JTable(df);
        setLayout(new BorderLayout());
        add(new JScrollPane(tblGroups));
    }

    // Fills the table; the notifier calls this from its thread, so it runs on the event thread
    public void LoadGroups() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LoadGroups();
                }
            });
            return;
        }
        df.setRowCount(0);
        // The group object itself sits in column 1, shown through its toString, so SaveMembership
        // can read it back from the row.
        for (clsGroup g : clsEngine.groupDB) df.addRow(new Object[] {g.IsMember(characterHandle.lngID), g});
    }

    // A narrow checkbox column
    public void JustifyColumns() {
        tblGroups.getColumnModel().getColumn(0).setMaxWidth(30);
    }

    private void SaveMembership(int row) {
        clsGroup g = (clsGroup) df.getValueAt(row, 1);
        // Column 0 always holds a Boolean: LoadGroups puts the result of IsMember there and the
        // checkbox editor writes one back.
        if ((Boolean) df.getValueAt(row, 0)) g.AddMember(characterHandle.lngID);
        else g.DeleteMember(characterHandle.lngID);
        clsEngine.hwndMain.UpdateListItem(characterHandle);
        // Only this character is passed as the one to leave out of the group refresh.
        ArrayList<clsCharacter> tmplist = new ArrayList<clsCharacter>(0);
        tmplist.add(characterHandle);
        clsEngine.hwndNotifier.UpdateGroupsExcept(tmplist);
    }
}
