/*
 * Command-line tool that keeps a database of student progress per scenario and prints it as a text
 * table. main picks one of three jobs by its first argument. updateStudents loads a roster file
 * into studentTable, and doLogs walks campaign directories and records each player's scenario
 * result in studentRecords through PlayerStatus. report reads those tables back into a fixed-width
 * file. All jobs share one static connection that connect opens on first use, and doCampaigns adds
 * to warninglist, which main creates only for doLogs.
 */
package SAT.CampaignAnalyzer;

import SAT.CampaignPlayer.CampaignPlayBuilder;
import SAT.CampaignPlayer.CampaignPlayer;
import SAT.CampaignPlayer.CampaignPlayerVector;
import SAT.CampaignPlayer.ScenarioPlay;
import SAT.PlayerLogs.playerLogs;
import SAT.Utility.CampaignResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SQL
{
  /**
   * Shared connection; stays null if connect fails, after which the queries below throw and are
   * caught by their handlers.
   */
  static Connection con = null;
  static Statement _stmt = null;
  /**
   * Names already warned about in doCampaigns, so each missing student triggers only one dialog.
   */
  static Vector warninglist = null;
  /**
   * Writes one row per student of the given quarter and class, with one column per entry in
   * scenarios. simpleName holds the matching column labels, so both arrays must keep the same
   * length and order.
   */
  static void summaryReport(String filename, String quarter, String theClass)
  {
	  String[] scenarios = {"5_Hard_Rain",
				  "1_MAC",
				  "2_MAC_Integrity",
				  "3_filters"};
	  
	  String[] simpleName = {"4", 
			  	"6", 
			  	"7", 
			  	"10"};
	  
	  StringBuffer topLine = new StringBuffer(SQL.pad("Student", 15, " "));
	  for (int i=0; i<scenarios.length; i++)
		  topLine.append(SQL.pad("   lab " + simpleName[i], 10, " "));
	  topLine.append("\n");
	  topLine.append(SQL.pad("", 16, "="));
	  for (int i=0; i<scenarios.length; i++)
		  topLine.append(SQL.pad("|",10,"="));
	  
	  connect();
	  try
	  {
		  PreparedStatement namequery = con.prepareStatement("Select name FROM studentTable WHERE quarter = ? AND class = ?");
		  namequery.setString(1, quarter);
		  namequery.setString(2, theClass);
		  ResultSet rs = namequery.executeQuery();
		  // Moves to the last row to count the rows, then rewinds so the loop can step through
		  // them with next.
		  rs.last();
		  int nrows = rs.getRow();
		  System.out.println("number rows is " + nrows);
		  rs.beforeFirst();
		  
		  FileWriter fr = new FileWriter(filename);
		  
		  
		  fr.write(topLine.toString() + "\n");
		  for (int i=0; i<nrows; i++)
		  {
			  rs.next();
			  
			  String studentName = rs.getString(1);
			  
			  String[] progressnumbers = new String[scenarios.length];
			  
			  StringBuffer nextname = new StringBuffer(SQL.pad(studentName, 15, " "));
			  for (int j=0; j<scenarios.length; j++)
			  {
				  PreparedStatement grabquery = con.prepareStatement("Select progress, minutes FROM studentRecords WHERE name = ? AND quarter = ? AND scenario = ?");
				  grabquery.setString(1, studentName);
				  grabquery.setString(2, quarter);
				  grabquery.setString(3, scenarios[j]);
				  ResultSet sessions = grabquery.executeQuery();
				  // Only the newest, last matching record is shown, although several can exist. 35
				  // won minutes print "WON(35)", 12 unwon minutes print "(12)", and 0 minutes or no
				  // record print "----". Cells are cut or padded to 10 characters.
				  if (sessions.last())
				  {
					  int minutes = sessions.getInt("minutes");
					  if (sessions.getString("progress").equalsIgnoreCase("won"))
					  {
						  progressnumbers[j] = "WON(" + minutes + ")";
					  }
					  else
					  {
						  if (minutes == 0 )
							  progressnumbers[j] = "----";
						  else
							  progressnumbers[j] = "(" + minutes + ")";
					  }
					  nextname.append(SQL.pad(" | " + progressnumbers[j], 10, " "));
				  }
				  else
					  nextname.append(SQL.pad(" | ----", 10, " "));
				  grabquery.close();
			  }
			  fr.write(nextname.toString() + "\n");
		  }
		  
		  fr.close();
	  }
	  catch (Exception e)
	  {
		  e.printStackTrace();
	  }
  }
  
  
  // dir is top level campaign directory
  static void doCampaigns(File dir, String quarter, boolean checkExpected)
  {
	  // For each campaign subdirectory accepted by CampaignFilter, loads its campaign.xml, then
	  // builds a PlayerStatus for every scenario and every player. A result is recorded unless the
	  // status is "Not started".
	  connect();

	  CampaignPlayBuilder campaignBuilder = new CampaignPlayBuilder(CampaignResource.instance().getCampaignReleaseDTD(), true);
	  
		File[] campaigns = dir.listFiles(new CampaignFilter());
		int numcampaigns = campaigns.length;
		for (int c=0; c<numcampaigns; c++)
		{
			File campaignFile = new File(campaigns[c], "campaign.xml");
			System.out.println("load campaign builder " + campaigns[c].getName());
			campaignBuilder.load(campaignFile.getPath());
			CampaignPlayerVector students = campaignBuilder.getPlayers();
			
			// get list of scenarios and for each check for player
			Iterator sin = campaignBuilder.getCampaign().scenarioIterator();
			while (sin.hasNext())
			{
				ScenarioPlay sd = (ScenarioPlay)sin.next();
				String logfile = sd.getFile().getName();
				// Drops the last four characters, the extension, leaving the name used both as the
				// log-file prefix and as the scenario key in studentRecords.
				logfile = logfile.substring(0,logfile.length()-4);
				System.out.println("scenario play " + logfile);
				
				// now get for each student
				for (int es=0; es<students.size(); es++)
				{
					CampaignPlayer cp = students.elementAt(es);
					// Constructing PlayerStatus reads all of this player's logs for the scenario
					// and ends the program if the log directory cannot be listed.
					PlayerStatus playerStatus = new PlayerStatus(cp, logfile);
					String studentName = playerStatus.getName();
					
					if (playerStatus.getStatus().equals("Not started") == false)
					{
						System.out.println("student name: " + studentName);
						try
						{
							PreparedStatement quickcheck = con.prepareStatement("SELECT count(*) FROM studentTable WHERE quarter = ? AND name = ?");
							quickcheck.setString(1, quarter);
							quickcheck.setString(2, studentName);
							ResultSet rs = quickcheck.executeQuery();
							rs.next();
							
							// Exactly one studentTable row is required while checkExpected is on.
							// Zero or duplicate rows then take the else branch.
							if (rs.getInt(1)  == 1 || checkExpected == false)
							{
								int storedMinutes = 0;
								PreparedStatement check = con.prepareStatement("Select minutes FROM studentRecords WHERE name = ? AND quarter = ? AND scenario = ?");
								check.setString(1, studentName);
								check.setString(2, quarter);
								check.setString(3, logfile);
								ResultSet currentvalue = check.executeQuery();
								// The stored minutes are those of the newest, last record, or 0
								// when there is none. New rows are inserted, never updated: stored
								// 20 and measured 25 adds another row, while measured 20 adds none.
								currentvalue.last();
								if (currentvalue.getRow() > 0)
									storedMinutes = currentvalue.getInt(1);
								int current = playerStatus.checkRealTimePlayed();
								if (current > storedMinutes)
								{
									// Columns in insert order: name, quarter, scenario, status,
									// last run index, minutes, start time, end time.
									PreparedStatement query = con.prepareStatement("INSERT INTO studentRecords VALUES(?, ?, ?, ?, ?, ?, ?, ?)");
									query.setString(1, studentName);
									query.setString(2, quarter);
									query.setString(3, logfile);
									query.setString(4, playerStatus.getStatus());
									query.setInt(5, playerStatus.getLastIndex());
									query.setInt(6, playerStatus.checkRealTimePlayed());
									query.setString(7, playerStatus.checkRealTimeStarted(""));
									query.setString(8, playerStatus.checkRealTimeEnded(""));
									query.executeUpdate();
								}
							}
							else
							{
								// Reached only with checkExpected. Each unknown name is shown once.
								System.out.println("Student name: " + studentName + " not in table");
								if (warninglist.contains(studentName) == false)
								{
									JOptionPane.showMessageDialog(null, "Student " + studentName + " not in table!", "Warning", JOptionPane.ERROR_MESSAGE);
									warninglist.add(studentName);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
  }
  
  
  public static void updateStudentTable(File file)
  {
	  connect();
	  
	  StreamTokenizer input = null;
	  
	  String quarter = "", theClass = "";
	  
	  if (file != null && file.exists())
	  {
		  try
		  {
			FileInputStream inStream = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
			input = new StreamTokenizer(br);
			input.eolIsSignificant(true);
			input.slashSlashComments(true);
			input.slashStarComments(true);
			
			boolean onward = false;
			
			
			int tok = input.nextToken();
			String target = "quarter";
			// find quarter
			while (onward == false && tok != StreamTokenizer.TT_EOF)
			{
				if (tok == StreamTokenizer.TT_WORD)
				{
					if (input.sval.equalsIgnoreCase(target))
					{
						input.nextToken();
						quarter = input.sval;
						System.out.println("quarter is " + quarter);
						onward = true;
						tok = input.nextToken();
						if (tok == StreamTokenizer.TT_WORD)
						{
							theClass = input.sval;
							System.out.println("got class " + theClass);
							tok = input.nextToken();
						}
					}
				}
				
				if (onward == false)
					tok = input.nextToken();
			}
			
			// Skips the token that ended the header, so name reading starts with the token after
			// it.
			tok = input.nextToken();
			while (tok != StreamTokenizer.TT_EOF)
			{
				if (tok == StreamTokenizer.TT_WORD)
				{
					String name = playerLogs.formName(input);
					System.out.println("found name " + name);
					
					if (name.length() > 0)
					{
						try
						{
							PreparedStatement quickcheck = con.prepareStatement("SELECT count(*) FROM studentTable WHERE quarter = ? AND name = ?");
							quickcheck.setString(1, quarter);
							quickcheck.setString(2, name);
							ResultSet rs = quickcheck.executeQuery();
							rs.next();
							
							// Names already present for the quarter are left alone, so loading the
							// same file twice adds no duplicates.
							if (rs.getInt(1)  == 0)
							{
								PreparedStatement query = con.prepareStatement("INSERT INTO studentTable VALUES(?, ?, ?)");
								query.setString(1, name);
								query.setString(2, quarter);
								query.setString(3, theClass);
								query.executeUpdate();
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				
				tok = input.nextToken();
			}
			br.close();
		  }
		  catch(IOException e)
		  {
			  // A read failure stops the load; rows already inserted stay.
			  System.out.println("problem in student name file ");
			  if (input != null)
				  System.out.println(input.toString());
		  }
	  }
  }
  
  /**
   * Opens the connection only once. A failed attempt prints the exception and leaves con null, so
   * the next call tries again.
   */
  private static void connect()
  {
	try
	{
		if (con == null)
		{
		  Class.forName("com.mysql.jdbc.Driver");
		  con = DriverManager.getConnection("jdbc:mysql://localhost:3306/studentLogs", 
	               "root", "DB_PASSWORD_PLACEHOLDER");
		  System.out.println("Connection: " + con);
		  
		  _stmt = con.createStatement();
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
  }
  
  
  /**
   * Pads with padchar to the absolute value of len, on the right for a positive len and on the
   * left for a negative one: pad("ab",5,".") gives "ab...", pad("ab",-5,".") gives "...ab". A
   * string at least len long is cut to len characters, so an eleven-character name with len 10
   * loses its last character.
   */
  private static String pad(String str, int len, String padchar)
	{
		if (str == null)
			str = "";
		
		String pad = new String();
		
		int toadd = Math.abs(len) - str.length();
		
		if (toadd < 1)
			return str.substring(0,len);
		
		for (int i=0; i<toadd; i++)
			pad += padchar;
		
		return (len<0) ? pad + str : str + pad;
	}
  
  
  /**
   * Usage: updateStudents <rosterFile>; doLogs <campaignDir> <quarter> [false]; report
   * <outputFile> <quarter> [class]. Without a class argument the report queries class "", which
   * matches only students stored with an empty class. An unknown command does nothing.
   */
  public static void main(String[] args)
  {
	  System.out.println("command is " + args[0]);
	  
	  if (args[0].equalsIgnoreCase("updateStudents"))
	  {
		  System.out.println("student file is " + args[1]);
		  SQL.updateStudentTable(new File(args[1]));
	 
	  }
	  else
	  if (args[0].equalsIgnoreCase("doLogs"))
	  {
		  warninglist = new Vector();
		  File logdir = new File(args[1]);
		  System.out.println("Starting campaigns for quarter: " + args[2]);
		  boolean expect = true;
		  // Any fourth argument other than false keeps the roster check on.
		  if ( (args.length > 3) && args[3].equalsIgnoreCase("false"))
			  expect = false;
		  SQL.doCampaigns(logdir, args[2], expect);
	  }
	  else
	  if (args[0].equalsIgnoreCase("report"))
	  {
		  System.out.println("Starting summary report");
		  String specialClass = "";
		  if (args.length > 3)
			  specialClass = args[3];
		  SQL.summaryReport(args[1], args[2], specialClass);
	  }
  }
}
