/*
 * Reads the area.plist asset and fills the application's citiesByProvince. An "areas" key starts a
 * list of labelled points, and a "city" key creates a Region with a name and two bounds and
 * attaches the current point list. A "state" key stores the collected region list under the
 * province name. State passes between keys through inAreas, inCities and the two current lists, so
 * the plist must give areas before their city and cities before their state. Values are found by
 * position after each key, not by name.
 */
package com.bratetia.ppcar.util;

import android.app.Activity;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AreaXmlParser {
	
	
	public static void parseAreas(Activity activity) throws XmlPullParserException, IOException
	{
		XmlPullParserFactory pullParserFactory;
		// The flags mark an open list; a new list is created only when the flag is off, so
		// repeated keys keep adding to the same list until a city or state key closes it.
		boolean inAreas = false;
		boolean inCities = false;
				
		pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(true);
		XmlPullParser parser = pullParserFactory.newPullParser();
		
		InputStream in_s = activity.getAssets().open("area.plist");
		try {
		parser.setInput(in_s, "utf-8");
        int eventType = parser.getEventType();
        String attrib = null;
        ArrayList<LabelPoint> areaVector = null;
        List<Region> cityVector = null;
        
        PPCarBMapApiApp app = PPCarBMapApiApp.getInstance();
		
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			switch(eventType)
			{
			case XmlPullParser.START_TAG:
			
				String name = parser.getName();
				if(name.equals("key"))
				{
					attrib = parser.nextText();
					if(attrib.equals("cities"))
					{
						if(!inCities)
						{
							cityVector = new ArrayList<Region>();
							inCities = true;
						}
					}
					else if(attrib.equals("areas"))
					{
						if(!inAreas)
						{
							areaVector = new ArrayList<LabelPoint>();
							inAreas = true;
						}
					}
					else if(attrib.equals("city"))
					{
						// Moves past the key's end tag to the element that holds the city name.
						parser.nextTag();
						Region sig = new Region();
						sig.setName(parser.nextText());
                        
                        // each following field: skip the key element, then read its value
						parser.nextTag();
                        parser.nextText();
                        parser.nextTag();
                        attrib = parser.nextText();
                        // An empty bound is left unset rather than parsed; the upper bound follows
                        // the same rule.
                        if(attrib != null && !attrib.isEmpty())
                        sig.setLowerBound(Double.parseDouble(attrib));
                        
                        parser.nextTag();
                        parser.nextText();
                        parser.nextTag();
                        attrib = parser.nextText();
                        if(attrib != null && !attrib.isEmpty())
                        sig.setUpperBound(Double.parseDouble(attrib));
                        
                        
                        // A city seen before any cities key is built but not stored.
                        if(cityVector != null)
                        	cityVector.add(sig);
                        
                        // Clearing inAreas makes the next areas key start a fresh list, so this
                        // region keeps its own points. A city with no areas key before it gets
                        // null, or the list already given to the previous city.
                        sig.setItems(areaVector);
                        
                        inAreas = false;
					}
					else if(attrib.equals("state"))
					{
						parser.nextTag();
						attrib = parser.nextText();
						// Clearing inCities below lets the next cities key start a new list for
						// the next province.
						app.citiesByProvince.put(attrib, cityVector);
						inCities = false;
						
					}
					else if(attrib.equals("latitude"))
					{
						// Points are read only inside an areas list; latitude keys elsewhere are
						// ignored.
						if(inAreas)
						{
							LabelPoint lp = new LabelPoint();

							// The value after the latitude key is stored as longitude, and the one
							// after the next key as latitude; the third value is the label. For
							// example, values 39.9, 116.4 and "A" give longitude 39.9, latitude
							// 116.4 and label "A".
							parser.nextTag();
                             attrib = parser.nextText();
                             if(attrib != null && !attrib.isEmpty())
                            	 lp.setLongitude(Double.parseDouble(attrib));
                             
                             parser.nextTag();
                             parser.nextText();
                             
                             parser.nextTag();
                             attrib = parser.nextText();
                             if(attrib != null && !attrib.isEmpty())
                            	 lp.setLatitude(Double.parseDouble(attrib));

                             
                             parser.nextTag();
                             parser.nextText();
                             
                             parser.nextTag();
                             attrib = parser.nextText();
                             lp.setLabel(attrib);
                             areaVector.add(lp);
						}
					}
				}
				break;
			}
			
			eventType = parser.next();
		}
		} finally {
			in_s.close();
		}
	}
}
