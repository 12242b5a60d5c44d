package xeed;

public class frmGraph extends javax.swing.JFrame {
    public frmGraph() { }
    public void LoadCharactersAndGroups() { }
    public void UpdateChart() { }
}
