package fr.synonia.nrj.utils;

/**
 * Names of the brands' apps as the analytics pages name them, by the brand's radio id.
 */
public final class UpdateUtils {

    private UpdateUtils() {
    }

    public static String getAppradioNameforAtInternetById(String radioId) {
        switch (radioId) {
            case "1":
                return "nrj";
            case "2":
                return "cheriefm";
            case "3":
                return "nostalgie";
            case "4":
                return "rireetchansons";
            default:
                return "";
        }
    }
}
