package xeed;

public class frmSetting extends javax.swing.JFrame {
    public frmSetting() { }
}
