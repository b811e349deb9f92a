// Stand-in for the Baidu location SDK's LocationClient: the device's position comes from the system
// properties ppcar.location.lat / ppcar.location.lng (default Shanghai), delivered on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		public void run() {
			BDLocation location = new BDLocation(
					Double.parseDouble(System.getProperty("ppcar.location.lat", "31.2304")),
					Double.parseDouble(System.getProperty("ppcar.location.lng", "121.4737")));
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	private final Runnable repeat = new Runnable() {
		public void run() {
			fix.run();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here; the SDK's client uses it to bind its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(repeat);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(repeat);
		handler.removeCallbacks(fix);
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(fix);
		return 0;
	}
}
