/*
 * Shows a dialog that pages through the .jpg images found in a gameTips folder under the working
 * directory, one image per Next Tip click. It keeps its place across openings in a Properties
 * object passed in by the caller. The constructor lists the images through jpgNameFilter, reads
 * the "lastTip" key, and shows the tip after the one recorded there, or the first tip when none is
 * recorded. The constructor and the Next Tip handler both pick the following name through
 * getNextTip, which wraps at the end of the list, and the Close handler writes the shown name back
 * to "lastTip". The check box writes "showTips"; nothing here saves the properties to disk, so
 * that is left to the caller.
 */
package SAT.CampaignPlayer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The constructor and both button handlers read and write _nextTip, while tipNames stays fixed
 * once the constructor has filled it.
 */
public class gameTips extends JDialog {
    /** Creates new form gameTips */
    public gameTips(Frame parent, boolean modal, Properties userPropertiesFile) {
        super(parent, modal);
        // initComponents must run first, because it creates tipLabel and toolTipCBox, which
        // setImage and setSelected use below.
        initComponents();
        // The properties object is kept by reference, so the caller that passed it in sees the
        // keys the handlers set.
        _userProperties = userPropertiesFile;
        
        File dir = new File("gameTips");
        // File.list returns bare names in no guaranteed order, so "next" follows whatever order
        // the listing gives, and each name must be joined with the folder before it is loaded.
        tipNames = dir.list(new jpgNameFilter()); // only looks for .jpg
        
        String lastTip = _userProperties.getProperty("lastTip");
        if (lastTip == null) {
            _nextTip = tipNames[0];
        } else {
            // Example: with tips [a.jpg, b.jpg] and lastTip "b.jpg", the dialog opens on "a.jpg".
            _nextTip = getNextTip(lastTip);
        }
        // The path is built with a "/" separator, the same way nextButtonActionPerformed
        // builds it.
        setImage("gameTips/" + _nextTip);
        // The box starts checked on every opening. Each click writes its state to the properties.
        toolTipCBox.setSelected(true);
    }
    
