/*
 * Shows a dialog that gathers a player's campaign log files, plus optional typed comments, into
 * one zip archive in a folder the user picks. The constructor wires OK to collectLogs, Browse to
 * directorySelect and Cancel to closeDialog, then fills the folder field from the controller's
 * collection folder and the name field from the OS user name. collectLogs opens the archive and
 * adds the comments through addComments. Then, for each campaign name in _clist, it adds that
 * campaign's per-user log folder through the recursive addZipEntry. On success it clears the
 * controller's fresh-log flag and closes; if the archive cannot be opened or closed it reports the
 * error and stays open, while failures on single entries are only printed.
 */
package SAT.Cplayer;

import SAT.CampaignPlayer.CampaignPlayerCtl;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Built on the AWT Dialog, with Swing components laid out inside it.
 */
public class LogCollection extends Dialog {
    
    /** Creates new form LogCollection */
    public LogCollection(Frame parent, boolean modal, CampaignPlayerCtl panel, String[] clist) {
        super(parent, modal);
        
        // initComponents must run first, since it creates the buttons and fields used below.
        initComponents();
        _control = panel;
        
        // Button actions are attached here rather than in initComponents. OK runs the whole
        // collection on the event thread, so the dialog does not respond until the collection
        // finishes.
        okButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        collectLogs();
                    }
                });
        
        browseButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        directorySelect();
                    }
                });
        
        cancelButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        closeDialog(null);
                    }
                });
        
        // The controller's collection folder only fills in the default destination; collectLogs
        // reads the text field, so any edits the user makes take effect.
        File collectionDir = _control.getCollectionDir();
        _outFID = "logCollection.zip";
        
       String collectionDirPath = collectionDir.getAbsolutePath();
       collectionTextField.setText(collectionDirPath);
       
       // _clist names the campaign folders under the log folder that collectLogs searches, and the
       // array is stored by reference.
       _clist = clist;
       
       // Fills in the OS user name, which collectLogs also uses when the field is left blank.
       userNameTextField.setText(System.getProperty("user.name"));
    }
    
    //GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        collectionTextField = new JTextField();
        browseButton = new JButton();
        jScrollPane1 = new JScrollPane();
        suggestionsTextArea = new JTextArea();
        okButton = new JButton();
        cancelButton = new JButton();
        jLabel1 = new JLabel();
        userNameTextField = new JTextField();
        jLabel2 = new JLabel();
        // The window close box goes to closeDialog, so it cancels just as the Cancel button does.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        // Font style 0 is Font.PLAIN.
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Save Log Collection To:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 14)));
        // The constructor replaces the "jTextField1" placeholder in this field and in the name
        // field.
        collectionTextField.setText("jTextField1");
        browseButton.setText("Browse...");
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                             .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                                                      .add(collectionTextField, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                                                      .addPreferredGap(LayoutStyle.RELATED)
                                                      .add(browseButton))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                           .add(jPanel2Layout.createSequentialGroup()
                                                    .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                                                             .add(browseButton)
                                                             .add(collectionTextField, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jScrollPane1.setBorder(BorderFactory.createTitledBorder("Comments on the game (suggestions, complaints\n and observations are appreciated.)"));
        suggestionsTextArea.setColumns(20);
        suggestionsTextArea.setRows(5);
        jScrollPane1.setViewportView(suggestionsTextArea);
        okButton.setText("OK");
        cancelButton.setText("Cancel");
        // Style 1 is Font.BOLD.
        jLabel1.setFont(new Font("Tahoma", 1, 18));
        jLabel1.setText("Collect Game Logs into a Zipped Folder");
        userNameTextField.setText("jTextField1");
        jLabel2.setText("Your name (e.g., school user ID):");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Fixed offsets place each row; the comment box is 530 pixels wide and, in the vertical
        // group, 224 tall.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                             .add(jPanel1Layout.createSequentialGroup()
                                                      .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                               .add(jPanel1Layout.createSequentialGroup()
                                                                        .add(132, 132, 132)
                                                                        .add(okButton)
                                                                        .add(109, 109, 109)
                                                                        .add(cancelButton))
                                                               .add(jPanel1Layout.createSequentialGroup()
                                                                        .add(22, 22, 22)
                                                                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 530, GroupLayout.PREFERRED_SIZE))
                                                               .add(jPanel1Layout.createSequentialGroup()
                                                                        .add(117, 117, 117)
                                                                        .add(jLabel1))
                                                               .add(jPanel1Layout.createSequentialGroup()
                                                                        .add(37, 37, 37)
                                                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                                                 .add(jPanel1Layout.createSequentialGroup()
                                                                                          .add(jLabel2)
                                                                                          .addPreferredGap(LayoutStyle.RELATED)
                                                                                          .add(userNameTextField, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE))
                                                                                 .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                             .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                           .add(jPanel1Layout.createSequentialGroup()
                                                    .add(jLabel1)
                                                    .add(16, 16, 16)
                                                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .add(15, 15, 15)
                                                    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                                             .add(jLabel2)
                                                             .add(userNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                                                    .add(15, 15, 15)
                                                    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                                             .add(okButton)
                                                             .add(cancelButton))
                                                    .add(15, 15, 15))
        );
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                                      .add(layout.createSequentialGroup()
                                               .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                             .add(jPanel1, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
                                             .addContainerGap())
        );
        pack();
    }
    //GEN-END:initComponents
    
    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // The event argument is ignored, so the button handlers pass null.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * Writes the comment text as one entry at the archive root, named after the raw name field;
     * for example, "abc" gives "abcComments.txt". An empty field gives "Comments.txt", since the
     * blank-name fallback in collectLogs is not applied here. Nothing is added when the text area
     * is empty.
     */
    private void addComments(ZipOutputStream zipStream) {
        String s = suggestionsTextArea.getText();
        if (s.length() > 0) {
            try {
                ZipEntry ze = new ZipEntry(userNameTextField.getText() + "Comments.txt");
                zipStream.putNextEntry(ze);
                // getBytes with no argument uses the platform's default charset.
                byte[] bytes = s.getBytes();
                zipStream.write(bytes, 0, bytes.length);
                zipStream.closeEntry();
            } catch (IOException e) {
                System.out.println(" exception with addComments: " + e.toString());
            }
        }
    }
    
    /**
     * Adds a file, or every file below a directory, to the archive. Directories get no entries of
     * their own, so empty ones leave no trace. Each entry name is zipName, a slash, then the
     * file's path with its first topLevelPath.length() characters cut off. For example,
     * topLevelPath "/logs/c1/bob/", file "/logs/c1/bob/run/a.log" and zipName "c1/abc" give
     * "c1/abc/run/a.log".
     */
    private void addZipEntry(ZipOutputStream zipStream, File dirFile, String topLevelPath, String zipName) {
        // A 1024-byte copy buffer is allocated anew on each call, including each recursive one.
        byte[] buf = new byte[1024];
        
        try {
            if (dirFile.isDirectory() == true) {
                // listFiles gives no guaranteed order, so the order of entries in the archive can
                // vary.
                File[] fileList = dirFile.listFiles();
                
                for(int i = 0; i < fileList.length; i++) {
                    addZipEntry(zipStream, fileList[i], topLevelPath, zipName);
                }
            } else {
                FileInputStream entry = new FileInputStream(dirFile);
                // The cut relies on the file's path starting with a prefix as long as
                // topLevelPath, which holds for files that listFiles found under that folder.
                String fileName = zipName + "/" +
                        dirFile.getPath().substring(topLevelPath.length());
                System.out.println("zip name " + fileName);
                ZipEntry ze = new ZipEntry(fileName);
                // Keeps each file's modification time in the archive.
                ze.setTime(dirFile.lastModified());
                zipStream.putNextEntry(ze);
                int len;
                // read returns -1 at end of file, which ends the loop.
                while ((len = entry.read(buf)) > 0) {
                    zipStream.write(buf, 0, len);
                }
                zipStream.closeEntry();
                entry.close();
            }
        } catch (IOException e) {
            // Each call catches its own exceptions, so a file that fails is skipped while the
            // caller's loop still adds its siblings.
            System.out.println(" exception with addZipEntry: " + e.toString());
        }
    }
    
    /**
     * Writes "<folder>/<name>LogCollection.zip". The name is the name field if it is not blank,
     * otherwise the OS user name. For example, folder "/out" and name "abc" give
     * "/out/abcLogCollection.zip". Source folders are always looked up under the OS user name,
     * even when another name labels the archive.
     */
    private void collectLogs() {
        String fileName;
        
        // The controller supplies the log folder; each campaign has a subfolder in it, with one
        // folder per OS user inside that.
        File logDir = _control.getLogDir();
        System.out.println("logdir is " + logDir.getAbsolutePath());
        String logPath = logDir.getAbsolutePath() + "/";
        try {
            String userName = System.getProperty("user.name");
            
            String studentID = userNameTextField.getText();
            String dirName = userName;
            // A whitespace-only field counts as blank, but a non-blank name is used untrimmed, so
            // " abc" gives " abcLogCollection.zip".
            if (studentID.trim().length() > 0)
                dirName = studentID;
            
            fileName = collectionTextField.getText() + "/" + dirName + "LogCollection.zip";
            
            // FileOutputStream creates the file or truncates an existing one of the same name, so
            // an earlier collection with that name is replaced.
            ZipOutputStream zipOutputStream = new ZipOutputStream(
                    new FileOutputStream(fileName));
            // Comments go in first, so when present they are the archive's first entry.
            addComments(zipOutputStream);
            
            
            for(int i = 0; i < _clist.length; i++) {
                // Get subdirectory with campaign name
                File campaignDir = new File(logPath + _clist[i]);
                // A campaign whose folder is missing or is a plain file is reported and skipped,
                // and the loop goes on to the next one.
                if (campaignDir.exists() && campaignDir.isDirectory()) {
                    String curDirFN = logPath + _clist[i] + "/";
                    // The source folder is named after the OS user, while dirName only labels the
                    // paths inside the archive.
                    String userPath = curDirFN + userName + "/";
                    File userDir = new File(userPath);
                    if (userDir.exists()) {
                        File[] entries = userDir.listFiles();
                        int len = entries.length;
                        for(int j = 0; j < len; j++) {
                            // Each top-level item is passed with userPath as the prefix to cut, so
                            // campaign "c1" and name "abc" put a file "x.log" at "c1/abc/x.log".
                            addZipEntry(zipOutputStream, entries[j], userPath, _clist[i] + "/" + dirName);
                        }
                    } else
                        System.out.println("Could not find user folder: " + System.getProperty("user.name"));
                } else {
                    if (campaignDir.exists()) {
                        System.out.println("log collection found error " +
                                _clist[i] + " not a directory.");
                    } else {
                        System.out.println("log collection error " +
                                _clist[i] + " not found");
                    }
                }
            }
            // close writes the archive's central directory, so the zip is complete only after this
            // call.
            zipOutputStream.close();
        } catch (IOException e) {
            System.out.println(" exception with zip: " + e.toString());
            // The dialog stays open, so another folder can be chosen.
            JOptionPane.showMessageDialog(this, "Could not save the log collection:\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Runs once the zip is written, and closes the dialog.
        _control.setFreshLog(false);
        closeDialog(null);
    }
    
    /**
     * Lets the user choose the destination folder. The chooser opens in a "desktop" folder two
     * levels above the controller's user folder; for example, "/home/bob/game/user" opens
     * "/home/bob/desktop".
     */
    private void directorySelect() {
        JFileChooser fc = new JFileChooser();
        File desktop = (_control.getUserDir()).getParentFile().getParentFile();
        fc.setCurrentDirectory(new File(desktop.getPath() + "/desktop"));
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal =  fc.showDialog(this, "Select directory to save log file collection");
        // Only an approved choice changes the field, and cancelling keeps the current text.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            collectionTextField.setText(fc.getSelectedFile().getAbsolutePath());
        }
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton browseButton;
    private JButton cancelButton;
    private JTextField collectionTextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton okButton;
    private JTextArea suggestionsTextArea;
    private JTextField userNameTextField;
    // End of variables declaration//GEN-END:variables
    
    CampaignPlayerCtl _control;
    String[] _clist = null;
    String _outFID;
    
    
}
