package xeed;

public class pnlGroups extends javax.swing.JPanel {
    public pnlGroups(clsCharacter c) { }
    public void LoadGroups() { }
    public void JustifyColumns() { }
}
