package com.brisavan.qnetramdan.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.brisavan.qnetramadan.R;

/**
 * Reads a last known location once, at construction. It is used as a plain object rather than a
 * bound service.
 */
public class GPSTracker extends Service implements LocationListener {

    private final Context context;

    boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;
    public boolean canGetLocation = false;

    Location location;
    /**
     * These are static, so the last value from any instance is shared. They stay 0.0 until a fix
     * is read.
     */
    public static double latitude;
    public static double longitude;

    protected LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    private Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider enabled, canGetLocation stays false and location stays null.
            if (!isGpsEnabled && !isNetworkEnabled) {
                Log.d("CHECK", "Inside IF");
            } else {
                Log.d("CHECK", "Inside ELSE");
                Log.d("permission:", "" + this.context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION"));
                Log.d("PERMISSION_GRANTED:", PackageManager.PERMISSION_GRANTED + "");

                // The branch runs when either coarse or fine location is granted.
                if (!(this.context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) || !(this.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
                    if (isNetworkEnabled) {
                        Log.d("CHECK", "Inside isNetworkEnabled");
                        // Updates are requested every 60000 ms or 10 m, but onLocationChanged is
                        // empty. The values come only from getLastKnownLocation.
                        // The requests are removed again once it is read.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                        Log.d("Network" , "Network Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                    // If GPS enabled, get latitude/longitude using GPS Services
                    if (isGpsEnabled) {
                        // GPS is queried only when the network provider gave no last known fix.
                        if (location == null) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                            Log.d("GPS", "GPS Enabled");
                            if (locationManager != null) {
                                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                            }
                        }
                    }
                    locationManager.removeUpdates(this);
                }
                else {

                    // context must be an Activity here, or the cast throws into the catch below.
                    // Fine location is requested with code 1, also when the user has denied it
                    // before and a rationale is to be shown for both permissions.
                    if (((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) && ((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)){
                        ((Activity) context).requestPermissions(
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
                    } else {

                        ((Activity) context).requestPermissions(
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
                    }
                }
                // A location can be had only when a fix was read, not merely because a provider is
                // enabled: without permission or a fix, the coordinates would be bogus.
                this.canGetLocation = location != null;
                Log.d("CHECK", "lat : " + latitude + ",lon : " + longitude);
            }

        } catch (Exception e) {
            // Any exception, including a cast or permission failure, is only printed, and the
            // current location is returned.
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Function to get latitude
     * */
    public final double getLatitude() {
        // With no held location, this returns the shared static, which may be 0.0 or come from
        // another instance.
        if (location != null) {
            latitude = location.getLatitude();
        }
        // return latitude
        Log.d("Check : ", "lat : " + latitude);
        return latitude;
    }

    /**
     * Function to get longitude
     * */
    public final double getLongitude() {
        // Same rule as getLatitude, applied to longitude.
        if (location != null) {
            longitude = location.getLongitude();
        }
        // return longitude
        Log.d("Check : ", "lat : " + longitude);
        return longitude;
    }

    /**
     * Function to show settings alert dialog
     * On pressing Settings button will lauch Settings Options
     * */
    public final void showSettingsAlert() {
        // The dialog needs a context that can show windows, such as an Activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle(context.getResources().getString(R.string.gps_settings));

        // Setting Dialog Message
        alertDialog
                .setMessage(context.getResources().getString(R.string.gps_settings_message));

        // On pressing Settings button
        alertDialog.setPositiveButton(context.getResources().getString(R.string.settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        GPSTracker.this.context.startActivity(intent);
                    }
                });

        // On pressing cancel button
        alertDialog.setNegativeButton( context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported.
        return null;
    }
}
