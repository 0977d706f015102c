/*
 * Writes safe-parcel objects field by field and reads them back with the two creators. Fields are
 * matched by their id and not by the order they were written in. An id the creator does not know
 * is skipped without disturbing the fields after it.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSetCreatorsTest {

	@Test
	public void creatorsReadTheirFieldsAndSkipUnknownOnes() {
		Parcel parcel = Parcel.obtain();
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 2, "scope", false);
		// Id 9 is unknown to the pair creator and sits between two known fields; writing id 2
		// before id 1 shows the result does not depend on write order.
		SafeParcelWriter.writeInt(parcel, 9, 42);
		SafeParcelWriter.writeString(parcel, 1, "id", false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
		// The writer leaves the position at the end of the data, so it is rewound before reading.
		parcel.setDataPosition(0);
		zza pair = (zza) new AppSetPairCreator().createFromParcel(parcel);
		assertEquals("id", pair.a);
		assertEquals("scope", pair.b);

		parcel = Parcel.obtain();
		header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 1, "id", false);
		SafeParcelWriter.writeString(parcel, 7, "extra", false);
		SafeParcelWriter.writeInt(parcel, 2, 3);
		SafeParcelWriter.finishObjectHeader(parcel, header);
		parcel.setDataPosition(0);
		zzc scope = (zzc) new AppSetScopeCreator().createFromParcel(parcel);
		assertEquals("id", scope.a);
		assertEquals(3, scope.b);
		// newArray has to return an array of exactly the requested length.
		assertEquals(2, new AppSetScopeCreator().newArray(2).length);
	}
}
