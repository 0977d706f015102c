/*
 * Checks two defaults of the div layer: the stub custom-view factory and the helpers that log
 * popup-menu and plain clicks to a Div2Logger.
 */
package app.div;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.Space;

import com.yandex.div.core.Div2Logger;
import com.yandex.div.core.DivCustomViewFactory;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.Expression;
import com.yandex.div.json.expressions.ExpressionResolver;
import com.yandex.div2.DivAction;
import com.yandex.div2.DivCustom;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DivDefaultsTest {

	@Test
	public void placeholderReachesTheListenerAndPopupClicksLogTheResolvedUrl() {
		// The expression below returns the URL only for this exact resolver, so a logged URL shows
		// the view's own resolver was used.
		ExpressionResolver resolver = new ExpressionResolver() {};
		Div2View divView = new Div2View(RuntimeEnvironment.getApplication(), resolver);
		List<Object> seen = new ArrayList<>();
		// The stub builds no real view; it hands an empty Space to the callback, which stores it
		// first in seen.
		DivCustomViewFactory.STUB.create(new DivCustom(), divView, seen::add);
		assertTrue(seen.get(0) instanceof Space);

		Uri url = Uri.parse("https://example.org/a");
		DivAction action = new DivAction(new Expression<Uri>() {
			@Override
			public Uri evaluate(ExpressionResolver r) {
				return r == resolver ? url : null;
			}
		});
		// The proxy records each logger call as its method name plus its last argument, so the
		// order and payload of both calls show up in seen.
		Div2Logger logger = (Div2Logger) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Div2Logger.class}, (p, m, args) -> seen.add(m.getName() + args[args.length - 1]));
		DivActionLogKt.logPopupMenuItemClick(logger, divView, 1, "menu", action);
		DivActionLogKt.logClick(logger, divView, new View(divView.getContext()), action, "tap");
		// The popup click logs the resolved Uri, while the plain click logs the DivAction itself.
		assertEquals(List.of(seen.get(0), "logPopupMenuItemClick" + url, "logClick" + action), seen);
	}
}
