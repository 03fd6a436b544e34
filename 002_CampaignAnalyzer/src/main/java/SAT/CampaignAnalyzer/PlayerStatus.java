/*
 * Builds one player's progress in a scenario by reading that scenario's run logs into one
 * LogEventVector. From that list it derives the status, cash, start and end times, quiz counts and
 * minutes played. The two-argument constructor lists the player's log files and parses them in
 * name order through parseLogs and appendLogs. It then runs checkStatus, checkCurrentCash and the
 * two time checks, which fill the cached fields the getters return. summaryData briefly swaps in a
 * single run's events to compute one row, then restores the full list and recomputes the cached
 * fields.
 */
package SAT.CampaignAnalyzer;

import SAT.CampaignPlayer.CampaignPlayer;
import SAT.CampaignPlayer.LogFileFilter;
import SAT.Utility.CustomDateTime;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PlayerStatus
{
	/**
	 * Source of the name, campaign and log directory; set only by the two-argument constructor.
	 */
	private CampaignPlayer _player = null;
	/**
	 * Scenario log name prefix used by LogFileFilter and getLogPath.
	 */
	private String _sdfname = null;
	private LogEventVector _logevents = null;
	/**
	 * Holds the full event list while summaryData works on a single run.
	 */
	private LogEventVector _templogevents = null;
	private String _status = "Not Started";
	private float _currentcash = 0;
	private String _timestarted = "";
	private String _timeended = "";
	/**
	 * Run number of the last log file processed, taken from its file name.
	 */
	private int _lastindex = 0;
	/**
	 * Run index of the first win seen; 0 means no win yet.
	 */
	private int _firstWin = 0;
	/**
	 * Cash recorded by checkStatus at the last new phase or win in event order.
	 */
	private float _statuscash = 0;
	/**
	 * Run index paired with _statuscash; appended to Lost and Quit statuses.
	 */
	private int _statusindex = 0;
	/**
	 * Entries of the form triggerName:answer, each kept once.
	 */
	private Vector _correctlyAnswered = null;
	private int _quizAsked = 0;
	private int _quizCorrect = 0;
	
	
	public PlayerStatus(CampaignPlayer player, String filename)
	{
		_player = player;
		_sdfname = filename;
		_correctlyAnswered = new Vector();
		
		processLogs();
	}
	
	/**
	 * Loads a single log as run 0 with no player; status, cash and times keep their initial values
	 * because the check methods are not run here.
	 */
	public PlayerStatus(String filename)
	{
		_correctlyAnswered = new Vector();
		processOneLog(filename);
	}
	
	
	public String getName()
	{
		return _player.getName();
	}
	
	public String getStatus()
	{
		return _status;
	}
	
	public Float getStatusCash()
	{
		return new Float(_statuscash);
	}
	
	public Float getCurrentCash()
	{
		return new Float(_currentcash);
	}
	
	public String getSDFName()
	{
		return _sdfname;
	}
	
	public String getCampaignName()
	{
		return _player.getCampaignName();
	}
	
	public String getRealTimeStarted()
	{
		return (_timestarted.equals("")?"":CustomDateTime.convertToDisplay(_timestarted));
	}
	
	public String getRealTimeEnded()
	{
		return (_timeended.equals("")?"":CustomDateTime.convertToDisplay(_timeended));
	}
	
	
	/**
	 * Timestamps are 14-digit yyyyMMddHHmmss strings, cut at fixed positions. An empty start gives
	 * 0. The difference is truncated to whole minutes, so a start at 10:00:00 and an end at
	 * 10:11:30 give 11.
	 */
	public int getMinutesPlayed(String startTime, String endTime)
	{
		int returnMinutes = 0;
		
		GregorianCalendar timeStart = new GregorianCalendar();
		GregorianCalendar timeEnd = new GregorianCalendar();
		
		int startYear, startMonth, startDay, startHour, startMin, startSec;
		int endYear, endMonth, endDay, endHour, endMin, endSec;
		if (startTime.equals(""))
			returnMinutes = 0;
		else
		{
			startYear = Integer.parseInt(startTime.substring(0,4));
			startMonth = Integer.parseInt(startTime.substring(4,6));
			startDay = Integer.parseInt(startTime.substring(6,8));
			startHour = Integer.parseInt(startTime.substring(8,10));
			startMin = Integer.parseInt(startTime.substring(10,12));
			startSec = Integer.parseInt(startTime.substring(12,14));
			// Calendar months count from zero, hence the minus one.
			timeStart.set(startYear, startMonth - 1, startDay, startHour, startMin, startSec);
			
			if (_timeended.equals(""))
				timeEnd.setTimeInMillis(System.currentTimeMillis());
			else
			{
				endYear = Integer.parseInt(endTime.substring(0,4));
				endMonth = Integer.parseInt(endTime.substring(4,6));
				endDay = Integer.parseInt(endTime.substring(6,8));
				endHour = Integer.parseInt(endTime.substring(8,10));
				endMin = Integer.parseInt(endTime.substring(10,12));
				endSec = Integer.parseInt(endTime.substring(12,14));
				timeEnd.set(endYear, endMonth - 1, endDay, endHour, endMin, endSec);
			}
			returnMinutes = (int)((timeEnd.getTimeInMillis()-timeStart.getTimeInMillis())/(1000*60));
		}
		
		return returnMinutes;
	}
	
	
	
	/**
	 * Sums, for each game run, the minutes from its start event to its last event before a higher
	 * run index appears, then subtracts idle gaps. Events are taken in list order, which follows
	 * the sorted log files. Example: a run starting at 10:00 with further events at 10:02, 10:20
	 * and 10:25 spans 25 minutes; the 18-minute gap is idle, so 7 is returned.
	 */
	public int checkRealTimePlayed()
	{
		int gameNum = 0;
		boolean gameOn = false;
		String startTime = "";
		String endTime = "";
		String getoffTime = "";
		int idleMinutes = 0;
		int lastGetOffIndex = -1;
		
		int returnMinutes = 0;
		
		
		LogEvent event;
		for (Iterator iter = _logevents.iterator(); iter.hasNext(); )
		{
			event = (LogEvent)iter.next();
			
			// gaps of more than five minutes between events of a game count as idle time
			if ( (getoffTime.length() > 0) && (lastGetOffIndex == event.getIndex()) )
			{
				int timeAway  = getMinutesPlayed(getoffTime,event.getDTimeReal());
				if (timeAway > 5)
					idleMinutes += timeAway;
			}
			getoffTime = event.getDTimeReal();
			
			// endTime still holds the previous event's time here, since it is updated at the end
			// of the loop, so the closed game ends at its own last event.
			if (gameOn && (event.getIndex() > gameNum) )
			{
				returnMinutes += getMinutesPlayed(startTime, endTime);
				gameOn = false;
			}
			if (event.getEventType().equals("gameEvent") && event.getEventSubType().equals("start"))
			{
				gameOn = true;
				gameNum = event.getIndex();
				startTime = event.getDTimeReal();
				lastGetOffIndex = event.getIndex();
			}
			
			endTime = event.getDTimeReal();
		}
		// A game still open when the events run out ends at the last event.
		if (gameOn)
			returnMinutes += getMinutesPlayed(startTime,endTime);
		
		return returnMinutes-idleMinutes;
	}
	
	
	
	/**
	 * Without an explicit log directory the path is built with "/" separators as campaign dir,
	 * player name, then logs.
	 */
	public String getLogDirectory()
	{
		if (_player.getLogDir() == null)
			return _player.getCampaignDir().getPath() + "/" + _player.getName() + "/logs";
		else
			return _player.getLogDir().getPath();
			
	}
	
	public String getUserDirectory()
	{
		// Parent of the log directory, which in the default layout is the player's own directory.
		return new File(getLogDirectory()).getParent();
	}
	
	public int logEventsSize()
	{
		return _logevents.size();
	}
	
	public LogEvent getLogEventAt(int pos)
	{
		// Returns null for positions at or beyond the end.
		return pos<_logevents.size()?_logevents.elementAt(pos):null;
	}
	
	public Iterator logEventsIterator()
	{
		return _logevents.iterator();
	}
	
	public int getLastIndex()
	{
		return _lastindex;
	}
	
	public int getFirstWin()
	{
		return _firstWin;
	}
	
	
	public String[] getCorrectlyAnswered()
	{
		return (String[])_correctlyAnswered.toArray(new String[_correctlyAnswered.size()]);
	}
	

	
	private void processLogs()
	{
		_logevents = new LogEventVector();
		
		// Only files LogFileFilter accepts for _sdfname are read; a null listing means the
		// directory could not be read, and the program exits.
		File[] logfile = new File(getLogDirectory()).listFiles(new LogFileFilter(_sdfname));
		if (logfile == null)
		{
			JOptionPane.showMessageDialog(null, "Cannot access log directory", "Warning", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
			
		// Name order is run order because getLogPath zero-pads the run number to three digits.
		Arrays.sort(logfile, new Comparator<File>() {
			public int compare(File f1, File f2)
				{ return f1.getName().compareTo(f2.getName()); }
			});
		int lastIndex = 1;
        for (int j = 0; j < logfile.length; j++)
        {
        	String filename = logfile[j].getAbsolutePath();
        	int len = filename.length();
        	// The three characters before the four-character extension are the run number, so
        	// name-012.log gives 12. If they are not digits, a warning dialog is shown, the
        	// previous file's number (1 at first) is reused, and the file is still parsed.
        	String test = filename.substring(len-7, len-4);
        	try
        	{
        		lastIndex = Integer.parseInt(test);
        	}
        	catch(NumberFormatException nfe)
        	{
        		JOptionPane.showMessageDialog(null, "log name error " + filename,  "Warning", JOptionPane.ERROR_MESSAGE);
        	}
        	parseLogs(filename, lastIndex);
        }

        // Derived values are computed only after every file is appended, because each check scans
        // the whole list.
        _lastindex = lastIndex;
		_status = checkStatus("Not started");
		_currentcash = checkCurrentCash(0);
		_timestarted = checkRealTimeStarted("");
		_timeended = checkRealTimeEnded("");

		
	}
	
	
	private void processOneLog(String filename)
	{
		_logevents = new LogEventVector();
		
		parseLogs(filename, 0);
		_lastindex = 0;
	}
	
	public String getLogPath(int whichLog)
	{
		// Run 7 becomes <logdir>/<sdf>-007.log, run 42 -042.log, and run 123 -123.log.
		String filename = getLogDirectory() + "/" + _sdfname + "-";
		if (whichLog < 10)
			filename += "00";
		else
		if (whichLog < 100)
			filename += "0";
		
		
		return filename + whichLog + ".log";
		
	}
	
	private void parseLogs(String logfile, int runnum)
	{
		// runnum is passed to ScenarioEventLog with the file; the parsed events are appended to
		// the current list.
		ScenarioEventLog sel = new ScenarioEventLog(logfile, runnum);
		appendLogs(sel.getLogEvents());
	}
	
	
	
	/**
	 * The quiz counters start from 0 on each call. _firstWin and _correctlyAnswered are never reset
	 * here, so each call adds onto earlier results. Once any end reports a win the status stays
	 * "Won". A start alone becomes "Quit", and "Lost" or "Quit" get ":<last new phase>--<index>"
	 * appended when a phase was set. With no game events defaultStatus is returned.
	 */
	private String checkStatus(String defaultStatus)
	{
		String gst = defaultStatus;
		Vector cstatusphases = new Vector();
		String checkcash = null;
		String instr;
		_quizAsked = 0;
		_quizCorrect = 0;
		String value;
		char answer;
		String choices;
		for (Iterator iter = _logevents.iterator(); iter.hasNext(); )
		{
			LogEvent event = (LogEvent)iter.next();
			
			// checkcash keeps the latest cash seen so far, so a phase or win records the cash
			// current at that point in the log.
			if (event.getEventCash() != null)
				checkcash = event.getEventCash();
			
			if (event.getEventType().equals("trigger") )
			{
 				
				if (event.getEventSubType().equals("SET_PHASE"))
				{
					// Only the first SET_PHASE of each phase name updates the cash and index;
					// repeats are ignored.
					if (cstatusphases.contains(event.getEventName()) == false)
					{
						cstatusphases.add(event.getEventName());
						if (checkcash != null)
							_statuscash = Float.parseFloat(checkcash);
						_statusindex = event.getIndex();
					}
				}
			}
			else if (event.getEventType().equals("gameEvent"))
			{
				if (event.getEventSubType().equals("start"))
				{
					if (gst.equals("Won") == false)
						gst = "Started";
				}
				else
				if (event.getEventSubType().equals("end"))
				{
					value = event.getData("status");
					if (value.equals("win"))
					{
						gst = "Won";
						// get last cash event value
						if (checkcash != null)
							_statuscash = Float.parseFloat(checkcash);
						_statusindex = event.getIndex();
						if (_firstWin == 0)
						{
							_firstWin = event.getIndex();
						}
					}
					else
					if ( (gst.equals("Won") == false) && (value.equals("lose")) )
					{
						gst = "Lost";
					}
				}
			}
			else
			if (event.getEventType().equals("playerResponse"))
			{
				instr = event.getData("questionType");
				if ( (instr != null)  && (instr.equalsIgnoreCase("QUIZ")) )
				{
					_quizAsked++;
					value = event.getData("answer");
					if (value.length() > 1)
					{
						// first character is the given answer, the rest are the accepted answers
						answer = value.charAt(0);
						choices = value.substring(1);
						// A given answer found in the accepted list is recorded, but it counts as
						// correct only if it matches the first accepted character: "AAB" counts,
						// while "BAB" is only recorded as triggerName:B.
						if (choices.indexOf(answer) >= 0)
						{
							if (choices.charAt(0) == answer)
								_quizCorrect++;
							value = event.getData("triggerName");
							value += ":" + answer;
							if (_correctlyAnswered.contains(value) == false)
							{
								_correctlyAnswered.add(value);
							}
						}
					}
				}
			}
		}
		
		if (gst.equals("Lost"))
		{
			if (cstatusphases.size() > 0)
			{
				gst +=":" + cstatusphases.lastElement() + "--" + _statusindex;
			}
		}
		else
		if (gst.equals("Started"))
		{
			gst = "Quit";
			if (cstatusphases.size() > 0)
			{
				gst +=":" + cstatusphases.lastElement() + "--" + _statusindex;
			}
		}
		return gst;
	}
	
	private float checkCurrentCash(float defaultCash)
	{
		// Takes the cash of the event with the latest real time. Fixed-width digit strings compare
		// correctly as strings, and ties keep the earlier event. Without any cash event
		// defaultCash is returned.
		float gcc = defaultCash;
		LogEvent latest = null;
		String latestTime = "00000000000000";
		for (Iterator iter = _logevents.iterator(); iter.hasNext(); )
		{
			LogEvent event = (LogEvent)iter.next();

			
			if (event.getEventCash() != null)
			{
				if(event.getDTimeReal().compareTo(latestTime)>0)
				{
					latest = event;
					latestTime=event.getDTimeReal();
				}
			}
		}
		if (latest != null)
		{
			gcc = Float.parseFloat(latest.getEventCash());
		}
		
		return gcc;
	}
	
	
	/**
	 * A non-empty default wins outright; otherwise this returns the time of the first game start
	 * in list order, or the empty default.
	 */
	public String checkRealTimeStarted(String defaultTime)
	{
		String returnValue = defaultTime;
		if (returnValue.equals("") == false)
			return returnValue;
		
		
		for (Iterator iter = _logevents.iterator(); iter.hasNext(); )
		{
			LogEvent event = (LogEvent)iter.next();
			if (event.getEventType().equals("gameEvent") && event.getEventSubType().equals("start"))
			{
				returnValue = event.getDTimeReal();
				break;
			}
		}
		
		return returnValue;
	}
	
	
	/**
	 * Unlike the start check, the default is only a fallback: the latest gameEvent time of any
	 * subtype replaces it whenever one exists.
	 */
	public String checkRealTimeEnded(String defaultTime)
	{
		String returnValue = defaultTime;
		
		String latestTime = "00000000000000";
		LogEvent latest = null;
		
		for (Iterator iter = _logevents.iterator(); iter.hasNext(); )
		{
			LogEvent event = (LogEvent)iter.next();
			
			
			if (event.getEventType().equals("gameEvent"))
			{
				if(event.getDTimeReal().compareTo(latestTime)>0)
				{
					latest = event;
					latestTime=event.getDTimeReal();
				}
			}
		}
		
		if (latest != null)
			returnValue = latest.getDTimeReal();
		
		return returnValue;
	}
	
	
	public int quizAsked()
	{
		return _quizAsked;
	}
	
	public int quizCorrect()
	{
		return _quizCorrect;
	}
	
	
	private void appendLogs(LogEventVector lev)
	{
		_logevents.addAll(lev);
	}
	
	
	/**
	 * Computes one row for run tabidx+1: status, current cash, start, end and minutes played,
	 * leaving the sixth slot null. All slots stay null when that run's log file does not exist.
	 * The cached fields are then recomputed from the restored full list, so the getters again
	 * describe all runs.
	 */
	public Object[] summaryData(int tabidx)
	{
		Object[] returnValue = new Object[6];
		// The full list is parked in _templogevents so the checks below see only this run's
		// events.
		_templogevents = _logevents;
		_logevents = new LogEventVector();
		String filename = getLogPath(tabidx+1);
		
		File temp = new File(filename);
		if (temp.exists())
		{
			parseLogs(filename, 0);
			
			_status = checkStatus("Not started");
			_currentcash = checkCurrentCash(0);
			_timestarted = checkRealTimeStarted("");
			_timeended = checkRealTimeEnded("");
			
			
			int col = 0;
    		returnValue[col++] = getStatus();
    		returnValue[col++] = getCurrentCash();
    		returnValue[col++] = getRealTimeStarted();
    		returnValue[col++] = getRealTimeEnded();
    		returnValue[col++] = new Integer(checkRealTimePlayed());
		}
		
		_logevents = _templogevents;
		_status = checkStatus("Not started");
		_currentcash = checkCurrentCash(0);
		_timestarted = checkRealTimeStarted("");
		_timeended = checkRealTimeEnded("");
		return returnValue;
	}
}
