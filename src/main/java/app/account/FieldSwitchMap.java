package app.account;

import fr.synonia.auth.api.DalnoNoField;

/**
 * Switch indices for the {@link DalnoNoField} constants.
 */
public abstract class FieldSwitchMap {
    /**
     * Ordinal-indexed case table for DalnoNoField. Civility maps to 1 and Country to 9, so 0 marks
     * an unmapped constant.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values(), so every runtime ordinal is a valid index.
        int[] is = new int[DalnoNoField.values().length];
        // A constant missing at runtime throws NoSuchFieldError, which is caught and leaves its
        // slot at 0.
        try {
            is[DalnoNoField.Civility.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.LastName.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.FirstName.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.BirthDay.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.PhoneNumber.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.Address.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.PostalCode.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.Town.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[DalnoNoField.Country.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
