/*
 * Converts timestamps between a 14-digit value form packed as YYYYMMDDhhmmss and a 20-character
 * display form "DD Mon YYYY hh:mm:ss", and checks display strings. An instance holds one timestamp
 * in both forms. Each setter stores the form it is given and derives the other through the static
 * converters, so the two getters stay consistent. The converters slice by fixed character
 * positions and do not check content. isValidDTimeString checks the layout, digits, month name and
 * calendar ranges of a display string.
 */
package SAT.Utility;

import java.util.GregorianCalendar;

/**
 * Support dynamic updates to dates and times that are displayed 
 * in SAT panels.
 */
public class CustomDateTime 
{
    /**
     * The exact length isValidDTimeString requires of a display string.
     */
    public final static int SIZE = 20;
    
    /**
     * Fills slot 0 of MONTHS, and convertToValue puts it in the month position when a month name
     * is not recognised.
     */
    private final static String ILLEGAL = "XXX";
    
    private final static String JAN = "Jan";
    private final static String FEB = "Feb";
    private final static String MAR = "Mar";
    private final static String APR = "Apr";
    private final static String MAY = "May";
    private final static String JUN = "Jun";
    private final static String JUL = "Jul";
    private final static String AUG = "Aug";
    private final static String SEP = "Sep";
    private final static String OCT = "Oct";
    private final static String NOV = "Nov";
    private final static String DEC = "Dec";
    
    /**
     * Indexed by the numeric month 1 to 12, so month "03" parses to 3 and gives Mar, and month 00
     * gives XXX.
     */
    private final static String[] MONTHS =
    {
        ILLEGAL, 
        JAN, FEB, MAR, APR, MAY, JUN, 
        JUL, AUG, SEP, OCT, NOV, DEC
    };
    
    private static final char COLON = ':';
    private static final char BLANK = ' ';
    
    private GregorianCalendar _dtime = null;
    private String _dtimeval = null;
    private String _dtimestr = null;
    
    public CustomDateTime()
    {
    }
    
    /**
     * The value needs at least 14 characters; a shorter one makes convertToDisplay throw
     * StringIndexOutOfBoundsException after _dtimeval has already been replaced.
     */
    public void setDateTimeValue(String val)
    {
        _dtimeval = val;
        _dtimestr = convertToDisplay(_dtimeval);
    }
    
    /**
     * The string needs at least 20 characters for convertToValue's slices, and an unknown month
     * name yields a value with XXX in the month slot.
     */
    public void setDateTimeString(String str)
    {
        _dtimestr = str;
        _dtimeval = convertToValue(_dtimestr);
    }
    
    public String getDateTimeValue()
    {
        return _dtimeval;
    }
    
    public String getDateTimeString()
    {
        return _dtimestr;
    }
    
    public static String convertToDisplay(String val)
    {
        // Fixed slices of YYYYMMDDhhmmss: 0-4 year, 4-6 month, 6-8 day, 8-10 hour, 10-12 minute,
        // 12-14 second.
        String year = val.substring(0, 4);
        String month = val.substring(4, 6);
        String day = val.substring(6, 8);
        String hour = val.substring(8, 10);
        String minute = val.substring(10, 12);
        String second = val.substring(12,14);
        // A non-numeric month throws NumberFormatException, and a month above 12 throws
        // ArrayIndexOutOfBoundsException from the MONTHS lookup.
        int monthval = Integer.parseInt(month);
        StringBuffer sb = new StringBuffer();
        sb.append(day).append(BLANK)
                      .append(MONTHS[monthval])
                      .append(BLANK)
                      .append(year).append(BLANK)
                      .append(hour).append(COLON)
                      .append(minute).append(COLON)
                      .append(second);
        return sb.toString();
    }
    
