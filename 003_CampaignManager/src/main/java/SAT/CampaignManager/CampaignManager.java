package SAT.CampaignManager;

/**
 * This is the main of the Campaign Manager.
 */
public class CampaignManager
{
   public static void main( String[] args )
   {
      new CampaignManagerCtl().showGUI();
   }
}
