/*
 * Edits the FTP connection settings, which live in static fields of clsEngine. Each time the
 * window is shown, setVisible first copies those fields into the widgets. Save commits any
 * half-typed port, copies the widgets back into clsEngine, calls ReadWriteOptions(true) and then
 * hides the window. Closing with the title-bar button only hides it, and the next show reloads
 * from clsEngine, so edits that were not saved are dropped.
 */
package xeed;

import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;

/**
 * Help > Options: the FTP server, port, user name and password used by frmFTP. Save sets them in
 * clsEngine and writes the options file.
 */
public class frmOptions extends javax.swing.JFrame {

    public frmOptions() {
        initComponents();

        // Only an IOException from reading an image is caught; the window then keeps its default
        // icon, because setIconImages is never reached.
        try {
            ArrayList<Image> images = new ArrayList<Image>(0);
            images.add(ImageIO.read(getClass().getResource("/icon.png")));
            images.add(ImageIO.read(getClass().getResource("/wrench.png")));
            setIconImages(images);
        } catch (IOException ex) {
        }
    }

    // Shows the current options each time the window is opened
    @Override
    public void setVisible(boolean b) {
        // The load runs before super.setVisible so the widgets hold current values when the window
        // appears. This also overwrites whatever was left unsaved after the last close.
        if (b) LoadOptions();
        super.setVisible(b);
    }

    private void LoadOptions() {
        txtServer.setText(clsEngine.szFTPServer);
        spinPort.setValue(clsEngine.intFTPPort);
        txtUsername.setText(clsEngine.szFTPUsername);
        txtPassword.setText(clsEngine.szFTPPassword);
    }

    private void SaveOptions() {
        try {
            // commitEdit moves text typed into the spinner but not yet committed (for example
            // "2121" typed without Enter) into the model; without it getValue would return the old
            // port. If the text does not parse, the exception is ignored and the previous model
            // value is saved.
            spinPort.commitEdit();
        } catch (java.text.ParseException e) {
        }
        // Only the server name is trimmed; the user name and password are stored exactly as typed.
        clsEngine.szFTPServer = txtServer.getText().trim();
        // The cast holds because the model was built from int arguments, so its values are
        // Integers.
        clsEngine.intFTPPort = (Integer) spinPort.getValue();
        clsEngine.szFTPUsername = txtUsername.getText();
        // getPassword returns a char array, which is turned into a String for clsEngine.
        clsEngine.szFTPPassword = new String(txtPassword.getPassword());
        clsEngine.ReadWriteOptions(true);
    }

    private void initComponents() {
        javax.swing.JLabel lblServer = new javax.swing.JLabel("FTP server:");
        javax.swing.JLabel lblPort = new javax.swing.JLabel("Port:");
        javax.swing.JLabel lblUsername = new javax.swing.JLabel("User name:");
        javax.swing.JLabel lblPassword = new javax.swing.JLabel("Password:");
        txtServer = new javax.swing.JTextField(20);
        // Starts at 21 and accepts 0 to 65535 in steps of 1; the "#" pattern shows the port with
        // no grouping separator, so 8080 appears as "8080" rather than "8,080".
        spinPort = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(21, 0, 65535, 1));
        spinPort.setEditor(new javax.swing.JSpinner.NumberEditor(spinPort, "#"));
        txtUsername = new javax.swing.JTextField(20);
        txtPassword = new javax.swing.JPasswordField(20);
        btnSave = new javax.swing.JButton("Save");

        // Hiding rather than disposing keeps this one instance for reuse; setVisible(true) refills
        // it later.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Options");
        setLocationByPlatform(true);
        setResizable(false);

        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Labels form one column and fields a second column beside it; the TRAILING alignment
        // pushes the Save button to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup().addComponent(lblServer).addComponent(lblPort).addComponent(lblUsername).addComponent(lblPassword))
                        .addGroup(layout.createParallelGroup().addComponent(txtServer).addComponent(spinPort).addComponent(txtUsername).addComponent(txtPassword)))
                .addComponent(btnSave));
        // Each row aligns its label and field on the text baseline, and Save comes below the last
        // row.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblServer).addComponent(txtServer))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPort).addComponent(spinPort))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblUsername).addComponent(txtUsername))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPassword).addComponent(txtPassword))
                .addComponent(btnSave));

        pack();
    }

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        SaveOptions();
        // The window hides only after the options have been stored and written.
        setVisible(false);
    }

    private javax.swing.JTextField txtServer;
    private javax.swing.JSpinner spinPort;
    private javax.swing.JTextField txtUsername;
    private javax.swing.JPasswordField txtPassword;
    private javax.swing.JButton btnSave;
}
