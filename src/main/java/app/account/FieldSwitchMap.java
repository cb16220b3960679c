/*
 * Builds, once at class load, a lookup from each DalnoNoField constant's ordinal to a case number
 * used by switch statements over that enum.
 */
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
        // Sized from values().length, so every ordinal present at run time indexes within bounds.
        int[] mapping = new int[DalnoNoField.values().length];
        // Each assignment sits in its own try, so a constant absent at run time throws
        // NoSuchFieldError only for its own entry; that slot keeps 0 while the other entries still
        // fill in.
        try {
            mapping[DalnoNoField.Civility.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.LastName.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.FirstName.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.BirthDay.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.PhoneNumber.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.Address.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.PostalCode.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.Town.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DalnoNoField.Country.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
