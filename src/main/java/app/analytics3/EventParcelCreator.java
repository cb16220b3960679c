/*
 * Rebuilds a zzao from a parcel written in the field-tagged object format, keeping only field 1 as
 * a Bundle and skipping every other field by its stated size.
 */
package app.analytics3;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzao;

import parcel.ParcelReader;

public final class EventParcelCreator implements Parcelable.Creator {
    public EventParcelCreator() {}

    @Override public final Object createFromParcel(Parcel parcel) {
        int i = ParcelReader.validateObjectHeader(parcel);
        // Stays null when the parcel carries no field 1, and the zzao is then built with null.
        Bundle bundle = null;
        while (parcel.dataPosition() < i) {
            int readHeader = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header, which hold the field id.
            switch ((char) readHeader) {
                case 1:
                    bundle = ParcelReader.createBundle(parcel, readHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readHeader);
            }
        }
        ParcelReader.ensureAtEnd(parcel, i);
        return new zzao(bundle);
    }
    @Override public final Object[] newArray(int size) {
        return new zzao[size];
    }

    public EventParcelCreator(int i) {}
}
