// Stand-in for the Baidu location SDK's LocationClient (a device location service that cannot be had here).
// After start(), each requestLocation() delivers one fix on the main thread to the registered listeners,
// taken from the system property "moman.location" ("lat,lng"); with no such property there is no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient
{
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context)
	{
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	public void start()
	{
		started = true;
	}

	public void stop()
	{
		started = false;
	}

	/**
	 * Where Baidu's client asks the device, the fix here comes from the moman.location property;
	 * for example, "31.2,121.5" gives latitude 31.2 and longitude 121.5. Nothing is delivered when
	 * the property is unset or before start().
	 */
	public void requestLocation()
	{
		String fix = System.getProperty("moman.location");
		if (!started || fix == null)
			return;
		String[] latLng = fix.split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			}
		});
	}
}
