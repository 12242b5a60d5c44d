package xeed;

public class frmAbout extends javax.swing.JFrame {
    public frmAbout() { }
}
