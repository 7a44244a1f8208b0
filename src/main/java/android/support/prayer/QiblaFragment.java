/*
 * Compass screen that shows the qibla bearing. onCreateView fetches the sensor manager, both
 * sensors and the views, and it must run before onResume uses them. onResume registers the sensor
 * listeners and, when a location is available, computes the qibla bearing and the magnetic
 * declination and places the arrow. Each sensor event turns the latest gravity and magnetic
 * readings into a heading. The compass image is rotated by minus that heading, and the arrow by
 * the same amount plus the bearing. When the phone faces the qibla the arrow is highlighted and
 * the phone vibrates once. onPause unregisters the listeners.
 */
package android.support.prayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.utils.GPSTracker;

import java.util.Date;

public final class QiblaFragment extends BaseFragment implements SensorEventListener {
    /**
     * getDefaultSensor returns null when the device lacks that sensor.
     */
    Sensor accelerometer;
    Sensor magnetometer;

    /**
     * Heading in radians from getOrientation, between -π and π.
     */
    Float azimuth;
    /**
     * Latest accelerometer and magnetometer readings. A heading is computed only after both have
     * arrived at least once.
     */
    float[] gravity;
    float[] geomagnetic;
    /**
     * Latest heading in whole degrees with the declination added.
     */
    float degrees = 0f;
    /**
     * Rotation given to the compass by the last animation, which is minus the heading. The next
     * animation starts here, so the motion continues from where the last one ended.
     */
    float currentDegree = 0f;
    /**
     * Bearing to the Kaaba in degrees clockwise from true north; it stays 0 until a location is
     * read.
     */
    float qiblaDegree = 0f;
    /**
     * Angle from true north to magnetic north at the location (east positive). The sensors give a
     * magnetic heading, and the qibla bearing is from true north.
     */
    float declination = 0f;
    /**
     * Set after one vibration and cleared only when the phone turns more than 12 degrees away, so
     * holding the phone near the qibla vibrates just once.
     */
    boolean vibrated = false;

    private SensorManager sensorManager;
    private ImageView compassImage;
    private ImageView arrowImage;
    private TextView degreesText;
    private TextView directionText;

    public static QiblaFragment newInstance() {
        QiblaFragment fragment = new QiblaFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onAttach(Context context) {
        // The bar is configured hidden, and the title is stored before super.onAttach applies it.
        setActionBarConfig(getResources().getString(R.string.qibla), false, false);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.qibla_fragment, container, false);
        super.onCreate(savedInstanceState);

        compassImage = (ImageView) root.findViewById(R.id.imgCompass);
        arrowImage = (ImageView) root.findViewById(R.id.imgArrowCompass);
        degreesText = (TextView) root.findViewById(R.id.txtDegrees);
        directionText = (TextView) root.findViewById(R.id.rightDirection);


        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Alpha runs from 0 to 255, so 200 leaves the background partly see-through.
        root.findViewById(R.id.compassScreen).getBackground().setAlpha(200);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These registrations are undone by unregisterListener in onPause().
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        // Location is read on each call. qiblaDegree changes only when a location is available;
        // otherwise it keeps its previous value, which starts at 0.
        // So does declination.
        GPSTracker gps = new GPSTracker(getActivity());
        // With a location, the arrow and degree text are shown and the bearing is computed from
        // the current coordinates.
        if (gps.canGetLocation) {
            arrowImage.setVisibility(View.VISIBLE);
            degreesText.setVisibility(View.VISIBLE);
            try {
                // The calculator returns degrees already rounded to two decimals; they are cast to
                // float for the animations.
                qiblaDegree = (float) QiblaCalculator.calculateQiblaDirection(gps.getLatitude(), gps.getLongitude());
                // Declination at sea level, altitude 0, for the current time, from the platform's
                // geomagnetic model.
                declination = new GeomagneticField((float) gps.getLatitude(), (float) gps.getLongitude(), 0f, new Date().getTime()).getDeclination();
                // A zero-duration animation with fillAfter places the arrow at qiblaDegree at
                // once, before any sensor event arrives.
                RotateAnimation ra = new RotateAnimation(
                        0f,
                        qiblaDegree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
                ra.setDuration(0);
                ra.setFillAfter(true);
                arrowImage.startAnimation(ra);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // Without a location, GONE removes the arrow from the layout, while INVISIBLE keeps
            // the degree text's space.
            arrowImage.setVisibility(View.GONE);
            degreesText.setVisibility(View.INVISIBLE);

            gps.showSettingsAlert();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A single call removes this listener from both sensors registered in onResume.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // leave empty
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Accelerometer and magnetometer events arrive separately. Each updates only its own
        // array, and the heading uses the newest values of both.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            gravity = sensorEvent.values;
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            geomagnetic = sensorEvent.values;

        if (gravity != null && geomagnetic != null) {
            // getRotationMatrix fills inR with the rotation and outR with the inclination. It
            // returns false when the readings cannot give a matrix, for example in free fall, and
            // then the event is skipped.
            float[] inR = new float[9];
            float[] outR = new float[9];

            boolean success = SensorManager.getRotationMatrix(inR, outR, gravity, geomagnetic);
            if (success) {
                float orietentation[] = new float[3];
                SensorManager.getOrientation(inR, orietentation);
                azimuth = orietentation[0]; // orientation contains: azimuth, pitch and roll
                // Shows the bearing as computed, for example "58.47 °".
                degreesText.setText(qiblaDegree + " °");
                // The declination (0 in the example below) turns the magnetic heading into one
                // from true north.
                // Whole degrees. An azimuth of 1.0 rad gives 57.
                degrees = Math.round(Math.toDegrees(azimuth) + declination);
                // The compass turns by minus the heading so that its north mark stays toward true
                // north as the phone turns. Each step starts at currentDegree and lasts 60 ms.
                RotateAnimation arrowAnimation = new RotateAnimation(
                        currentDegree,
                        -degrees,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);

                arrowAnimation.setDuration(60);
                arrowAnimation.setFillAfter(true);
                compassImage.startAnimation(arrowAnimation);
                Log.d("Qibla--currentDegree:", currentDegree + ", degree:" + degrees);
                Log.d("Qibla-----from:", currentDegree+ qiblaDegree+ "to:"+ (-degrees +qiblaDegree) );
                // The arrow uses the compass rotation offset by qiblaDegree, so it points at the
                // qibla on the turned dial. Example: heading 30 and bearing 58 give -30 + 58 = 28,
                // so the qibla is 28 degrees clockwise from where the phone points.
                RotateAnimation qiblaAnimation = new RotateAnimation(
                        currentDegree+qiblaDegree,
                        -degrees+qiblaDegree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);

                qiblaAnimation.setDuration(60);
                qiblaAnimation.setFillAfter(true);
                arrowImage.startAnimation(qiblaAnimation);
                // Saved as the start angle for the next event's animations.
                currentDegree = -degrees;

                //We will compute the difference
                if (Math.abs(currentDegree + qiblaDegree) < 2){
                    directionText.setVisibility(View.VISIBLE);
                    arrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.compass_arrow_active, null));
                    Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 500 ms only if no vibration has happened since the last re-arm.
                    if (!vibrated){
                        v.vibrate(500);
                        vibrated = true;
                    }
                }else {
                    directionText.setVisibility(View.INVISIBLE);
                    arrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.compass_arrow, null));
                }

                // Re-arms the vibration only beyond 12 degrees, well outside the 2-degree match
                // range, so small jitter at its edge does not vibrate again.
                if (Math.abs(currentDegree+qiblaDegree) > 12){
                    vibrated = false;
                }
            }
        }
    }

}
