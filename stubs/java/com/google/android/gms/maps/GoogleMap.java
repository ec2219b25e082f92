package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' map (Maps is a renderer inside Google Play services, which no machine
 * here has). It draws nothing: it keeps its markers, polylines, camera target and zoom and its
 * my-location state, and feeds the my-location listener with the device's fixes from Android's
 * LocationManager.
 */
public class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private LatLng cameraTarget;
    private float zoom = 2.0F;
    private GoogleApiClient locationClient;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationListener;
    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (myLocationListener != null)
                myLocationListener.onMyLocationChange(location);
        }
    };

    GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker(options, markers);
    }

    /**
     * The real map has no such method; this lets code read back what was added, as getPolylines
     * does.
     */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null)
            cameraTarget = update.target;
        if (update.zoom != null)
            zoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The camera jumps at once and onCancel is never called. The real map animates, and cancels
     * the callback when another camera move interrupts it.
     */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
    }

    /**
     * The real map exposes this and the zoom through getCameraPosition instead.
     */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isMyLocationEnabled() {
        return locationClient != null;
    }

    /**
     * Like the real map, this needs the location permission and throws SecurityException without
     * it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my-location needs ACCESS_FINE_LOCATION");
        stopLocationUpdates();
        if (enabled) {
            locationClient = new GoogleApiClient.Builder(context).build();
            locationClient.connect();
            LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, LocationRequest.create(), fixListener);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationListener = listener;
        if (listener != null && myLocation != null)
            listener.onMyLocationChange(myLocation);
    }

    void stopLocationUpdates() {
        if (locationClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, fixListener);
            locationClient.disconnect();
            locationClient = null;
        }
    }
}
