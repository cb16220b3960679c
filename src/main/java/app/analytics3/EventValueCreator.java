/*
 * Reads and writes a zzpl in the field-tagged parcel format: every field is a header with its id
 * and size followed by its data, all inside an outer object header whose recorded end bounds the
 * read loop. writeToParcel emits fields 1 to 4 and 6 to 8, while createFromParcel accepts ids 1 to
 * 8 in any order.
 */
package app.analytics3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzpl;

import parcel.ParcelReader;
import parcel.ParcelWriter;

public final class EventValueCreator implements Parcelable.Creator {
    public EventValueCreator() {}

    public static void writeToParcel(zzpl value, Parcel out) {
        int begin = ParcelWriter.beginObjectHeader(20293, out);
        // Fixed-size fields get an explicit header carrying their byte length: 4 for this int, and
        // 8 for the long of field 3.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(value.zza);
        ParcelWriter.writeString(out, 2, value.zzb, false);
        ParcelWriter.writeHeader(out, 3, 8);
        out.writeLong(value.zzc);
        // With the final false, a null value writes no field at all, and the reader then leaves
        // that field null.
        ParcelWriter.writeLongObject(out, 4, value.zzd, false);
        ParcelWriter.writeString(out, 6, value.zze, false);
        ParcelWriter.writeString(out, 7, value.zzf, false);
        ParcelWriter.writeDoubleObject(out, 8, value.zzg, false);
        ParcelWriter.finishObjectHeader(begin, out);
    }
    @Override public final Object createFromParcel(Parcel parcel) {
        int i = ParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: 0 for the int and the long, null for
        // all the rest.
        int i2 = 0;
        String str = null;
        Long longValue = null;
        Float floatValue = null;
        String str2 = null;
        String str3 = null;
        Double d = null;
        long j = 0;
        while (parcel.dataPosition() < i) {
            int readHeader = parcel.readInt();
            switch ((char) readHeader) {
                case 1:
                    i2 = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    str = ParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    j = ParcelReader.readLong(parcel, readHeader);
                    break;
                case 4:
                    longValue = ParcelReader.readLongObject(parcel, readHeader);
                    break;
                case 5:
                    floatValue = ParcelReader.readFloatObject(parcel, readHeader);
                    break;
                case 6:
                    str2 = ParcelReader.createString(parcel, readHeader);
                    break;
                case 7:
                    str3 = ParcelReader.createString(parcel, readHeader);
                    break;
                case 8:
                    d = ParcelReader.readDoubleObject(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped by their stated size, so a parcel carrying extra
                    // fields still reads.
                    ParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end recorded in the object header.
        ParcelReader.ensureAtEnd(parcel, i);
        return new zzpl(i2, str, j, longValue, floatValue, str2, str3, d);
    }
    @Override public final Object[] newArray(int size) {
        return new zzpl[size];
    }

    public EventValueCreator(int i) {}
}
