package xeed;

public class frmGroup extends javax.swing.JFrame {
    public pnlRelations relationsHandle = null;
    public frmGroup() { }
    public void LoadMembers() { }
}
