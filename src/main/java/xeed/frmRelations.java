package xeed;

public class frmRelations extends javax.swing.JFrame {
    public frmRelations() { }
    public void LoadLists() { }
    public void LoadRelationship() { }
}
