/*
 * Reads the airport.plist asset with a pull parser and fills the application's airportGroups. Each
 * "city" key starts a new ItemGroup named by the following value. The next array is then walked
 * for "airport" keys, each producing an Airport with name, coordinates, address and downtown
 * coordinates that is appended to that group. Each field is found by its position after the
 * previous one, not by key name, so the plist must keep a fixed order. The asset stream is closed
 * in all cases, and parse errors propagate to the caller.
 */
package com.bratetia.ppcar.util;

import android.app.Activity;
import android.util.Log;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.Airport;
import com.bratetia.ppcar.model.ItemGroup;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AirportXmlParser {
	@SuppressWarnings("null")
	public static void parseAirports(Activity activity) throws XmlPullParserException, IOException
	{
		// sig holds the current city group that airports are added to; inArea keeps an array seen
		// before any city key from being read.
		ItemGroup sig = null;
		Airport s = null;
		XmlPullParserFactory pullParserFactory;
		// inArea is true between a city key and the end of its array; arrays outside a city are
		// not read as airport lists.
		boolean inArea = false;
				
		pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(true);
		XmlPullParser parser = pullParserFactory.newPullParser();
		
		InputStream in_s = activity.getAssets().open("airport.plist");
		try {
		parser.setInput(in_s, "utf-8");
        int eventType = parser.getEventType();
    
		PPCarBMapApiApp app = PPCarBMapApiApp.getInstance();
    
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			switch(eventType)
			{
			case XmlPullParser.START_TAG:
		
				if(parser.getName().equals("key"))
				{
					String areaKey = parser.nextText();
					if(areaKey.equals("city"))
					{
						// Moves from the key's end tag to the value element that holds the city
						// name.
						parser.nextTag();
						sig = new ItemGroup();
						String title = parser.nextText();
						Log.d("AirportXMLParser", title);
						sig.setName(title);
						app.airportGroups.add(sig);
						Log.d("AirportXMLParser", sig.getName());
					    inArea = true;
					}
				}
					
				if(parser.getName().equals("array"))
				{
					if(!inArea)
						break;
					
					// The inner loop consumes events up to an array end tag, so the outer loop
					// resumes after the airport list.
					eventType = parser.next();
					s = new Airport();
					
					while(eventType != XmlPullParser.END_TAG || !parser.getName().equals("array"))
					{
						switch(eventType)
						{
						case XmlPullParser.START_TAG:
							if(parser.getName().equals("key"))
							{
								String tag = parser.nextText();
								if(tag.equals("airport"))
								{
									// Steps to the value after the airport key; the airport name
									// is taken from its text.
									parser.nextTag();
									String attrib = parser.nextText();
									s.setName(attrib);
									Log.d("AirportXMLParser", attrib);
									
									// nextText normally leaves the parser on the value's end tag;
									// if not, it steps once so the nextTag calls below start from
									// a known place.
									if(parser.getEventType() != XmlPullParser.END_TAG)
					    				parser.next();
									
									// each following field: skip the key element, then read its value
									//lat
									parser.nextTag();
									parser.nextText();
									parser.nextTag();
									attrib = parser.nextText();
									// Empty text gives 0 instead of a parse error, for example ""
									// sets latitude 0 and "39.9" sets 39.9; other non-numeric text
									// throws NumberFormatException out of the method.
									if(attrib != null && !attrib.isEmpty())
									s.setLatitude(Double.parseDouble(attrib));
									else if(attrib != null && attrib.isEmpty())
										s.setLatitude(0);
									Log.d("AirportXMLParser", attrib);
												
									parser.nextTag();
									parser.nextText();
									parser.nextTag();
									attrib = parser.nextText();
									if(attrib != null && !attrib.isEmpty())
									s.setLongitude(Double.parseDouble(attrib));
									else if(attrib != null && attrib.isEmpty())
										s.setLongitude(0);
									Log.d("AirportXMLParser", attrib);
									
									parser.nextTag();
									parser.nextText();
									parser.nextTag();
									attrib = parser.nextText();
									s.setAddress(attrib);
									Log.d("AirportXMLParser", s.getAddress());
									
									parser.nextTag();
									parser.nextText();
									parser.nextTag();
									attrib = parser.nextText();
									if(attrib != null && !attrib.isEmpty())
									s.setDowntownLatitude(Double.parseDouble(attrib));
									else if(attrib != null && attrib.isEmpty())
										s.setDowntownLatitude(0);
									
									//downtown lon
									parser.nextTag();
									parser.nextText();
									parser.nextTag();
									attrib = parser.nextText();
									if(attrib != null && !attrib.isEmpty())
									s.setDowntownLongitude(Double.parseDouble(attrib));
									else if(attrib != null && attrib.isEmpty())
										s.setDowntownLongitude(0);
									
									// Each airport is added once its last field is read, and a
									// fresh Airport is prepared for the next airport key.
									sig.getItems().add(s);
									s = new Airport();
								}
							}
							
							break;
						case XmlPullParser.END_TAG:
							
							if(parser.getName().equals("dict"))
							{
							}
							
							break;
						}
						
						eventType = parser.next();
					}
					inArea = false;
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				
				// An array end seen by the outer loop also closes the current city.
				if(parser.getName().equals("array"))
					inArea = false;
				
				break;
			}
			
			eventType = parser.next();
		}
		} finally {
			in_s.close();
		}
	}
}
