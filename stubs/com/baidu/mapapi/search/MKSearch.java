// Stand-in for the Baidu search SDK's MKSearch: answers from the app's own places (cities, districts, airports).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.Airport;
import com.bratetia.ppcar.model.ItemGroup;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKSearch {
	private static final int ERROR_NOT_FOUND = 100;
	private MKSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	// A known place: name, city, province and point.
	private static class Place {
		String name, city, province;
		GeoPoint pt;

		Place(String name, String city, String province, double lat, double lng) {
			this.name = name == null ? "" : name;
			this.city = city == null ? "" : city;
			this.province = province == null ? "" : province;
			this.pt = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
		}
	}

	/**
	 * The manager argument is ignored, and the listener is kept only for posting results later.
	 */
	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * Unlike Baidu's online reverse geocoder, this returns the nearest known place's province,
	 * city and name, or only the coordinates when the app has loaded no places.
	 */
	public int reverseGeocode(GeoPoint point) {
		MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		Place nearest = null;
		for (Place p : places()) {
			if (nearest == null || DistanceUtil.getDistance(point, p.pt) < DistanceUtil.getDistance(point, nearest.pt)) {
				nearest = p;
			}
		}
		if (nearest == null) {
			info.strAddr = String.format("%.6f,%.6f", point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
		} else {
			info.addressComponents = new MKGeocoderAddressComponent();
			info.addressComponents.city = nearest.city;
			info.addressComponents.province = nearest.province;
			info.strAddr = (nearest.province.equals(nearest.city) ? "" : nearest.province) + nearest.city
					+ (nearest.name.equals(nearest.city) ? "" : nearest.name);
		}
		postAddr(info, 0);
		return 0;
	}

	/**
	 * Unlike Baidu's geocoder, an address matches only a known place whose name it contains or
	 * lies within; the city only ranks matches.
	 */
	public int geocode(String address, String city) {
		MKAddrInfo info = new MKAddrInfo();
		Place p = find(address, city);
		if (p != null) {
			info.strAddr = address;
			info.geoPt = p.pt;
			info.addressComponents = new MKGeocoderAddressComponent();
			info.addressComponents.city = p.city;
			info.addressComponents.province = p.province;
		}
		postAddr(info, p == null ? ERROR_NOT_FOUND : 0);
		return 0;
	}

	/**
	 * The plan holds one route running straight from start to end, not a road path.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKPlanNode from = resolve(start, startCity), to = resolve(end, endCity);
		final MKDrivingRouteResult result = from == null || to == null ? null : new MKDrivingRouteResult(from, to,
				Arrays.asList(new MKRoutePlan(Arrays.asList(new MKRoute(from.pt, to.pt)))));
		handler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, result == null ? ERROR_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private void postAddr(final MKAddrInfo info, final int error) {
		handler.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, error);
			}
		});
	}

	private MKPlanNode resolve(MKPlanNode node, String city) {
		if (node == null || node.pt == null && find(node.name, city) == null) {
			return null;
		}
		MKPlanNode n = new MKPlanNode();
		n.name = node.name;
		n.pt = node.pt != null ? node.pt : find(node.name, city).pt;
		return n;
	}

	// The place whose name is in the address (or the address in the name), the longest match,
	// preferring places of the given city.
	private Place find(String address, String city) {
		Place best = null;
		int bestScore = 0;
		for (Place p : places()) {
			if (address == null || address.length() == 0 || p.name == null || p.name.length() == 0
					|| !(address.contains(p.name) || p.name.contains(address))) {
				continue;
			}
			boolean inCity = city != null && city.length() > 0 && (city.contains(p.city) || p.city.contains(city));
			int score = p.name.length() + (inCity ? 1000 : 0);
			if (score > bestScore) {
				best = p;
				bestScore = score;
			}
		}
		return best;
	}

	private static List<Place> places() {
		List<Place> places = new ArrayList<Place>();
		PPCarBMapApiApp app = PPCarBMapApiApp.getInstance();
		if (app == null) {
			return places;
		}
		Map<String, String> provinceOf = new HashMap<String, String>();
		for (Map.Entry<String, List<Region>> e : app.citiesByProvince.entrySet()) {
			for (Region r : e.getValue() == null ? new ArrayList<Region>() : e.getValue()) {
				// as the app reads them: a city keeps its latitude in lowerBound, an area in its "longitude"
				places.add(new Place(r.getName(), r.getName(), e.getKey(), r.getLowerBound(), r.getUpperBound()));
				provinceOf.put(r.getName(), e.getKey());
				for (Object o : r.getItems() == null ? new ArrayList<Object>() : r.getItems()) {
					LabelPoint lp = (LabelPoint) o;
					places.add(new Place(lp.getLabel(), r.getName(), e.getKey(), lp.getLongitude(), lp.getLatitude()));
				}
			}
		}
		for (ItemGroup g : app.airportGroups) {
			String province = provinceOf.containsKey(g.getName()) ? provinceOf.get(g.getName()) : g.getName();
			for (Object o : g.getItems()) {
				Airport a = (Airport) o;
				places.add(new Place(a.getName(), g.getName(), province, a.getLatitude(), a.getDowntownLongitude()));
			}
		}
		return places;
	}
}
