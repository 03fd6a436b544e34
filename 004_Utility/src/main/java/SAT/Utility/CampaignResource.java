/*
 * Supplies program names, DTD and XML file names and other launch settings, each read from the
 * Campaign resource bundle when it loads and otherwise taken from a built-in constant. Callers get
 * one shared instance from instance(), and its constructor loads the bundle once. Every getter
 * checks whether that load succeeded. When the bundle exists, each getter reads its own key and
 * ignores its constant, so the constants apply only when the whole bundle is missing.
 */
package SAT.Utility;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CampaignResource
{

  // default values

  private static final String TPROGNAME = "CyberCIEGE";
  
  private static final String TSCENARIOEDITORNAME = "ScenarioEditor";
  
  private static final String TCAMPAIGNCATALOGDTD = "CampaignCatalog" + ".dtd";
  
  private static final String TCAMPAIGNRELEASEDTD = "CampaignRelease" + ".dtd";
  
  private static final String TQUESTIONDTD = "Question" + ".dtd";

  private static final String TTAXONOMYDTD = "Taxonomy" + ".dtd";
  
  private static final String TEVENTLOGDTD = "EventLog" + ".dtd";

  private static final String TCAMPAIGNCATALOGXML = "CampaignCatalog" + ".xml";

  private static final String TTAXONOMYXML = "Taxonomy" + ".xml";

  private static final String TSCENARIOCATALOGDIR = "";

  private static final String TDEFAULTCAMPAIGN = "";

  private static final String TSPLASHPROGNAME = "";

  private static final String TSAVEDPROGNAME = "SavedCyberCIEGE";

  private static final String TVIEWPROGNAME = "ViewCyberCIEGE";
    
  private static final String TENCYPROGNAME = "PlayEncyclopedia";
  
  private static final String TMOVIEPLAYER = "MoviePlayer";
  
  private static final String TINTROMOVIE = "IntroMovie";
  
  private static final String THOWTOMOVIE = "HowToMovie";
  
  /**
   * Stays null when the bundle cannot be found, and each getter tests it to choose between the
   * bundle value and its constant.
   */
  private ResourceBundle _resource = null;

  /**
   * Created lazily by instance(); the private constructor leaves that method as the only way to
   * get an object.
   */
  private static CampaignResource _instance = null;

  private CampaignResource()
  {
    // A new object always has a null field here, so the bundle lookup runs once, when the shared
    // instance is built.
    if (_resource == null)
    {
      try
      {
        // Looks up the base name Campaign on the class path for the default locale.
        _resource = ResourceBundle.getBundle("Campaign");
      }
      catch (MissingResourceException mre)
      {
        // A missing bundle is reported on standard error rather than thrown, which leaves
        // _resource null so all getters fall back to their constants.
        System.err.println("Resource file Campaign.properties is missing.");
        System.err.println(mre.getMessage());
      }
    }
  }

  public static CampaignResource instance()
  {
    if (_instance == null)
    {
      _instance = new CampaignResource();
    }
    return _instance;
  }

  public String getGameProg()
  {
    // Once the bundle has loaded, a key absent from it makes getString throw
    // MissingResourceException instead of using the constant; the same holds for every getter
    // below.
    return (_resource != null) ? _resource.getString("GameProg") : TPROGNAME;
  }
  
  public String getScenarioEditorProg()
  {
    return (_resource != null) ? _resource.getString("ScenarioEditorProg") : TSCENARIOEDITORNAME;
  }

  public String getCampaignCatalogDTD()
  {
    return (_resource != null) ? _resource.getString("CampaignCatalogDTD")
      : TCAMPAIGNCATALOGDTD;
  }
  public String getCampaignReleaseDTD()
  {
    return (_resource != null) ? _resource.getString("CampaignReleaseDTD")
      : TCAMPAIGNRELEASEDTD;
  }
  
  public String getQuestionDTD()
  {
    return (_resource != null) ? _resource.getString("QuestionDTD")
      : TQUESTIONDTD;
  }

  public String getTaxonomyDTD()
  {
    return (_resource != null) ? _resource.getString("TaxonomyDTD")
      : TTAXONOMYDTD;
  }
  
  public String getEventLogDTD()
  {
    return (_resource != null) ? _resource.getString("EventLogDTD")
      : TEVENTLOGDTD;
  }

  public String getTaxonomyXML()
  {
    return (_resource != null) ? _resource.getString("TaxonomyXML") :
        TTAXONOMYXML;
  }
  
  public String getCampaignCatalogXML()
  {
    return (_resource != null) ? _resource.getString("CampaignCatalogXML") :
      TCAMPAIGNCATALOGXML;
  }

  public String getScenarioCatalogDir()
  {
    return (_resource != null) ? _resource.getString("ScenarioCatalogDir") :
      TSCENARIOCATALOGDIR;
  }

  public String getDefaultCampaign()
  {
    return (_resource != null) ? _resource.getString("DefaultCampaign") :
      TDEFAULTCAMPAIGN;
  }

  public String getSplashProg()
  {
    return (_resource != null) ? _resource.getString("SplashProg") :
      TSPLASHPROGNAME;
  }
  
  public String getSavedGameProg()
  {
    return (_resource != null) ? _resource.getString("SavedGameProg") :
        TSAVEDPROGNAME;
  }
  
  public String getViewProg()
  {
    // The key read here is ViewGameProg, not ViewProg.
    return (_resource != null) ? _resource.getString("ViewGameProg") :
        TVIEWPROGNAME;
  }
  
  public String getEncycloProg()
  {
    return (_resource != null) ? _resource.getString("EncycloProg") : TENCYPROGNAME;
  }
  
  public String getMoviePlayer()
  {
    return (_resource != null) ? _resource.getString("MoviePlayer") : TMOVIEPLAYER;
  }
  
  public String getIntroMovie()
  {
    return (_resource != null) ? _resource.getString("IntroMovie") : TINTROMOVIE;
  }
  
  public String getHowToMovie()
  {
    return (_resource != null) ? _resource.getString("HowToMovie") : THOWTOMOVIE;
  }
}
