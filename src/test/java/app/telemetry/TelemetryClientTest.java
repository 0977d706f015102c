/*
 * Runs the telemetry client against a Binder that Robolectric hands out for the telemetry start
 * intent. Each transaction is decoded in onTransact. The test checks that the returned task
 * succeeds and that the service received the logged data.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import client.TelemetryOptions;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {

	@Test
	public void logSendsTheDataToTheBoundServiceAndCompletes() {
		List<Integer> received = new ArrayList<>();
		Binder service = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				// The descriptor written by the proxy comes first and must match, or
				// enforceInterface throws.
				data.enforceInterface(TelemetryServiceProxy.DESCRIPTOR);
				// Skips the int written ahead of the parcelled TelemetryData so the creator starts
				// at its header.
				data.readInt();
				received.add(TelemetryData.CREATOR.createFromParcel(data).zaa());
				return true;
			}
		};
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.google.android.gms.common.telemetry.service.START").setPackage("com.google.android.gms");
		// The intent must match the client's action and package exactly, or no binder is given
		// back for the bind.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.google.android.gms", "T"), service);

		Task<Void> sent = new TelemetryClient(app, new TelemetryOptions()).log(new TelemetryData(7, null));
		// The bind and the call run through the main looper, so it is drained before the task is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent.isSuccessful());
		// 7 is the first constructor argument of the logged TelemetryData, read back on the
		// service side by zaa.
		assertEquals(List.of(7), received);
	}
}
