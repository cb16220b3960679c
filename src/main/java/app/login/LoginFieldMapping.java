package app.login;

import fr.synonia.auth.api.DalnoNoField;

/**
 * Maps DalnoNoField ordinals to switch labels: Email to 1, Password1 to 2, everything else to 0.
 */
public abstract class LoginFieldMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DalnoNoField.values().length];
        // A constant absent at runtime is skipped, and its slot stays 0.
        try {
            mapping[DalnoNoField.Email.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.Password1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