    public static String convertToValue(String str)
    {
        // "DD Mon YYYY HH:MM:SS"
        String month = str.substring(3, 6);
        // Remains XXX when the three letters match no name; the comparison is case-sensitive, so
        // JAN is not matched.
        String monthval = ILLEGAL;
        if (month.equals(JAN))
        {
            monthval = "01";
        }
        else if (month.equals(FEB))
        {
            monthval = "02";
        }
        else if (month.equals(MAR))
        {
            monthval = "03";
        }
        else if (month.equals(APR))
        {
            monthval = "04";
        }
        else if (month.equals(MAY))
        {
            monthval = "05";
        }
        else if (month.equals(JUN))
        {
            monthval = "06";
        }
        else if (month.equals(JUL))
        {
            monthval = "07";
        }
        else if (month.equals(AUG))
        {
            monthval = "08";
        }
        else if (month.equals(SEP))
        {
            monthval = "09";
        }
        else if (month.equals(OCT))
        {
            monthval = "10";
        }
        else if (month.equals(NOV))
        {
            monthval = "11";
        }
        else if (month.equals(DEC))
        {
            monthval = "12";
        }
        String day = str.substring(0, 2);
        String year = str.substring(7, 11);
        String hour = str.substring(12, 14);
        // Hour 24 becomes 00 without moving the day forward, the same mapping isValidDTimeString
        // applies.
        if (hour.equals("24"))
        {
          hour = "00";
        }
        String minute = str.substring(15, 17);
        String second = str.substring(18, 20);
        
        StringBuffer sb = new StringBuffer();
        // Yields YYYYMMDDhhmmss, the inverse of convertToDisplay for any recognised month name.
        sb.append(year).append(monthval).append(day)
                       .append(hour).append(minute)
                       .append(second);
        return sb.toString();
    }

    /**
     * Returns false instead of throwing for bad input, because every failure inside the try is
     * caught.
     */
    public static boolean isValidDTimeString(String s)
    {
        boolean valid = true;
        try
        {
            if (s.length() == SIZE)
            {
                // "DD Mon YYYY HH:MM:SS"
                //  01234567890123456789
                for ( int i = 0; i < SIZE; i++ )
                {
                    char c = s.charAt(i);
                    // This test comes after charAt, so the loop stops on the pass after a position
                    // fails, and valid still holds that failure.
                    if (!valid) break;
                    switch (i)
                    {
                        // Positions of the separators in "DD Mon YYYY HH:MM:SS".
                        case 2:
                        case 6:
                        case 11:
                            valid = (c == BLANK);
                            break;
                            
                        case 14:
                        case 17:
                            valid = (c == COLON);
                            break;

                        case 0:
                        case 1:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 13:
                        case 15:
                        case 16:
                        case 18:
                        case 19:
                            valid = (c >= '0' && c <= '9') ;
                            break;

                        // Reached only for positions 3 to 5, the month letters, which are checked
                        // by name below.
                        default:
                            valid = true;
                            break;
                    
                    }
                }
                
                if (valid)
                {
                  // Uses a zero-based month as GregorianCalendar expects; it stays -1 for an
                  // unknown name, which the non-lenient calendar then rejects.
                  int monthval = -1;
                  String month = s.substring(3, 6);
                  if (month.equals(JAN))
                  {
                      monthval = 0;
                  }
                  else if (month.equals(FEB))
                  {
                      monthval = 1;
                  }
                  else if (month.equals(MAR))
                  {
                      monthval = 2;
                  }
                  else if (month.equals(APR))
                  {
                      monthval = 3;
                  }
                  else if (month.equals(MAY))
                  {
                      monthval = 4;
                  }
                  else if (month.equals(JUN))
                  {
                      monthval = 5;
                  }
                  else if (month.equals(JUL))
                  {
                      monthval = 6;
                  }
                  else if (month.equals(AUG))
                  {
                      monthval = 7;
                  }
                  else if (month.equals(SEP))
                  {
                      monthval = 8;
                  }
                  else if (month.equals(OCT))
                  {
                      monthval = 9;
                  }
                  else if (month.equals(NOV))
                  {
                      monthval = 10;
                  }
                  else if (month.equals(DEC))
                  {
                      monthval = 11;
                  }
                  
                  int day = Integer.parseInt(s.substring(0, 2));
                  int year = Integer.parseInt(s.substring(7, 11));
                  int hour = Integer.parseInt(s.substring(12, 14));
                  // Hour 24 is accepted as midnight, so 24:00:00 passes while 25:00:00 fails the
                  // range check.
                  if (hour == 24)
                  {
                    hour = 0;
                  }
                  int minute = Integer.parseInt(s.substring(15, 17));
                  int second = Integer.parseInt(s.substring(18, 20));
                  GregorianCalendar gc = new GregorianCalendar();
                  // A lenient calendar would roll day 31 of a 30-day month into the next month, so
                  // non-lenient mode is what makes impossible dates fail.
                  gc.setLenient(false);
                  gc.set(year, monthval, day, hour, minute, second);
                  // a non-lenient calendar throws here if any field is out of range
                  gc.getTimeInMillis();
                }
            }
            else
            {
                valid = false;
            }
        }
        catch (Exception e)
        {
            // Catches a NumberFormatException, the range failure raised by getTimeInMillis, and a
            // NullPointerException for null input.
            valid = false;
        }
        
        return valid;
    }

}
