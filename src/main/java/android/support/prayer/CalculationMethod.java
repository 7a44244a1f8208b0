package android.support.prayer;

import com.batoulapps.adhan.CalculationParameters;

/**
 * The calculation methods offered in the settings. Most hand on to the adhan library's method of
 * the same name; GULF and FRANCE, which the library lacks, carry their own angles.
 */
public enum CalculationMethod {
    GULF, KUWAIT, KARACHI, EGYPTIAN, UMM_AL_QURA, MUSLIM_WORLD_LEAGUE, NORTH_AMERICA, FRANCE;

    public CalculationParameters getParameters() {
        switch (this) {
            case GULF:
                // Fajr at 19.5 degrees, isha 90 minutes after maghrib.
                return new CalculationParameters(19.5, 90);
            case FRANCE:
                return new CalculationParameters(12.0, 12.0);
            default:
                return com.batoulapps.adhan.CalculationMethod.valueOf(name()).getParameters();
        }
    }
}
