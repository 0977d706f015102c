/*
 * Default bodies for the Div2Logger event hooks, each taking the logger as its first argument.
 * Most of them ignore every argument and log nothing. Only click, double click, long click, popup
 * menu item click, view disappeared and view shown forward to the logger. Those drop any extra
 * parameter, such as actionPhase or state, that the logger method does not take. The popup item
 * variant first evaluates the action's URL expression.
 */
package app.div;

import android.net.Uri;
import android.view.View;

import com.yandex.div.core.Div2Logger;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.Expression;
import com.yandex.div2.DivAction;
import com.yandex.div2.DivDisappearAction;
import com.yandex.div2.DivGallery;
import com.yandex.div2.DivPager;
import com.yandex.div2.DivVisibilityAction;

/**
  * Реализации по умолчанию для методов логирования DIV2-движка<br>
  * Большинство функций ничего не делают, остальные передают событие в логгер
 */
public final class DivActionLogKt {

    /**
     * Ignores all its arguments, so no event reaches the logger, and null arguments are accepted
     * because nothing is read.
     */
    public static void logAction(
            Div2Logger logger,
            Div2View view,
            int index,
            DivAction action) {
    }

    /**
     * Focus events are not logged, and the arguments are not read.
     */
    public static void logFocus(
            Div2Logger logger,
            Div2View view,
            View target,
            DivAction action) {
    }

    public static void logClick(
            Div2Logger logger,
            Div2View view,
            View target,
            DivAction action,
            String actionPhase) {
        // actionPhase is not passed on, so every phase produces the same logClick call. The logger
        // must be non-null because it is dereferenced here.
        logger.logClick(view, target, action);
    }

    /**
     * Touch events are ignored, with no logger call.
     */
    public static void logTouch(
            Div2Logger logger,
            Div2View view,
            View target,
            DivAction action) {
    }

    public static void logDoubleClick(
            Div2Logger logger,
            Div2View view,
            View target,
            DivAction action,
            String actionPhase) {
        // As in logClick, actionPhase is dropped and the logger must be non-null.
        logger.logDoubleClick(view, target, action);
    }

    public static void logSwitch(
            Div2Logger logger,
            Div2View view,
            View target,
            DivAction action,
            Boolean isChecked) {
    }

    /**
     * The scroll range fromIndex to toIndex is discarded, so gallery scrolls never reach the
     * logger.
     */
    public static void logGalleryScroll(
            Div2Logger logger,
            Div2View view,
            DivGallery gallery,
            int fromIndex,
            int toIndex,
            String actionPhase) {
    }

    /**
     * Rendering a view produces no log entry.
     */
    public static void logViewRendered(Div2Logger logger, Div2View div2View) {
    }

    public static void logHover(
            Div2Logger logger,
            Div2View div2View,
            View view,
            DivAction action) {
    }

    public static void logLongClick(
            Div2Logger logger,
            Div2View view,
            View target,
            DivAction action,
            String actionPhase) {
        // actionPhase is dropped here too. Only the view, the target and the action reach the
        // logger.
        logger.logLongClick(view, target, action);
    }

    /**
     * Pager scrolls are ignored along with the page index and the direction.
     */
    public static void logPagerScroll(
            Div2Logger logger,
            Div2View view,
            DivPager pager,
            int pageIndex,
            String scrollDirection) {
    }

    /**
     * Устаревший метод, ничего не делает
     */
    @Deprecated
    public static void logLinkOpened(
            Div2Logger logger,
            Div2View view,
            int index,
            String text,
            Uri processedUrl) {
    }

    /**
     * Передаёт в логгер нажатие на пункт всплывающего меню с вычисленным адресом действия
     * @param logger Слушатель событий
     * @param view Объект DIV2 ядра
     * @param index Номер пункта меню
     * @param text Текст пункта меню
     * @param action Объект-действие нажатого пункта меню
     */
    public static void logPopupMenuItemClick(
            Div2Logger logger,
            Div2View view,
            int index,
            String text,
            DivAction action) {
        // url is an optional expression. When it is absent, the logger receives null instead of a
        // URI.
        Expression<Uri> url = action.url;
        // The expression is resolved with the view's own expression resolver, so the logged URI
        // reflects that view's variables at the time of this call.
        logger.logPopupMenuItemClick(view, index, text, url != null ? url.evaluate(view.getExpressionResolver()) : null);
    }

    /**
     * Slider changes are not logged, and value may be null because it is never read.
     */
    public static void logSliderChange(
            Div2Logger logger,
            Div2View view,
            View slider,
            Float value) {
    }

    public static void logPress(
            Div2Logger logger,
            Div2View view,
            View action,
            DivAction pressDownAction) {
    }

    public static void logPageSelected(
            Div2Logger logger,
            Div2View view,
            int pageIndex) {
    }

    public static void logRefresh(
            Div2Logger logger,
            Div2View view) {
    }

    public static void logSubmit(
            Div2Logger logger,
            Div2View view,
            DivAction submitActions) {
    }

    /**
     * The start of a disappearance is ignored. Only logViewDisappeared below reaches the logger.
     */
    public static void logDisappearStart(
            Div2Logger logger,
            Div2View view,
            View disappearedView,
            DivDisappearAction disappearAction) {
    }

    public static void logViewDisappeared(
            Div2Logger logger,
            Div2View view,
            View disappearedView,
            DivDisappearAction disappearAction,
            String state) {
        // state is dropped, so the logger gets only the view, the disappeared view and the
        // disappear action.
        logger.logViewDisappeared(view, disappearedView, disappearAction);
    }

    /**
     * The start of visibility is ignored. logViewShown below is the counterpart that forwards.
     */
    public static void logVisibilityStart(
            Div2Logger logger,
            Div2View view,
            View visibilityView,
            DivVisibilityAction visibilityAction) {
    }

    public static void logViewShown(
            Div2Logger logger,
            Div2View view,
            View visibilityView,
            DivVisibilityAction visibilityAction,
            String state) {
        // state is dropped here, as in logViewDisappeared.
        logger.logViewShown(view, visibilityView, visibilityAction);
    }
}
