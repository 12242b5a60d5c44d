/*
 * Provides a Swing window that browses a remote FTP server and either uploads the program's
 * current settings or downloads a settings file and reads it in. The constructor connects and logs
 * in through InitFTP, using the server, port and credentials held in clsEngine. It then fills a
 * read-only table through ListDirectory, which also tracks the server's working directory in
 * szCurrentDir. The toolbar buttons create, rename and delete entries relative to that directory
 * and then relist it. The action button passes the selected name to WriteSetting or ReadSetting,
 * depending on the mode fixed at construction. A finished or failed transfer ends in CloseSession,
 * which logs out, disconnects, clears clsEngine.hwndFTP and disposes the window.
 */
package xeed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.LayoutStyle;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class frmFTP extends javax.swing.JFrame {

    /**
     * Fixed by the constructor argument; true makes the action button upload (WriteSetting), false
     * makes it download and read (ReadSetting).
     */
    boolean boolSave;
    /**
     * Created only in InitFTP, after the server and port checks pass; every other method assumes
     * it is connected and logged in.
     */
    FTPClient ftpConnection;
    /**
     * Starts at the root and, after each listing, holds the server's working directory with a
     * trailing slash, for example "/pub/". Dialogs use it as the prefix for suggested full paths.
     */
    String szCurrentDir = "/";
    /**
     * Each element is a four-entry row vector (name, size, type, last modified). The vector is
     * handed to DefaultTableModel as its data, so clearing or adding to it changes the table's
     * rows directly.
     */
    Vector jTableModel = new Vector(0, 2);
    Vector jTableHeader = new Vector(0);

    /**
     * The frame registers itself in clsEngine.hwndFTP before connecting. If the connection fails,
     * the registration is cleared again and the frame is disposed without ever being shown.
     */
    public frmFTP(boolean save) {
        boolSave = save;
        clsEngine.hwndFTP = this;

        if (InitFTP()) {
            initComponents();

            jTableHeader.add("Name");
            jTableHeader.add("Size (Bytes)");
            jTableHeader.add("Type");
            jTableHeader.add("Last Modified");
            // Replaces the placeholder model from initComponents with one backed by jTableModel
            // and the four headers above. The table's column indexes 0 and 2 (name and type) that
            // the event handlers read come from this order.
            jTable1.setModel(new javax.swing.table.DefaultTableModel(jTableModel, jTableHeader) {

                @Override
                public boolean isCellEditable(int rowIndex, int mColIndex) {
                    // No cell is editable, so renaming goes only through the Rename button.
                    return false;
                }
            });

            if (save) {
                btnAction.setToolTipText("Save");
                setTitle("Save to " + ftpConnection.getRemoteAddress().getHostName());

                try {
                    // Two icon images are given so the platform can pick a size. An IOException
                    // while loading them is swallowed and leaves the default icon.
                    java.util.ArrayList<java.awt.Image> images = new java.util.ArrayList<java.awt.Image>(0);
                    images.add(javax.imageio.ImageIO.read(getClass().getResource("/icon.png")));
                    images.add(javax.imageio.ImageIO.read(getClass().getResource("/transmit.png")));
                    setIconImages(images);
                } catch (IOException e) {
                };
            } else {
                btnAction.setToolTipText("Load");
                setTitle("Load from " + ftpConnection.getRemoteAddress().getHostName());

                try {
                    java.util.ArrayList<java.awt.Image> images = new java.util.ArrayList<java.awt.Image>(0);
                    images.add(javax.imageio.ImageIO.read(getClass().getResource("/icon.png")));
                    images.add(javax.imageio.ImageIO.read(getClass().getResource("/transmit_blue.png")));
                    setIconImages(images);
                } catch (IOException e) {
                };
            }

            // The first listing starts from "/", because szCurrentDir has not yet been changed.
            ListDirectory(szCurrentDir);
            this.setVisible(true);
        } else {
            clsEngine.hwndFTP = null;
            // InitFTP may already have called CloseSession, so the frame can be disposed twice on
            // this path.
            javax.swing.JOptionPane.showMessageDialog(null, "An error occured while connecting & authenticating with the FTP.\nPlease make sure that all the necessary information is present.\nThe information may be entered under Help>Options.", "Connection error", javax.swing.JOptionPane.ERROR_MESSAGE);
            this.dispose();
        }
    }

    /**
     * Returns true only when connecting, the server greeting and login all succeed. Any failing
     * step or exception closes the session and returns false. A blank server name or a port of 0
     * is rejected before any connection is attempted.
     */
    private boolean InitFTP() {
        //make sure that all information exists
        if ((clsEngine.szFTPServer.isEmpty()) || (clsEngine.intFTPPort == 0)) {
            return false;
        }

        ftpConnection = new FTPClient();

        try {

            ftpConnection.connect(clsEngine.szFTPServer, clsEngine.intFTPPort);
            //check if success
            int reply = ftpConnection.getReplyCode();
            // The reply code read here is the server's greeting after connect; a non-2xx code
            // counts as a refused connection.
            if (!FTPReply.isPositiveCompletion(reply)) {
                CloseSession();
                return false;
            }

            //Log in
            if (!ftpConnection.login(clsEngine.szFTPUsername, clsEngine.szFTPPassword)) {
                CloseSession();
                return false;
            }
            //Check if can log in
            reply = ftpConnection.getReplyCode();
            // Login is checked twice: first by the boolean from login, then by the reply code of
            // the last command.
            if (!FTPReply.isPositiveCompletion(reply)) {
                CloseSession();
                return false;
            }

            //Set setting
            ftpConnection.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpConnection.enterLocalPassiveMode();
            ftpConnection.setKeepAlive(true);

            return true;
        } catch (Exception e) {
            CloseSession();
            return false;
        }
    }

    /**
     * Changes the server's working directory to szRelative, which may be a bare name such as
     * "docs", "..", or a full path, and rebuilds the rows from the listing. The window is disabled
     * during the exchange. On any exception an error dialog is shown, and the rows cleared so far
     * stay empty.
     */
    private void ListDirectory(String szRelative) {
        //disable window
        setEnabled(false);

        try {
            //clear jtable
            jTableModel.clear();

            //set working directory
            ftpConnection.changeWorkingDirectory(szRelative);

            //list files
            FTPFile[] ftpList = ftpConnection.listFiles();

            // "." is left out, while ".." is kept as a row so a double-click on it moves up one
            // level.
            for (int x = 0; x < ftpList.length; x++) {
                //check if dot
                if (!ftpList[x].getName().equals(".")) {
                    //process file
                    Vector o = new Vector(0);
                    o.add(ftpList[x].getName());
                    //size
                    if (ftpList[x].isDirectory() == false) {
                        // A file's size is added as a boxed long, while directories get an empty
                        // string. For example, a 2048-byte file shows 2048 and a folder shows a
                        // blank cell.
                        o.add(ftpList[x].getSize());
                    } else {
                        o.add("");
                    }
                    //type
                    if (ftpList[x].isFile()) {
                        o.add("File");
                    } else if (ftpList[x].isDirectory()) {
                        o.add("Directory");
                    } else {
                        o.add("Unknown");
                    }
                    //last modified
                    if (!ftpList[x].getName().equals("..")) {
                        // The ".." entry gets no timestamp, so getTimestamp is never called for
                        // it.
                        o.add(ftpList[x].getTimestamp().getTime().toString());
                    } else {
                        o.add("");
                    }
                    //add
                    jTableModel.add(o);
                }
            }

            //assign to current directory
            szCurrentDir = AddTrailingSlash(ftpConnection.printWorkingDirectory());
            txtPath.setText(szCurrentDir);

            //update table
            jTable1.updateUI();
            jTable1.repaint();

        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "An error occured when retrieving file list.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }

        //enable window
        setEnabled(true);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jProgressBar1 = new javax.swing.JProgressBar();
        btnCreateDir = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        btnAction = new javax.swing.JButton();
        txtPath = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        btnRename = new javax.swing.JButton();

        jProgressBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);

        // Closing the window also runs formWindowClosing through the listener below, which ends
        // the FTP session.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        btnCreateDir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/folder_add.png"))); // NOI18N
        btnCreateDir.setToolTipText("Create Folder");
        btnCreateDir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCreateDirActionPerformed(evt);
            }
        });

        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/delete.png"))); // NOI18N
        btnDelete.setToolTipText("Delete");
        btnDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        btnAction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cog_go.png"))); // NOI18N
        btnAction.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnActionActionPerformed(evt);
            }
        });

        txtPath.setEditable(false);
        txtPath.setText("/");

        // This placeholder model and its column classes are replaced in the constructor right
        // after initComponents returns.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null}
            },
            new String [] {
                "Type", "Name", "Size"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.String.class, java.lang.Long.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Column reordering is disabled because the handlers read the name and the type by fixed
        // view indexes 0 and 2.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        btnRename.setIcon(new javax.swing.ImageIcon(getClass().getResource("/wrench.png"))); // NOI18N
        btnRename.setToolTipText("Rename");
        btnRename.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRenameActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnDelete).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(btnCreateDir, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnRename, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(btnAction))).addGroup(layout.createSequentialGroup().addComponent(txtPath, javax.swing.GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE).addGap(55, 55, 55))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(txtPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(btnCreateDir).addGap(6, 6, 6).addComponent(btnRename).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnDelete).addGap(232, 232, 232).addComponent(btnAction, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)).addContainerGap()));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Normalizes a directory path so that appending a name yields a full path. For example, "/pub"
     * becomes "/pub/", "/pub/" stays the same, and both null and "" become "/".
     */
    private String AddTrailingSlash(String sz1) {
        //check if null
        if (sz1 == null) {
            return "/";
        } else if (sz1.isEmpty()) {
            return "/";
        }
        //check last char
        if (sz1.charAt(sz1.length() - 1) != '/') {
            return sz1 + "/";
        }

        return sz1;
    }

    /**
     * szName may be a bare name, resolved against the current working directory, or a full path.
     * Both a false result and an exception produce the same error dialog.
     */
    private void CreateDirectory(String szName) {
        try {
            //make directory
            if (!ftpConnection.makeDirectory(szName)) {
                javax.swing.JOptionPane.showMessageDialog(null, "Failed to create directory", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Failed to create directory", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * szName is resolved against the working directory set by the last listing, while szName2 is
     * usually a full path, so the entry can be moved to another directory as well as renamed.
     */
    private void Rename(String szName, String szName2) {
        try {
            //rename file
            if (!ftpConnection.rename(szName, szName2)) {
                javax.swing.JOptionPane.showMessageDialog(null, "Failed to rename", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Failed to rename", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The caller chooses folder from the row's type column. Rows typed "File" or "Unknown" both go
     * to deleteFile.
     */
    private void Delete(String szName, boolean folder) {
        try {
            if (!folder) {
                //delete file
                if (!ftpConnection.deleteFile(szName)) {
                    javax.swing.JOptionPane.showMessageDialog(null, "Failed to remove file", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            } else {
                //delete directory
                if (!ftpConnection.removeDirectory(szName)) {
                    javax.swing.JOptionPane.showMessageDialog(null, "Failed to remove folder.\nPlease not that only empty folder can be removed.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Failed to delete object", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Closes the program's other windows through clsEngine before anything else, even when szName1
     * turns out to be empty. The file is downloaded into a temporary .xdf file that is deleted
     * when the JVM exits, and it is then read through clsXDF. Every path except the empty-name
     * return ends with CloseSession.
     */
    private void ReadSetting(String szName1) {
        //close window
        clsEngine.CloseWindows();

        //check if name exists
        if (szName1.isEmpty()) {
            return;
        }

        try {
            //create new temporary file
            File f = File.createTempFile("setting", ".xdf");
            f.deleteOnExit();

            //Retrieve setting file
            // The stream is closed before clsXDF is given the file path, and also when the
            // transfer throws.
            try (FileOutputStream out = new FileOutputStream(f)) {
                ftpConnection.retrieveFile(szName1, out);
            }

            //open local
            String d = clsEngine.szDefaultDirectory;
            clsXDF x = new clsXDF(f.getAbsolutePath());
            clsEngine.szDefaultDirectory = d;
            clsEngine.szPath = "";

            //read file
            if (!x.ReadSetting()) {
                javax.swing.JOptionPane.showMessageDialog(null, "An error occured while reading file.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                CloseSession();
                return;
            }

        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "An error occured during file transfer!", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            CloseSession();
            return;
        }

        //on setting successfully read
        javax.swing.JOptionPane.showMessageDialog(null, "Setting successfully read!", "Operation complete", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        CloseSession();
    }

    /**
     * Prompts for the target path, suggesting szCurrentDir plus the selected name, for example
     * "/pub/" and "a.xdf" give "/pub/a.xdf". If the prompt is cancelled or left empty, the method
     * returns and the session stays open. Otherwise the settings are written to a temporary file
     * through clsXDF and uploaded, and the session is closed whether or not the upload succeeds.
     */
    public void WriteSetting(String szName1) {
        //ask for where to save
        String szName2 = javax.swing.JOptionPane.showInputDialog("Enter file name:", szCurrentDir + szName1);
        if (szName2 == null || szName2.isEmpty()) {
            return;
        }

        try {
            //save setting in temporary file
            File f = File.createTempFile("setting", ".xdf");
            // As in ReadSetting, szDefaultDirectory is kept across building the clsXDF object, and
            // szPath is cleared.
            String d = clsEngine.szDefaultDirectory;
            clsXDF x = new clsXDF(f.getAbsolutePath());
            x.WriteSetting();
            clsEngine.szDefaultDirectory = d;
            clsEngine.szPath = "";
            f.deleteOnExit();

            //read temporary file and transfer it
            // The name may be absolute or relative to the server's working directory. An upload
            // the server refuses is a transfer error.
            try (FileInputStream fin = new FileInputStream(f)) {
                if (!ftpConnection.storeFile(szName2, fin)) {
                    throw new IOException(ftpConnection.getReplyString());
                }
            }

        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Error during file transfer!", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            CloseSession();
            return;
        }

        javax.swing.JOptionPane.showMessageDialog(null, "Setting successfully saved!", "Operation complete", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        CloseSession();
    }

    /**
     * Used by every transfer and connection failure and by window closing; the frame cannot be
     * reused after it.
     */
    public void CloseSession() {
        // A logout on a connection the server has dropped throws; the socket is still closed and
        // this frame unregistered and disposed.
        try {
            ftpConnection.logout();
        } catch (Exception e) {
        }
        try {
            ftpConnection.disconnect();
        } catch (Exception e) {
        }
        // Clearing the registration tells clsEngine that no FTP window is open any more.
        clsEngine.hwndFTP = null;
        this.dispose();
    }
    /**
     * Only a left-button double-click on a selected row whose type is "Directory" navigates. The
     * row's bare name is passed to ListDirectory, so it resolves against the current server
     * directory, and ".." moves up.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
        //check which button
        if (evt.getButton() != java.awt.event.MouseEvent.BUTTON1) {
            return;
        }
        //check if double clicled
        if (evt.getClickCount() < 2) {
            return;
        }
        //check if rows exists
        if (jTable1.getRowCount() == 0) {
            return;
        }
        //check if any is selected
        if (jTable1.getSelectedRow() == -1) {
            return;
        }

        //get informations
        String szName = (String) jTable1.getValueAt(jTable1.getSelectedRow(), 0);
        String szType = (String) jTable1.getValueAt(jTable1.getSelectedRow(), 2);

        //check if item is directory
        if (!szType.equalsIgnoreCase("Directory")) {
            return;
        }

        //open directory
        ListDirectory(szName);
    }//GEN-LAST:event_jTable1MouseClicked

    /**
     * Does nothing when the listing has no rows. The prompt suggests a full path under the current
     * directory, for example "/pub/new_folder/". After the attempt the same directory is listed
     * again.
     */
    private void btnCreateDirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCreateDirActionPerformed
        //check if data exists
        if (jTable1.getRowCount() == 0) {
            return;
        }

        //ask folder name
        String szName = javax.swing.JOptionPane.showInputDialog("Enter the folder name:", szCurrentDir + "new_folder/");
        if (szName == null) {
            return;
        }
        if (szName.isEmpty()) {
            return;
        }

        //create directory
        CreateDirectory(szName);

        //refresh directory
        ListDirectory(szCurrentDir);

    }//GEN-LAST:event_btnCreateDirActionPerformed

    /**
     * The name read from column 0 is cast to String, and a failure there cancels the rename. The
     * prompt pre-fills the full current path of the entry, so editing only its last part renames
     * the entry in place.
     */
    private void btnRenameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRenameActionPerformed
        //check data
        if (jTable1.getRowCount() == 0) {
            return;
        }
        //check if any selected
        if (jTable1.getSelectedRowCount() == 0) {
            return;
        }
        //get file name
        String szName1;
        try {
            szName1 = (String) jTable1.getValueAt(jTable1.getSelectedRow(), 0);
        } catch (Exception e) {
            return;
        }

        //ask new
        String szName2 = javax.swing.JOptionPane.showInputDialog("Enter the new object name:", szCurrentDir + szName1);
        if (szName2 == null) {
            return;
        }
        if (szName2.isEmpty()) {
            return;
        }

        //rename file
        Rename(szName1, szName2);

        //refresh 
        ListDirectory(szCurrentDir);
    }//GEN-LAST:event_btnRenameActionPerformed

    /**
     * The type column decides between removing a directory and deleting a file. The listing is
     * refreshed even when the delete failed.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        //check data
        if (jTable1.getRowCount() == 0) {
            return;
        }
        //check if any selected
        if (jTable1.getSelectedRowCount() == 0) {
            return;
        }
        //get info
        String szName = (String) jTable1.getValueAt(jTable1.getSelectedRow(), 0);
        String szType = (String) jTable1.getValueAt(jTable1.getSelectedRow(), 2);

        //delete
        if (szType.equalsIgnoreCase("Directory")) {
            Delete(szName, true);
        } else {
            Delete(szName, false);
        }

        //refresh directory
        ListDirectory(szCurrentDir);
    }//GEN-LAST:event_btnDeleteActionPerformed

    /**
     * If reading the selected name throws, for instance with no row selected, the name
     * "new_file.xdf" is used instead. That name is only the suggestion in a save, but in a load it
     * is the file requested. The window stays disabled during the chosen transfer.
     */
    private void btnActionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnActionActionPerformed
        //check if anything
        if (jTable1.getRowCount() == 0) {
            return;
        }

        //try get name
        String szName1;
        try {
            szName1 = (String) jTable1.getValueAt(jTable1.getSelectedRow(), 0);
        } catch (Exception e) {
            szName1 = "new_file.xdf";
        }

        //disable window
        setEnabled(false);

        if (boolSave) {
            WriteSetting(szName1);
        } else {
            ReadSetting(szName1);
        }

        //enable window
        setEnabled(true);
    }//GEN-LAST:event_btnActionActionPerformed

    /**
     * Ends the FTP session when the user closes the window, so the connection is released.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        //close session
        CloseSession();
    }//GEN-LAST:event_formWindowClosing
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAction;
    private javax.swing.JButton btnCreateDir;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnRename;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Shows the rows held in jTableModel through the model installed by the constructor.
     */
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField txtPath;
    // End of variables declaration//GEN-END:variables
}
