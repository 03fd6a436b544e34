/*
 * Dialog for choosing a lab mapping file, a student mapping file and an output directory, and then
 * asking the controller to generate the summary. The three text fields start from the controller's
 * properties under the keys "lab map", "student map" and "output path". Each Select button opens a
 * chooser, and an approved choice updates the field, stores the path under the same key and saves
 * the properties at once. Generate calls genSummary with no arguments, so the paths this dialog
 * hands on are only the property values it has stored.
 */
package SAT.CampaignAnalyzer;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.JFileChooser;

/**
 * This class will get the paths of input and output files
 */
public class SumInputGUI extends javax.swing.JDialog {

    /**
     * Controller that supplies the properties, persists them and runs the summary.
     */
    private CampaignAnalyzerCtl _control = null;
    /**
     * Holds this dialog so that genActionPerformed can switch its cursor.
     */
    private javax.swing.JDialog mainPanel = null;
    /**
     * Set only when a lab file is approved in the chooser; typed text in the field does not change
     * it.
     */
    private File ilabmap = null;             // input labmap file
    private File istudentmap = null;         // input studentmap file
    private File outpath = null;             // output path name
    private FileWriter fw = null;
    private FileReader fr = null;
    private BufferedReader br = null;
    private String dpath = null;
    /**
     * Object returned by the controller's getProperties; every approved selection writes into it
     * before saveProperties is called.
     */
    private Properties _studentConfig = null;

