/*
 * Runs a timed animation on its own thread: a label shows three images in turn while a progress
 * bar fills, and the label's earlier icon is put back at the end. run sets the bar to 0, then to 5
 * after 600 ms, then steps it from 6 up to total - 1 with a pause between steps.
 */
package SAT.Cplayer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

class progress extends Thread {
    
    JProgressBar bar;
    JLabel label;
    int total;
    
    progress(JProgressBar pb, JLabel indicate, int t) {
        bar = pb;
        label = indicate;
        total = t;
    }
    
    public void run() {
        Icon save;
        
        try {
            save = label.getIcon();
            bar.setValue(0);
            label.setIcon(new ImageIcon("CCinstall/Mallet3-1.gif"));
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setVerticalAlignment(SwingConstants.BOTTOM);
            label.repaint();
            
            Thread.sleep(600);
            label.setIcon(new ImageIcon("CCinstall/Mallet3-2.gif"));
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setVerticalAlignment(SwingConstants.BOTTOM);
            bar.setValue(5);
            label.repaint();
            Thread.sleep(200);
            
            // This is integer division: a total of 500 gives 5 ms per step over 494 steps, about
            // 2.5 s, and a total below 100 gives no pause at all.
            int time = total/100;
            int prog = 6;
            
            label.setIcon(new ImageIcon("CCinstall/Mallet3-3.gif"));
            label.repaint();
            while (prog < total) {
                bar.setValue(prog++);
                Thread.sleep(time);
            }
            label.setIcon(save);
            label.repaint();
        } catch (InterruptedException e) {
            System.out.println("interrupt exception" + e.toString());
        }
    }
}
