package xeed;

public class frmOptions extends javax.swing.JFrame {
    public frmOptions() { }
}