    /**
     * Builds a fixed layout from top to bottom: the title, the tip image label in a bordered
     * panel, the Close and Next Tip buttons, then the start-up check box, and packs the dialog to
     * fit.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        tipPanel = new JPanel();
        tipLabel = new JLabel();
        buttonPanel = new JPanel();
        nextButton = new JButton();
        closeButton = new JButton();
        checkBoxPanel = new JPanel();
        toolTipCBox = new JCheckBox();
        jLabel1 = new JLabel();

        // Closing from the window frame disposes the dialog without running the Close handler, so
        // "lastTip" is left unchanged in that case.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        tipLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(51, 0, 255)));
        GroupLayout tipPanelLayout = new GroupLayout(tipPanel);
        tipPanel.setLayout(tipPanelLayout);
        // The tip label asks for 410 pixels of width here and 331 of height in the vertical group,
        // and both may grow.
        tipPanelLayout.setHorizontalGroup(tipPanelLayout.createParallelGroup(GroupLayout.LEADING)
                                              .add(tipLabel, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
        );
        tipPanelLayout.setVerticalGroup(tipPanelLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(2, tipLabel, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
        );
        nextButton.setText("Next Tip");
        // Each button and the check box forward their events to a private handler below.
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // Close sits 22 pixels in from the left and Next Tip 29 in from the right, with a
        // stretchable gap of at least 59 between them.
        buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.LEADING)
                                                 .add(buttonPanelLayout.createSequentialGroup()
                                                          .add(22, 22, 22)
                                                          .add(closeButton)
                                                          .addPreferredGap(LayoutStyle.RELATED, 59, Short.MAX_VALUE)
                                                          .add(nextButton)
                                                          .add(29, 29, 29))
        );
        buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.LEADING)
                                               .add(buttonPanelLayout.createSequentialGroup()
                                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(buttonPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                                                                 .add(closeButton)
                                                                 .add(nextButton)))
        );
        toolTipCBox.setText("Show tool tips on start up");
        toolTipCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toolTipCBoxActionPerformed(evt);
            }
        });
        GroupLayout checkBoxPanelLayout = new GroupLayout(checkBoxPanel);
        checkBoxPanel.setLayout(checkBoxPanelLayout);
        checkBoxPanelLayout.setHorizontalGroup(checkBoxPanelLayout.createParallelGroup(GroupLayout.LEADING)
                                                   .add(checkBoxPanelLayout.createSequentialGroup()
                                                            .addContainerGap()
                                                            .add(toolTipCBox)
                                                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        checkBoxPanelLayout.setVerticalGroup(checkBoxPanelLayout.createParallelGroup(GroupLayout.LEADING)
                                                 .add(checkBoxPanelLayout.createSequentialGroup()
                                                          .add(15, 15, 15)
                                                          .add(toolTipCBox)
                                                          .addContainerGap(19, Short.MAX_VALUE))
        );
        // Style 1 is Font.BOLD.
        jLabel1.setFont(new Font("Tahoma", 1, 24));
        jLabel1.setText("CyberCIEGE Game Tips");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                                      .add(layout.createSequentialGroup()
                                               .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(layout.createSequentialGroup()
                                                                 .add(115, 115, 115)
                                                                 .add(checkBoxPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .add(layout.createSequentialGroup()
                                                                 .add(75, 75, 75)
                                                                 .add(jLabel1))
                                                        .add(layout.createSequentialGroup()
                                                                 .add(81, 81, 81)
                                                                 .add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .add(layout.createSequentialGroup()
                                                                 .addContainerGap()
                                                                 .add(tipPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                               .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                             .add(jLabel1)
                                             .add(39, 39, 39)
                                             .add(tipPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                                             .add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .add(18, 18, 18)
                                             .add(checkBoxPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // setImage does not call pack, so the dialog keeps the size computed here whatever the
        // size of the image.
        pack();
    }
    //GEN-END:initComponents
    
    public void setImage(String ref) {
        // ImageIcon reads the file from a path relative to the working directory, the same base
        // the constructor lists, so both depend on where the program is started.
        tipLabel.setIcon(new ImageIcon(ref));
        
        repaint();
    }
    
    /**
     * Returns the name that follows lastTip, wrapping from the last entry to the first. For tips
     * [a, b, c], "b" gives "c" and "c" gives "a". A name not in the list gives the first tip, and an
     * empty list gives "". The loop stops at the first match.
     */
    private String getNextTip(String lastTip) {
        // This default covers the no-match case, and the empty string is reached only when the
        // list has no entries.
        String nextTip = (tipNames.length > 0) ? tipNames[0] : "";
        boolean thisNext = false;
        int i = 0;
        // thisNext ends the loop after the first match, so a duplicate of that name later in the
        // list is never reached.
        while ((thisNext == false) && (i < tipNames.length)) {
            if (tipNames[i].equals(lastTip)) {
                thisNext = true;
                // The last index wraps to index 0 instead of reading past the end of the array.
                if (i < (tipNames.length-1))
                    nextTip = tipNames[i+1];
                else
                    nextTip = tipNames[0];
            }
            i++;
        }
        return nextTip;
    }
    
    /**
     * Shows text on the tip label in place of an image and re-packs, so the dialog resizes to fit
     * the text.
     */
    private void setText(String s) {
        tipLabel.setText(s);
        tipLabel.repaint();
        pack();
    }
    
    private void nextButtonActionPerformed(ActionEvent evt) {
        // _nextTip holds the name being shown, so this moves one step on from it; for example,
        // showing "b.jpg" in [a.jpg, b.jpg, c.jpg] moves to "c.jpg".
        _nextTip = getNextTip(_nextTip);
        setImage("gameTips/" + _nextTip);
    }
    
    private void closeButtonActionPerformed(ActionEvent evt) {
        // Storing the shown name makes the next opening start on the tip after it.
        _userProperties.setProperty("lastTip", _nextTip);
        setVisible(false);
        // dispose releases the window's resources after it has been hidden.
        dispose();
    }
    
    /**
     * Records the box's state, so checking it again sets "showTips" back to "true".
     */
    private void toolTipCBoxActionPerformed(ActionEvent evt) {
        // Turns tips on start up off or on
        _userProperties.setProperty("showTips", String.valueOf(toolTipCBox.isSelected()));
    }
    
    /**
     * _userProperties comes from the constructor and is shared with the caller, tipNames holds
     * bare file names from the gameTips folder, and _nextTip holds the name currently displayed.
     */
    private Properties _userProperties = null;
    private String[] tipNames;
    private String _nextTip = "";
    private JPanel buttonPanel;
    private JPanel checkBoxPanel;
    private JButton closeButton;
    private JLabel jLabel1;
    private JButton nextButton;
    private JLabel tipLabel;
    private JPanel tipPanel;
    private JCheckBox toolTipCBox;
}