    /** Creates new form SumInputGUI */
    public SumInputGUI(java.awt.Frame parent, CampaignAnalyzerCtl ctl) {
        super(parent, "Select Inputs & Output");
        _control = ctl;
        mainPanel = this;
        // Must come before the setText calls below, because the text fields are created inside
        // initComponents and are null until then.
        initComponents();
        _studentConfig = _control.getProperties();
        // Each field shows the last saved path for its key, so choices persist between openings of
        // the dialog.
        _studentField.setText(_studentConfig.getProperty("student map"));
        _labField.setText(_studentConfig.getProperty("lab map"));
        _outField.setText(_studentConfig.getProperty("output path"));

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        _labField = new javax.swing.JTextField();
        ilab = new javax.swing.JButton();
        _studentField = new javax.swing.JTextField();
        istudent = new javax.swing.JButton();
        _outField = new javax.swing.JTextField();
        ofile = new javax.swing.JButton();
        gen = new javax.swing.JButton();
        close = new javax.swing.JButton();

        // Closing from the title bar disposes of the dialog, the same end state as the Close
        // button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Input and Output Selector");
        setName("Input and Output Selector");
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("INPUT AND OUTPUT SELECTOR"));
        _labField.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Lab Mapping File"));
        ilab.setText("Select");
        // Each button delegates to a private handler so that the layout code below stays separate
        // from the behaviour.
        ilab.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ilabActionPerformed(evt);
            }
        });

        _studentField.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Student Mapping File"));
        istudent.setText("Select");
        istudent.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                istudentActionPerformed(evt);
            }
        });

        _outField.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Output Path"));
        ofile.setText("Select");
        ofile.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ofileActionPerformed(evt);
            }
        });

        gen.setText("Generate");
        gen.setMargin(new java.awt.Insets(2, 4, 2, 4));
        gen.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                genActionPerformed(evt);
            }
        });

        close.setText("Close");
        close.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });

        // Inner panel: the three fields share one column beside a column of Select buttons.
        // Generate and Close sit on a bottom row, right-aligned by a stretchable leading gap of at
        // least 166.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(166, Short.MAX_VALUE)
                        .addComponent(gen)
                        .addGap(59, 59, 59)
                        .addComponent(close))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(_outField)
                            .addComponent(_studentField)
                            .addComponent(_labField, javax.swing.GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE))))
                .addGap(38, 38, 38)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(istudent)
                    .addComponent(ofile)
                    .addComponent(ilab))
                .addGap(92, 92, 92))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(62, 62, 62)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_labField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ilab))
                .addGap(41, 41, 41)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_studentField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(istudent))
                .addGap(46, 46, 46)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_outField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ofile))
                .addGap(32, 32, 32)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(gen)
                    .addComponent(close))
                .addContainerGap())
        );

        // The content pane holds only the titled panel, at its preferred size with fixed margins.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog from the preferred sizes computed by the layouts above.
        pack();
    }

    /**
     * Opens the chooser in the folder of the file currently named in the field. For example,
     * "/data/lab.txt" starts it in "/data"; empty or missing paths start in the working directory.
     */
    private void ilabActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        File start = new File(_labField.getText());
        File dir = null;
        if (start.exists()) {
            // Made absolute so that getParent also works for a bare relative name like "lab.txt",
            // which has no parent of its own.
            File tmp = new File(start.getAbsolutePath());
            dir = new File(tmp.getParent());
        } else {
            dir = new File("./");
        }
        chooser.setCurrentDirectory(dir);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Passing null as the parent centres the chooser on the screen rather than on this dialog.
        int returnVal = chooser.showDialog(null, "Select Lab Mapping File");
        // Cancel or error leaves the field, the stored property and the saved file unchanged.
        if (returnVal == chooser.APPROVE_OPTION) {
            ilabmap = chooser.getSelectedFile();
            _labField.setText(ilabmap.toString());
            // Written and saved immediately, so the choice survives even if Generate is never
            // pressed.
            _studentConfig.put("lab map", ilabmap.toString());
            _control.saveProperties();
        }
    }

    /**
     * Same steps as the lab selection, applied to the student mapping field and its "student map"
     * key.
     */
    private void istudentActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        File start = new File(_studentField.getText());
        File dir = null;
        if (start.exists()) {
            File tmp = new File(start.getAbsolutePath());
            dir = new File(tmp.getParent());
        } else {
            dir = new File("./");
        }
        chooser.setCurrentDirectory(dir);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = chooser.showDialog(null, "Select Student Mapping File");
        if (returnVal == chooser.APPROVE_OPTION) {
            istudentmap = chooser.getSelectedFile();
            _studentField.setText(istudentmap.toString());
            _studentConfig.put("student map", istudentmap.toString());
            _control.saveProperties();
        }
    }

    /**
     * The output field names a directory, so the chooser opens in that directory itself, not in
     * its parent; a missing path falls back to ".".
     */
    private void ofileActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        File dir = new File(_outField.getText());
        if (!dir.exists()) {
            dir = new File(".");
        }
        chooser.setCurrentDirectory(dir);
        // Only directories can be chosen, and removing the accept-all filter keeps the chooser
        // from offering plain files.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        int returnVal = chooser.showDialog(null, "Select Output Path");
        if (returnVal == chooser.APPROVE_OPTION) {
            outpath = chooser.getSelectedFile();
            _outField.setText(outpath.toString());
            // Stored as the chosen directory's path string under "output path" and saved right
            // away.
            _studentConfig.put("output path", outpath.toString());
            _control.saveProperties();
        }
    }

    private void genActionPerformed(java.awt.event.ActionEvent evt) {
        // genSummary runs on the event thread in this call, so the wait cursor shows for exactly
        // its duration and is reset once it returns.
        mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        _control.genSummary();
        mainPanel.setCursor(Cursor.getDefaultCursor());
    }

    private void closeActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides the dialog first, then releases its window resources; calling setVisible again
        // afterwards would rebuild it.
        this.setVisible(false);
        this.dispose();
    }
    // Variables declaration - do not modify
    private javax.swing.JTextField _labField;
    private javax.swing.JTextField _studentField;
    private javax.swing.JTextField _outField;
    private javax.swing.JButton close;
    private javax.swing.JButton gen;
    private javax.swing.JButton ilab;
    private javax.swing.JButton istudent;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton ofile;
// End of variables declaration
}
