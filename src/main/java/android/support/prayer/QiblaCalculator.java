package android.support.prayer;

/**
 * Great-circle bearing from a point on Earth to the Kaaba.
 */
public final class QiblaCalculator {


    public static double KAABA_LATITUDE = 21.4225;
    public static double KAABA_LONGITUDE = 39.8264;


    /**
     * Calculate the direction as an angle from the true north (clockwise) from a certain point on
     * the Earth's surface to the Kaaba in Makkah.
     *
     @param latitude the latitude of the point on the Earth's surface.
     @param longitude the longitude of the point on the Earth's surface.
     @return the Kaaba direction in degrees from true north.
     */
    public static double calculateQiblaDirection(double latitude, double longitude) {

    /*
    Calculate Qibla using the Great Circle Method
     */

        // Convert all degrees to radians
        double kaabaLatitude = KAABA_LATITUDE * Math.PI / 180;
        double kaabaLongitude = KAABA_LONGITUDE * Math.PI / 180;
        latitude = Math.PI * latitude / 180;
        longitude = Math.PI * longitude / 180;

        // atan2 returns radians in (-π, π], so results run from -180 to 180 and westward bearings
        // are negative. Example: latitude 0, longitude 39.8264 gives atan2(0, positive) = 0, due
        // north.
        double direction = Math.atan2(
                Math.sin(kaabaLongitude - longitude),
                Math.tan(kaabaLatitude) * Math.cos(latitude) - Math.cos(kaabaLongitude - longitude) * Math.sin(latitude)
                );

        // Convert the direction to degrees and round to two decimal places.
        int precision = 100; // 2 decimal places
        // Rounds to hundredths, e.g. 118.9873 becomes 118.99.
        direction = Math.round(direction * (180 / Math.PI) * precision) / (double) precision;
        return direction;
    }

}
